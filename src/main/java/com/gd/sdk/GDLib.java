/*
 * A lazily created process-wide singleton that builds SDK settings helpers on demand. Each call
 * makes a fresh preferences wrapper or opens GDResDB anew, so nothing is cached between calls.
 */
package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.db.GDResDB;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

public class GDLib {
    private static GDLib instance;

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    /**
     * The settings that GDResDB saved last, or null.
     */
    public GDResInfo getResInfo(Context context) {
        return new GDResDB(context, false).query();
    }
}
