/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 * Initialising keeps the application context that the share stand-ins use.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sApplicationContext;

    public static synchronized boolean isInitialized() {
        return sApplicationContext != null;
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return sApplicationContext;
    }
}
