/*
 * Tests MainActivity's game screen: how its WebView client reacts to load errors, and how the
 * activity handles the back key, a session broadcast, re-login intents and lifecycle changes.
 * setUp keeps the ActivityController, so tests can deliver new intents and drive pause, resume and
 * destroy, and it records the game URL for later comparison. WebView callbacks are called directly
 * on the client taken from the shadow, with hand-built request and error objects. Their effect is
 * read as the WebView's last loaded URL or its visibility. Helpers from MainActivityTest start the
 * activity logged in, log in again and reach the WebView.
 */
package com.velnovo.girlgz;

import static com.velnovo.girlgz.MainActivityTest.lastUrl;
import static com.velnovo.girlgz.MainActivityTest.logIn;
import static com.velnovo.girlgz.MainActivityTest.page;
import static com.velnovo.girlgz.MainActivityTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bravovik.base.R;
import com.bravovik.game.web.X5WebViewDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Load errors, back key, forced re-login and the lifecycle of the game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * The page expected to replace the game after a main-frame failure.
     */
    private static final String REFRESH = "file:///android_asset/refresh.html";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String gameUrl;

    @Before
    public void setUp() {
        controller = startLoggedIn("alice");
        activity = controller.get();
        gameUrl = lastUrl(activity);
    }

    private WebViewClient client() {
        return shadowOf(page(activity)).getWebViewClient();
    }

    /**
     * A minimal request whose only varying part is isForMainFrame, since the tests expect that
     * flag alone to decide whether an error matters.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://passport.example/game.js"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * A host-lookup failure; the tests rely only on it being an error.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    @Test
    public void mainFrameLoadErrorShowsTheRefreshPage() {
        // A failure of the main frame replaces the game with the refresh page.
        client().onReceivedError(page(activity), request(true), error());
        assertEquals(REFRESH, lastUrl(activity));
    }

    @Test
    public void mainFrameHttpErrorShowsTheRefreshPage() {
        // An HTTP 502 on the main frame counts as a load failure too.
        client().onReceivedHttpError(page(activity), request(true),
                new WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null));
        assertEquals(REFRESH, lastUrl(activity));
    }

    @Test
    public void subresourceErrorsAreIgnored() {
        client().onReceivedError(page(activity), request(false), error());
        client().onReceivedHttpError(page(activity), request(false),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        // Errors on subresources leave the game URL loaded.
        assertEquals(gameUrl, lastUrl(activity));
    }

    @Test
    public void webViewShowsOnlyWhenThePageFinishesWithoutError() {
        View webView = activity.findViewById(R.id.webview);
        // Hidden first, so the test can see whether onPageFinished makes the view visible.
        webView.setVisibility(View.INVISIBLE);
        client().onPageStarted(page(activity), gameUrl, null);
        // An error between start and finish keeps the view hidden. The next clean start and finish
        // shows it, so the error state is expected to reset when a page starts.
        client().onReceivedError(page(activity), request(true), error());
        client().onPageFinished(page(activity), gameUrl);
        assertEquals(View.INVISIBLE, webView.getVisibility());

        client().onPageStarted(page(activity), gameUrl, null);
        client().onPageFinished(page(activity), gameUrl);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void delegateWithoutJsListenerHasNoHistoryToMark() {
        // A delegate built on its own from the layout, with no JS listener attached.
        // markWebHistory must then return without throwing, which is all this test checks.
        X5WebViewDelegate delegate = new X5WebViewDelegate();
        delegate.inflaterView(activity.getLayoutInflater().inflate(R.layout.lyy_activity_main, null), R.id.webview, 0);
        delegate.initConfigs();
        delegate.markWebHistory();
    }

    @Test
    public void firstBackPressAsksForASecond() {
        // The first back press is consumed and shows a toast asking for another press; its text is
        // compared exactly as written.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按次退出游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionBroadcastBringsTheGameBackForRelogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling delivers the broadcast to the registered receiver, after which MainActivity is
        // expected to be started with relogin set to true.
        app.sendBroadcast(new Intent("com.gd.session.action"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
        assertTrue(started.getBooleanExtra("relogin", false));

        // When called directly, the receiver accepts the action regardless of letter case and
        // starts nothing for an unrelated action.
        new MainActivity.GameBracastReceiver().onReceive(app, new Intent("COM.GD.Session.Action"));
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("relogin", false));
        new MainActivity.GameBracastReceiver().onReceive(app, new Intent("com.gd.other.action"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void reloginIntentLogsOutAndLogsInAgain() {
        // A new intent with relogin set logs out: the page goes blank, and the history callback
        // for that blank URL clears the history.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("relogin", true));
        assertEquals("file:///android_asset/blank.html", lastUrl(activity));
        client().doUpdateVisitedHistory(page(activity), "file:///android_asset/blank.html", false);
        assertTrue(shadowOf(page(activity)).wasClearHistoryCalled());

        // 300 ms of looper time lets the delayed login appear; bob's login then shows as the
        // userId of the loaded game URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        logIn("bob");
        assertEquals("bob", Uri.parse(lastUrl(activity)).getQueryParameter("userId"));
    }

    @Test
    public void intentWithoutReloginKeepsTheGame() {
        // Without the extra, the game URL stays loaded.
        controller.newIntent(new Intent(activity, MainActivity.class));
        assertEquals(gameUrl, lastUrl(activity));
    }

    @Test
    public void pauseAndResumeReachThePageAndDestroyReleasesIt() {
        // Kept before the lifecycle calls so that the same WebView can be checked after destroy.
        android.webkit.WebView page = page(activity);
        controller.pause();
        // Pause and resume are expected to run scripts on the page, seen as a last loaded URL that
        // contains the audio calls.
        assertTrue(lastUrl(activity).contains("window.pauseAudio()"));
        controller.resume();
        assertTrue(lastUrl(activity).contains("window.resumeAudio()"));
        // Pause comes again before stop and destroy because the controller is resumed at this
        // point and the lifecycle must be followed in order.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
