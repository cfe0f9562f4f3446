/*
 * Runs MainActivity under Robolectric, answers the login dialog the SDK opens, then checks the URL
 * loaded in the page and how that page is configured. The helpers have to run in order.
 * startLoggedIn first sets the activity up, which is what opens the dialog, and only then can
 * logIn fill it in. page and lastUrl reach through the X5 WebView to the framework view, whose
 * shadow records the last URL loaded.
 */
package com.velnovo.girlgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.bravovik.base.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Answers the SDK's open login dialog with the account. */
    static void logIn(String account) {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText(account);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks arrive as Handler messages, so the login listener and any load
        // it posts run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started by the host and logged in with the account. */
    static ActivityController<MainActivity> startLoggedIn(String account) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        logIn(account);
        return controller;
    }

    /** The page view inside the activity's X5 WebView. */
    static android.webkit.WebView page(MainActivity activity) {
        // getView returns the X5 view's inner view, and the cast holds only when that inner view
        // is a framework WebView.
        return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
    }

    static String lastUrl(MainActivity activity) {
        return shadowOf(page(activity)).getLastLoadedUrl();
    }

    @Test
    public void startLogsInAndLoadsTheGameUrl() {
        MainActivity activity = startLoggedIn("alice").get();

        Uri url = Uri.parse(lastUrl(activity));
        // Clearing the query leaves only scheme, host and path, so the query order and its values
        // do not affect this check.
        assertEquals("http://passport.example/channel/1741/game/4177", url.buildUpon().clearQuery().build().toString());
        assertEquals("alice", url.getQueryParameter("userId"));
        // The token and session id differ on each login, so they are only checked to be non-empty.
        assertTrue(url.getQueryParameter("token").length() > 0);
        assertTrue(url.getQueryParameter("sessionId").length() > 0);
        assertEquals("1", url.getQueryParameter("loginType"));
        android.webkit.WebSettings settings = page(activity).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith("lyy_android_girlgz"));
    }
}
