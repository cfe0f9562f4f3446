package com.bravovik.game.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GameWebViewClient extends WebViewClient {
    /**
     * May be null; each callback site checks it before calling.
     */
    private GameJsListener mListener;
    /**
     * True from a main-frame error until the next onPageStarted.
     */
    private boolean mError = false;
    /**
     * One-shot: consumed by the next doUpdateVisitedHistory.
     */
    private boolean mNeedClearHistory = false;

    public GameWebViewClient(GameJsListener listener) {
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        // Only URLs matching both scheme and host are consumed; returning true below keeps the
        // WebView from navigating to them.
        if (scheme.equals("leyy") && host.equals("4177js")) {
            String path = uri.getPath();
            // A missing query becomes "", which splits to one element, so the length checks below
            // skip the callback.
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            switch (path) {
                case "/createRole":
                    // The key name is ignored; element 1 is the text between the first and second
                    // '='. For example "info=abc" yields "abc", which is Base64-decoded and turned
                    // into a String with the platform default charset.
                    String[] createRoleParams = query.split("=");
                    if (mListener != null && createRoleParams.length > 1) {
                        mListener.onCreateRole(new String(Base64.decode(createRoleParams[1], Base64.DEFAULT)));
                    }
                    break;
                case "/enterServer":
                    String[] enterServerParams = query.split("=");
                    if (mListener != null && enterServerParams.length > 1) {
                        mListener.onEnterServer(new String(Base64.decode(enterServerParams[1], Base64.DEFAULT)));
                    }
                    break;
                case "/levelUp":
                    String[] levelUpParams = query.split("=");
                    if (mListener != null && levelUpParams.length > 1) {
                        mListener.onLevelUp(new String(Base64.decode(levelUpParams[1], Base64.DEFAULT)));
                    }
                    break;
                case "/loginRole":
                    String[] loginRoleParams = query.split("=");
                    if (mListener != null && loginRoleParams.length > 1) {
                        mListener.onLoginRole(new String(Base64.decode(loginRoleParams[1], Base64.DEFAULT)));
                    }
                    break;
                case "/pay":
                    String[] payParams = query.split("=");
                    if (mListener != null && payParams.length > 1) {
                        mListener.onGamePay(new String(Base64.decode(payParams[1], Base64.DEFAULT)));
                    }
                    break;
                default:
                    // Any other path becomes an action name without its leading slash, e.g.
                    // "/share" gives "share"; the query is not passed on.
                    String actionName = path.substring(1);
                    if (mListener != null) {
                        mListener.onAction(actionName, null);
                    }
                    break;
            }
            // Returned for every matched URL, including unrecognised paths.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        mError = false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Fires after each error-free page, not only after one that follows an error.
        if (!mError) {
            if(mListener != null){
                mListener.onWebRecoverFromError();
            }
        }
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Clears once, after the new entry is recorded, so only the current page remains in
        // history.
        if(mNeedClearHistory){
            view.clearHistory();
            mNeedClearHistory = false;
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // On M and later only the request-based overload below raises the error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onError(webView);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Errors on subresources such as images or scripts are ignored; only the page itself
        // counts.
        if (webResourceRequest.isForMainFrame()) {
            onError(webView);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // HTTP error responses for the main frame count as page errors too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webResourceRequest.isForMainFrame()) {
            onError(webView);
        }
    }

    /**
     * Sets the flag first so the onPageFinished that follows skips the recovery callback.
     */
    private void onError(WebView webView) {
        mError = true;
        if(mListener != null){
            mListener.onWebError();
        }
    }

    public interface GameJsListener {
        void onGamePay(String payParams);
        void onGameReport(String reportParams);
        void onCreateRole(String roleParams);
        void onLoginRole(String roleParams);
        void onEnterServer(String serverParams);
        void onLevelUp(String levelUpParams);
        void onAction(String actionName, String params);
        void onWebError();
        void onWebRecoverFromError();
    }

    public void setNeedClearHistory(boolean needClearHistory){
        mNeedClearHistory = needClearHistory;
    }
}
