package com.gd.sdk.http;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that all SDK requests share.
 */
public class GDOkhttp {
    private static OkHttpClient sOkHttpClient;

    public static synchronized OkHttpClient getOkhttp() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
