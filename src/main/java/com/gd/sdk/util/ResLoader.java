package com.gd.sdk.util;

import android.content.Context;

/**
 * Looks the app's resources up by name, so that SDK code needs no R class.
 */
public class ResLoader {
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
