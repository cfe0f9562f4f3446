/*
 * Used builder-style: setText and setOnClickListener each return this, then show() displays a
 * non-cancelable dialog. show() records the tips as shown in GDPermissionSharedPreferences right
 * after displaying them, before the user taps anything.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.gd.sdk.sp.GDPermissionSharedPreferences;
import com.gd.sdk.util.ResLoader;

import java.util.List;

/**
 * Lists the permissions that the game is about to ask for, before the system asks. Once shown it
 * is remembered, so it comes only the first time.
 */
public class GDPermissionTips {
    private Activity mActivity;
    private String mText;
    private onClickListener mOnClickListener;

    public GDPermissionTips(Activity activity) {
        mActivity = activity;
    }

    public GDPermissionTips setText(List<String> permissions) {
        // Each permission is placed on its own line, so ["A", "B"] becomes "A\nB".
        mText = TextUtils.join("\n", permissions);
        return this;
    }

    public GDPermissionTips setOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(ResLoader.getString(mActivity, "gd_permission_tips_title"))
                .setMessage(mText)
                .setPositiveButton(ResLoader.getString(mActivity, "gd_permission_tips_next"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is optional; without one, the button only closes the
                        // dialog.
                        if (mOnClickListener != null) {
                            mOnClickListener.onNext();
                        }
                    }
                })
                .show();
        // This runs right after show() returns, so the flag is saved even if the user never taps
        // Next.
        new GDPermissionSharedPreferences(mActivity).setShowPermissionTips(true);
    }

    /**
     * Its single method, onNext, is called when the user presses the positive button.
     */
    public interface onClickListener {
        void onNext();
    }
}
