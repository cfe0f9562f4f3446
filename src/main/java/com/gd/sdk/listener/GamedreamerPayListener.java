/*
 * Reports a payment outcome as a success flag plus an int code.
 */
package com.gd.sdk.listener;

public interface GamedreamerPayListener {
    void onPayResult(boolean isSuccess, int resultCode);
}
