/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
