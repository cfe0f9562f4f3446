/*
 * Hosts the game in a BaseGameActivity and connects it to GDSDK. onCreate starts the SDK, and its
 * success callback runs sdkLogin; the login callback keeps the User in mUser and passes userId,
 * token, sessionId and loginType to loadGame. Game callbacks parse their string params into bean
 * classes with GsonBeanFactory and forward them to GDSDK; the role callbacks check the server
 * first and record mGameServerId. A member-center logout, or a "relogin" intent sent by
 * GameBracastReceiver, runs gameLogoutAndShowLogin, which logs the game out and then logs in again
 * after a delay.
 */
package com.velnovo.girlgz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.bravovik.activity.BaseGameActivity;
import com.bravovik.bean.GsonBeanFactory;
import com.bravovik.util.HandlerUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gd sdk
        GDSDK.gamedreamerStart(this, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                // Login starts only after the SDK reports a successful start.
                sdkLogin(); // 登录
            }

            @Override
            public void onExit() {
                exit();
            }
        });

    }

    @Override
    public int customProgressIcon() {
        return -1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying relogin=true, as sent by GameBracastReceiver, causes a logout
        // and a fresh login; other new intents are ignored here.
        if (intent.getBooleanExtra("relogin", false)) {
            gameLogoutAndShowLogin();
        }
    }

    /**
     * Set only in the login callback; onCreateRole, onLoginRole and "showUserCenter" read its user
     * id, so they rely on login having completed first.
     */
    private User mUser;

    /**
     * GDSDK登录
     */
    private void sdkLogin() {
        showWebLoading();
        GDSDK.gamedreamerLogin(this, new GamedreamerLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                mUser = user;
                Map<String, String> param = new HashMap<>(4);
                param.put("userId", user.getUserId());
                param.put("token", user.getToken());
                param.put("sessionId", user.getSessionId());
                // Concatenating with "" turns the numeric login type into the string the map
                // needs.
                param.put("loginType", user.getLoginType() + "");
                loadGame(param);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle method runs the superclass first and then passes the same event to GDSDK.
        GDSDK.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDSDK.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GDSDK.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDSDK.onStop(this);
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long mLastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The SDK gets the key first and consumes it when its own UI handles back.
            if (GDSDK.onBackPressed()) {
                return true;
            }
            long now = System.currentTimeMillis();
            // Two presses within 2000 ms exit: presses at 1000 and 2500 ms differ by 1500 and
            // exit, while 1000 and 3500 ms show the toast again and reset the timer to 3500.
            if (now - mLastBackPressTime < 2000) {
                exit();
            } else {
                mLastBackPressTime = now;
                showToast("再按次退出游戏");
            }
            // The back key is always consumed here, so the default back behaviour never runs from
            // this path.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (!GDSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEnterServer(String params) {
    }

    private String mGameServerId;

    @Override
    public void onCreateRole(String params) {
        final CreateRoleBean bean = GsonBeanFactory.parse(params, CreateRoleBean.class);

        HashMap<String, String> param = new HashMap<>(2);
        param.put("userId", mUser.getUserId());
        param.put("serverCode", bean.serverId);
        // Recorded before the server check, so the member center uses this server id even when the
        // check fails.
        mGameServerId = bean.serverId;
        GDSDK.gamedreamerCheckServer(this, param, new GamedreamerCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                // The new role is reported only after the server check succeeds.
                GDSDK.gamedreamerNewRoleName(MainActivity.this, bean.roleId, bean.roleName);
            }

            @Override
            public void onCheckServerFail(String message) {
                Log.d("", "");
            }
        });
    }

    @Override
    public void onLoginRole(String params) {
        final RoleLoginBean bean = GsonBeanFactory.parse(params, RoleLoginBean.class);

        HashMap<String, String> param = new HashMap<>(2);
        param.put("userId", mUser.getUserId());
        param.put("serverCode", bean.serverId);
        mGameServerId = bean.serverId;
        GDSDK.gamedreamerCheckServer(this, param, new GamedreamerCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                // Unlike role creation, role login also reports the role level.
                GDSDK.gamedreamerSaveRoleName(MainActivity.this, bean.roleId, bean.roleName, bean.roleLevel);
            }

            @Override
            public void onCheckServerFail(String message) {
                Log.d("", "");
            }
        });
    }

    @Override
    public void onGamePay(String payParams) {
        final PayBean bean = GsonBeanFactory.parse(payParams, PayBean.class);

        HashMap<String, String> param = new HashMap<>(1);
        // Only the goods id is forwarded, under the key "proItemid".
        param.put("proItemid", bean.goodsId);
        GDSDK.gamedreamerSinglePay(this, param, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean isSuccess, int resultCode) {
            }
        });
    }

    @Override
    public void onAction(String action, String params) {
        // Unknown actions do nothing, and params is not read in any case.
        switch (action) {
            case "showUserCenter":
                HashMap<String, String> param = new HashMap<>(2);
                param.put("userId", mUser.getUserId());
                // Stays null until onCreateRole or onLoginRole has run, and is passed on as it is.
                param.put("serverCode", mGameServerId);
                GDSDK.gamedreamerMemberCenter(this, param, new GamedreamerMemberListener() {
                    @Override
                    public void onLogout() {
                        gameLogoutAndShowLogin();
                    }
                });
                break;
            case "login":
                sdkLogin();
                break;
            case "refresh":
                onClickReload();
                break;
        }
    }

    /**
     * Logs the game out, blanks the screen, then runs sdkLogin on the main thread 300 ms later.
     */
    private void gameLogoutAndShowLogin() {
        onGameLogout();
        showBlank();
        HandlerUtil.runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                // 显示登录loading并重新登录
                sdkLogin();
            }
        }, 300);
    }

    @Override
    public void onGameExit() {

    }

    public static class GameBracastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched ignoring case, and only the session action starts the activity
            // with the relogin flag.
            if (intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("relogin", true);
                context.startActivity(i);
            }
        }
    }
}
