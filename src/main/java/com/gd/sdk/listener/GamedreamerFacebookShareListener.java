/*
 * Held by GDControler; receives one int per Facebook share attempt.
 */
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
    /**
     * 1 shared, 2 cancelled, -1 failed.
     */
    void onFacebookShare(int result);
}
