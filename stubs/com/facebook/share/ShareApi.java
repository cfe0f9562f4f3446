/*
 * Stand-in for the Facebook SDK (a social sign-in and sharing service, served only as an AAR).
 * Sharing through the Graph API needs Facebook's servers, which are not here: it always fails.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("The Graph API cannot be reached"));
    }
}
