/*
 * Stand-in for the platform SDK's facade. Sign-in, billing and the game-server checks belong to
 * the publisher's platform, which is not part of this app: login asks for an account in a dialog
 * and keeps it with GDInfoUserDB, the server check accepts any non-empty server code, pay always
 * answers unpaid, and the calls the platform would act on are written to the log (tag GDSDK).
 */
package com.gd.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;

import com.gd.sdk.db.GDInfoUserDB;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.ResLoader;

import java.util.Map;
import java.util.UUID;

public class GDSDK {
    public static final int LOGIN_TYPE_ACCOUNT = 1;
    public static final int PAY_UNPAID = -1;

    public static Bitmap sFacebookShareBitmap;

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        listener.onSuccess();
    }

    public static void gamedreamerLogin(final Activity activity, final GamedreamerLoginListener listener) {
        final EditText account = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(ResLoader.getString(activity, "gd_login_title"))
                .setView(account)
                .setPositiveButton(ResLoader.getString(activity, "gd_login_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = new User(account.getText().toString(), UUID.randomUUID().toString(),
                                UUID.randomUUID().toString(), LOGIN_TYPE_ACCOUNT);
                        GDInfoUser gdInfoUser = new GDInfoUser();
                        gdInfoUser.setUserid(user.getUserId());
                        gdInfoUser.setLoginType(user.getLoginType());
                        gdInfoUser.setSessionid(user.getSessionId());
                        gdInfoUser.setToken(user.getToken());
                        gdInfoUser.setShowname(user.getUserId());
                        new GDInfoUserDB(activity, false).save(gdInfoUser);
                        listener.onLogin(user, new Server(""));
                    }
                })
                .show();
    }

    public static void gamedreamerCheckServer(Activity activity, Map<String, String> params, GamedreamerCheckServerControlByGameListener listener) {
        String serverCode = params.get("serverCode");
        GDLog.log("checkServer userId:" + params.get("userId") + " serverCode:" + serverCode);
        if (TextUtils.isEmpty(serverCode)) {
            listener.onCheckServerFail("serverCode is empty");
        } else {
            listener.onCheckServerSuccess(new Server(serverCode));
        }
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        GDLog.log("newRoleName roleId:" + roleId + " roleName:" + roleName);
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        GDLog.log("saveRoleName roleId:" + roleId + " roleName:" + roleName + " roleLevel:" + roleLevel);
    }

    public static void gamedreamerSinglePay(Activity activity, Map<String, String> params, GamedreamerPayListener listener) {
        GDLog.log("singlePay proItemid:" + params.get("proItemid"));
        listener.onPayResult(false, PAY_UNPAID);
    }

    public static void gamedreamerMemberCenter(Activity activity, Map<String, String> params, final GamedreamerMemberListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(ResLoader.getString(activity, "gd_member_title"))
                .setMessage(String.format(ResLoader.getString(activity, "gd_member_info"), params.get("userId"), params.get("serverCode")))
                .setPositiveButton(ResLoader.getString(activity, "gd_member_logout"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLogout();
                    }
                })
                .setNegativeButton(ResLoader.getString(activity, "gd_member_close"), null)
                .show();
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
