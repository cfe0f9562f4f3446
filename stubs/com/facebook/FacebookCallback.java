/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
