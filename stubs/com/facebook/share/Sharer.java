/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
