package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug output that only a debuggable build of the app writes.
 */
public class GDDebug {
    public static void debug(Context context, String msg) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(GDLog.TAG, msg);
        }
    }
}
