/*
 * Wraps the private gd_config preferences file; each instance opens the file from the Context it
 * is given.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings.
 */
public class GDConfigSharedPreferences {
    public static final String NAME = "gd_config";
    public static final String KEY_SDK_VERSION = "sdkVersion";

    private SharedPreferences mSharedPreferences;

    public GDConfigSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setSdkVersion(int sdkVersion) {
        // apply() queues the write and returns at once, so the caller gets no success or failure
        // result.
        mSharedPreferences.edit().putInt(KEY_SDK_VERSION, sdkVersion).apply();
    }
}
