/*
 * Two startup callbacks: one for success and one for exit.
 */
package com.gd.sdk.listener;

public interface GamedreamerStartListener {
    void onSuccess();

    void onExit();
}
