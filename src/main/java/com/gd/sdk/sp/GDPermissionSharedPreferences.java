/*
 * Wraps a single boolean in the private gd_permission file; GDPermissionTips.show sets it to true.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the permission tips were already shown.
 */
public class GDPermissionSharedPreferences {
    private static final String NAME = "gd_permission";
    /**
     * This key string is what is stored on devices, so renaming it would lose the flag already
     * saved on existing installs.
     */
    private static final String KEY_SHOW_TIPS = "showPermissonTips";

    private SharedPreferences mSharedPreferences;

    public GDPermissionSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isShowPermissionTips() {
        // Defaults to false, so a fresh install reports the tips as not yet shown.
        return mSharedPreferences.getBoolean(KEY_SHOW_TIPS, false);
    }

    public void setShowPermissionTips(boolean show) {
        mSharedPreferences.edit().putBoolean(KEY_SHOW_TIPS, show).apply();
    }
}
