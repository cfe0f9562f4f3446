/*
 * A lazily created process-wide singleton holding one share listener. Each set replaces the
 * previous listener, and the getter returns null until one is set.
 */
package com.gd.sdk.util;

import com.gd.sdk.listener.GamedreamerFacebookShareListener;

/**
 * Holds the listeners that the SDK's screens report to.
 */
public class GDControler {
    private static GDControler instance;

    private GamedreamerFacebookShareListener mGamedreamerFacebookShareListener;

    /**
     * Synchronized so that a race on the first call still yields a single instance.
     */
    public static synchronized GDControler getInstance() {
        if (instance == null) {
            instance = new GDControler();
        }
        return instance;
    }

    public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
        return mGamedreamerFacebookShareListener;
    }

    public void setGamedreamerFacebookShareListener(GamedreamerFacebookShareListener listener) {
        // Passing null clears the listener.
        mGamedreamerFacebookShareListener = listener;
    }
}
