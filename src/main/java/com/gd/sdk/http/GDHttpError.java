package com.gd.sdk.http;

import android.content.Context;
import android.util.Log;

/**
 * Reports a failed SDK request. The platform's error-report server is not part of this app, so
 * the report goes to the log.
 */
public class GDHttpError {
    public static final String TAG = "GDHttpError";

    private Context mContext;

    public GDHttpError(Context context) {
        mContext = context;
    }

    public void postHttpError(int code, GDHttpBody body, String msg) {
        Log.e(TAG, mContext.getPackageName() + " url:" + body.getUrl() + " code:" + code + " msg:" + msg);
    }
}
