/*
 * Wraps a WebView found inside a parent view and drives it for the game activity. The expected
 * order is inflaterView, then setGameJsListener, then initConfigs, and only then the load and show
 * methods. initConfigs enables DOM storage and JavaScript, installs GameWebViewClient when a JS
 * listener is set, appends a user-agent suffix and sets a chrome client. The show and hide methods
 * either load bundled asset pages or run javascript: URLs in the current page.
 */
package com.bravovik.game.web;

import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewDelegate {
    private WebView mWebView;
    private OnBtnClickListener mBtnClickListener;
    private GameWebViewClient mWebViewClient;
    private GameWebChromeClient mWebChromeClient;
    private GameWebViewClient.GameJsListener mGameJsListener;

    public void inflaterView(View parentView, int webviewId, int loadingIcon) {
        mWebView = parentView.findViewById(webviewId);
    }

    public void inflaterView(View parentView, int webviewId, int loginBtnId, int reloadBtnId){
        mWebView = parentView.findViewById(webviewId);
    }

    public void initConfigs() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Without a listener no client is installed, and markWebHistory then does nothing.
        if (mGameJsListener != null) {
            mWebViewClient = new GameWebViewClient(mGameJsListener);
            mWebView.setWebViewClient(mWebViewClient);
        }
        // The suffix is appended with no separator to the existing user-agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "lyy_android_girlgz");
        mWebChromeClient = new GameWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    public void webLoad(String url) {
        mWebView.loadUrl(url);
    }

    public void showLoginBtn(){
        // Replaces the current page with a bundled asset, so returning to the game needs another
        // webLoad.
        mWebView.loadUrl("file:///android_asset/login.html");
    }

    public void hideLoginBtn(){
        // Runs window.hideBtn in whatever page is loaded; hideReloadBtn calls the same function.
        mWebView.loadUrl("javascript:window.hideBtn()");
    }

    public void showReloadBtn(){
        mWebView.loadUrl("file:///android_asset/refresh.html");
    }

    public void hideReloadBtn(){
        mWebView.loadUrl("javascript:window.hideBtn()");
    }

    public void showBlank(){
        mWebView.loadUrl("file:///android_asset/blank.html");
    }

    public void showLoading(){

    }

    public void hideLoading(){

    }

    public void showWebContent(){
        mWebView.setVisibility(View.VISIBLE);
    }

    public void onPause() {
        // Each call is guarded by a typeof check, so pages without these hooks do not throw.
        mWebView.loadUrl("javascript:if(typeof window.pauseAudio===\"function\") {window.pauseAudio();}; if(typeof PlatformSDK != \"undefined\") {PlatformSDK.pauseSound();}");
    }

    public void onResume() {
        mWebView.loadUrl("javascript:if(typeof window.resumeAudio===\"function\") {window.resumeAudio();}; if(typeof PlatformSDK != \"undefined\") {PlatformSDK.resumeSound();}");
    }

    /**
     * Takes effect only on the next history update, via GameWebViewClient.doUpdateVisitedHistory.
     */
    public void markWebHistory(){
        if (mWebViewClient != null) {
            mWebViewClient.setNeedClearHistory(true);
        }
    }

    /**
     * Afterwards mWebView is null, so any later call that uses it throws NullPointerException.
     */
    public void destroy() {
        mBtnClickListener = null;
        mGameJsListener = null;
        mWebViewClient = null;
        mWebView.destroy();
        mWebView = null;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mBtnClickListener = listener;
    }

    public void setGameJsListener(GameWebViewClient.GameJsListener listener) {
        mGameJsListener = listener;
    }

    public interface OnBtnClickListener {
        void onClickLogin();
        void onClickReload();
    }
}
