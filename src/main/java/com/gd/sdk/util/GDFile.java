package com.gd.sdk.util;

import android.content.Context;

import java.io.File;

public class GDFile {
    /**
     * The part of the URL after its last '/'.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The SDK's own folder in the app's private storage, made when missing.
     */
    public static File getDir(Context context) {
        return context.getDir("gdsdk", Context.MODE_PRIVATE);
    }
}
