/*
 * Checks how MainActivity's WebView client handles navigations on the game's bridge scheme. These
 * carry an action name in the path and Base64-encoded JSON in a data parameter. Each test starts
 * from a logged-in game, keeps its URL, clears the log, and calls shouldOverrideUrlLoading
 * directly as the renderer would. The SDK calls that an action triggers are seen as messages
 * logged under the GDSDK tag, so the order of sdkLog is the order of the calls. Dialogs and loaded
 * URLs are read through the shadows, using MainActivityTest's helpers to start, log in and reach
 * the WebView.
 */
package com.velnovo.girlgz;

import static com.velnovo.girlgz.MainActivityTest.lastUrl;
import static com.velnovo.girlgz.MainActivityTest.logIn;
import static com.velnovo.girlgz.MainActivityTest.page;
import static com.velnovo.girlgz.MainActivityTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The page's leyy://4177js/ actions, as the renderer hands them to the WebView's client. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private MainActivity activity;
    private String gameUrl;

    @Before
    public void setUp() {
        activity = startLoggedIn("alice").get();
        gameUrl = lastUrl(activity);
        // Clearing drops what the login logged, so sdkLog holds only the calls each test causes.
        ShadowLog.clear();
    }

    private boolean navigate(String url) {
        WebViewClient client = shadowOf(page(activity)).getWebViewClient();
        // The return value is checked too: true when the URL was taken over, false when the
        // WebView should load it itself.
        return client.shouldOverrideUrlLoading(page(activity), url);
    }

    private boolean action(String path, String json) {
        // NO_WRAP keeps the Base64 text on one line; a line break would split the query value.
        return navigate("leyy://4177js/" + path + "?data=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
    }

    private List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void createRoleChecksTheServerThenReportsTheNewRole() {
        assertTrue(action("createRole", "{\"roleId\":\"r1\",\"serverId\":\"s7\",\"roleName\":\"Mia\"}"));
        // A new role triggers a server check for the logged-in user first, and then the role
        // report.
        assertEquals(List.of("checkServer userId:alice serverCode:s7", "newRoleName roleId:r1 roleName:Mia"), sdkLog());
    }

    @Test
    public void actionWithoutValueDoesNothing() {
        // An empty data value and a missing data parameter are both taken over, but neither calls
        // the SDK.
        assertTrue(navigate("leyy://4177js/createRole?data="));
        assertTrue(navigate("leyy://4177js/pay"));
        assertTrue(sdkLog().isEmpty());
    }

    @Test
    public void failedServerCheckReportsNoRole() {
        // An empty serverId fails the check, so the role report never follows.
        action("createRole", "{\"roleId\":\"r1\",\"serverId\":\"\",\"roleName\":\"Mia\"}");
        assertEquals(List.of("checkServer userId:alice serverCode:"), sdkLog());
    }

    @Test
    public void loginRoleChecksTheServerThenSavesTheRole() {
        action("loginRole", "{\"roleId\":\"r2\",\"serverId\":\"s3\",\"roleName\":\"Lu\",\"roleLevel\":\"12\"}");
        assertEquals(List.of("checkServer userId:alice serverCode:s3", "saveRoleName roleId:r2 roleName:Lu roleLevel:12"), sdkLog());
    }

    @Test
    public void payHandsTheGoodsToTheSdk() {
        action("pay", "{\"goodsId\":\"gem_60\"}");
        // Only the goods id is passed on, as proItemid.
        assertEquals(List.of("singlePay proItemid:gem_60"), sdkLog());
    }

    @Test
    public void userCentreLogoutLogsInAgain() {
        // Logging in a role first gives the user centre a server, s3, to show next to the user.
        action("loginRole", "{\"roleId\":\"r2\",\"serverId\":\"s3\",\"roleName\":\"Lu\",\"roleLevel\":\"12\"}");
        navigate("leyy://4177js/showUserCenter");
        AlertDialog centre = ShadowAlertDialog.getLatestAlertDialog();
        String info = shadowOf(centre).getMessage().toString();
        assertTrue(info, info.contains("alice") && info.contains("s3"));

        // The positive button logs out. The page goes blank, and the history callback for that
        // blank page is expected to clear the WebView's history.
        centre.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/blank.html", lastUrl(activity));
        shadowOf(page(activity)).getWebViewClient().doUpdateVisitedHistory(page(activity), "file:///android_asset/blank.html", false);
        assertTrue(shadowOf(page(activity)).wasClearHistoryCalled());

        // After 300 ms of main-looper time a new login dialog is expected; logging in as bob then
        // loads the game with bob as its userId.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotSame(centre, ShadowAlertDialog.getLatestAlertDialog());
        logIn("bob");
        assertEquals("bob", Uri.parse(lastUrl(activity)).getQueryParameter("userId"));
    }

    @Test
    public void loginActionOpensTheSdkLogin() {
        // The dialog present before the action is kept, to show that the action brings up a new
        // one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        navigate("leyy://4177js/login");
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        logIn("carol");
        assertEquals("carol", Uri.parse(lastUrl(activity)).getQueryParameter("userId"));
    }

    @Test
    public void refreshReloadsTheGame() {
        // The refresh page is loaded first, so the action can be seen replacing it with the saved
        // game URL.
        page(activity).loadUrl("file:///android_asset/refresh.html");
        navigate("leyy://4177js/refresh");
        assertEquals(gameUrl, lastUrl(activity));
    }

    @Test
    public void otherUrlsAreNotTakenOver() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An unknown action on the bridge prefix is still taken over but changes nothing. Any
        // other scheme or host is left to the WebView.
        assertTrue(navigate("leyy://4177js/unknown"));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(gameUrl, lastUrl(activity));
        assertFalse(navigate("https://example.com/leyy"));
        assertFalse(navigate("leyy://other/pay?data=e30="));
        assertTrue(sdkLog().isEmpty());
    }
}
