/*
 * Hosts a web game in a WebView through X5WebViewDelegate and relays the page's game events to
 * subclasses. onCreate inflates the layout and registers the activity as both the button listener
 * and the JS listener. It then has the delegate configure the WebView. Pause, resume and destroy
 * are forwarded to the delegate. Subclasses start the game with loadGame and must implement
 * onGameExit, and the URL last loaded is kept so reloads can repeat it.
 */
package com.bravovik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bravovik.base.R;
import com.bravovik.game.web.GameWebViewClient;
import com.bravovik.game.web.X5WebViewDelegate;
import com.bravovik.util.GameUrlFactory;

import java.util.Map;

public abstract class BaseGameActivity extends Activity implements
        X5WebViewDelegate.OnBtnClickListener, GameWebViewClient.GameJsListener {
    /**
     * Created in onCreate and cleared in onDestroy; only the lifecycle methods check for null, so
     * every other method must run between those two calls.
     */
    private X5WebViewDelegate mWebViewDelegate;
    /**
     * Last URL handed to webLoad by either loadGame overload; reloadGame and onClickReload load it
     * again.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyy_activity_main);
        initWebViewDelegate();
    }

    /**
     * Subclass hook; -1 means no custom icon, and any other value selects the three-argument
     * inflaterView overload.
     */
    public int customProgressIcon() {
        return -1;
    }

    private void initWebViewDelegate() {
        mWebViewDelegate = new X5WebViewDelegate();
        mWebViewDelegate.setOnBtnClickListener(this);
        mWebViewDelegate.setGameJsListener(this);
        // customProgressIcon is called twice here, so an override should return the same value
        // each time.
        if (customProgressIcon() != -1) {
            mWebViewDelegate.inflaterView(findViewById(R.id.root), R.id.webview,
                    customProgressIcon());
        } else {
            mWebViewDelegate.inflaterView(findViewById(R.id.root), R.id.webview, 0, 0);
        }
        // Must follow both listener setters, because initConfigs installs GameWebViewClient only
        // when a JS listener is already set.
        mWebViewDelegate.initConfigs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebViewDelegate != null) {
            mWebViewDelegate.destroy();
            mWebViewDelegate = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebViewDelegate != null) {
            mWebViewDelegate.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebViewDelegate != null) {
            mWebViewDelegate.onResume();
        }
    }

    public abstract void onGameExit();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches default handling; the subclass decides what leaving means,
        // for example by calling exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onGameExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        this.finish();
        // After finish, the whole process is terminated rather than returning to any other
        // activity.
        System.exit(0);
    }

    public void loadGame(Map<String, String> params) {
        // GameUrlFactory builds the URL from this context and the params map.
        mUrl = GameUrlFactory.createLogin(this, params);
        mWebViewDelegate.webLoad(mUrl);
    }

    public void loadGame(String url) {
        mUrl = url;
        mWebViewDelegate.webLoad(mUrl);
    }

    public void reloadGame() {
        mWebViewDelegate.webLoad(mUrl);
    }

    @Override
    public void onGamePay(String payParams) {

    }

    @Override
    public void onGameReport(String reportParams) {

    }

    /**
     * Marks history so the next visited-history update clears the back stack and back navigation
     * cannot return to pre-logout pages.
     */
    public void onGameLogout() {
        mWebViewDelegate.markWebHistory();
    }

    @Override
    public void onCreateRole(String info) {

    }

    @Override
    public void onLoginRole(String info) {

    }

    @Override
    public void onEnterServer(String info) {

    }

    @Override
    public void onLevelUp(String info) {

    }

    @Override
    public void onAction(String action, String info) {

    }

    @Override
    public void onWebError(){
        // A main-frame load error swaps the page for the bundled reload page.
        mWebViewDelegate.showReloadBtn();
    }

    @Override
    public void onWebRecoverFromError() {
        // Called after every page that finishes without error and makes the WebView visible.
        mWebViewDelegate.showWebContent();
    }

    public final void showLoginBtn() {
        mWebViewDelegate.showLoginBtn();
    }

    public final void hideLoginBtn() {
        mWebViewDelegate.hideLoginBtn();
    }

    public final void showReloadBtn() {
        mWebViewDelegate.showReloadBtn();
    }

    public final void hideReloadBtn() {
        mWebViewDelegate.hideReloadBtn();
    }

    public final void showBlank() {
        mWebViewDelegate.showBlank();
    }

    @Override
    public void onClickLogin() {

    }

    @Override
    public void onClickReload() {
        // Same as reloadGame: the reload page's button reloads the last game URL.
        mWebViewDelegate.webLoad(mUrl);
    }

    public void showWebLoading() {
        mWebViewDelegate.showLoading();
    }

    public void hideWebLoading() {
        mWebViewDelegate.hideLoading();
    }

    public void showToast(int resId) {
        // Uses the application context so the toast does not hold this activity.
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
