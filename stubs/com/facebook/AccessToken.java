/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 * Nothing signs in here, so no access token is ever current.
 */
package com.facebook;

import java.util.Collections;
import java.util.Set;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public Set<String> getPermissions() {
        return Collections.emptySet();
    }
}
