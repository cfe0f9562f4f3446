/*
 * Shares one bitmap to Facebook as photo content and reports the result to the share listener held
 * by GDControler. onCreate takes the bitmap from the static GDSDK.sFacebookShareBitmap and reports
 * -1 at once if it is null. Otherwise it wires a ShareDialog to a CallbackManager and calls
 * postPhoto, which prefers the dialog, falls back to ShareApi when the current token holds
 * publish_actions, and otherwise fails with -1. Results from the dialog come back through
 * onActivityResult into the callback manager and then shareCallback. onDestroy clears the static
 * bitmap, so each share needs a newly set bitmap.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDControler;

import java.util.ArrayList;
import java.util.Locale;

public class GdFacebookImageShareActivity extends GDBaseActivity {

    private CallbackManager callbackManager;

    private ShareDialog shareDialog;

    private boolean canPresentShareDialogWithPhotos;

    private Bitmap mFacebookShareBitmap;

    private String language;

    /**
     * Shared by the dialog path and the ShareApi path. Each outcome finishes the activity first
     * and then reports a code to the listener: 1 for success, 2 for cancel, -1 for error.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("GDSDK", "FacebookImageShare:onSuccess");
            finish();
            GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(1);
        }

        @Override
        public void onCancel() {
            Log.d("GDSDK", "FacebookImageShare:onCancel");
            finish();
            GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(2);
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("GDSDK", "FacebookImageShare:onError" + error.getLocalizedMessage());
            finish();
            GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpSuccess(int requestCode, GDData data) {

    }

    @Override
    public void onHttpError(int requestCode, GDData data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the SDK when it is not already set up, so the Facebook objects created
        // further down have an initialized SDK.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
        }
        // Used only to choose the toast text. A language code of "zh", in any case, gets Chinese;
        // every other language gets English.
        language = Locale.getDefault().getLanguage();
        // With no bitmap, the user sees a toast and the listener gets -1. The return skips all
        // share setup below.
        if (GDSDK.sFacebookShareBitmap == null) {
            if ("zh".equalsIgnoreCase(language)) {
                showToast("分享圖片異常，請重試。");
            } else {
                showToast("Share photos is empty!Please try again.");
            }
            Log.e("GDSDK", "Share photos is empty!Please try again.");
            GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
            finish();
            return;
        }
        // Keeps the bitmap reference in this instance; postPhoto reads it from here.
        mFacebookShareBitmap = GDSDK.sFacebookShareBitmap;

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Dialog results reach shareCallback only through callbackManager, which onActivityResult
        // feeds.
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Checked once at creation; postPhoto uses this stored answer and does not ask again.
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

        postPhoto();
    }


    private void postPhoto() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(mFacebookShareBitmap)
                .build();
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(photo);

        SharePhotoContent content = new SharePhotoContent.Builder()
                .setPhotos(photos)
                .build();

        // Order of fallbacks: native dialog first, then a direct ShareApi post when the token
        // allows publishing, else a failure toast and -1.
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(content);
        } else if (hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        } else {
            if ("zh".equalsIgnoreCase(language)) {
                showToast("您需要安装版本 7.0 或以上的原生 Android 版 Facebook 应用。");
            } else {
                showToast("You need the native Facebook for Android app installed, version 7.0 or higher.");
            }
            Log.e("GDSDK", "You need the native Facebook for Android app installed, version 7.0 or higher.");
            finish();
            GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    }

    private void showToast(final String msg) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when no user is logged in to Facebook, because there is no current access
     * token.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFacebookShareBitmap = null;
        // Clears the static hand-off, so a later launch without a new bitmap takes the
        // empty-bitmap path in onCreate.
        GDSDK.sFacebookShareBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Facebook callback manager, which calls shareCallback for the
        // share dialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
