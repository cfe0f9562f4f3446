/*
 * Drives the SDK's picture-share activity and its sample activity under Robolectric and checks
 * what each one reports. setUp registers a share listener on the GDControler singleton that
 * appends every result code to shareResults, so each test reads the outcomes in arrival order.
 * share() sets the two inputs the share activity reads when it starts: the static
 * GDSDK.sFacebookShareBitmap, and whether the Facebook package is installed in the shadow package
 * manager. It then builds and starts the activity. The sample-screen test instead clicks buttons
 * looked up by resource name and answers the login dialog.
 */
package com.gd.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.util.GDControler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SDK's own screens: the Facebook picture share and the sample screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Result codes in arrival order. JUnit 4 creates a new instance for each test method, so every
     * test starts with an empty list.
     */
    private final List<Integer> shareResults = new ArrayList<>();

    @Before
    public void setUp() {
        GDControler.getInstance().setGamedreamerFacebookShareListener(new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int result) {
                shareResults.add(result);
            }
        });
    }

    /**
     * The package is installed only when asked, so the not-installed case relies on the shadow
     * package manager not having it. The bitmap is always assigned, either a 4x4 ARGB picture or
     * null, before setup() starts the activity, because the tests expect the activity to decide
     * while it starts.
     */
    private Activity share(boolean withBitmap, boolean facebookInstalled) {
        if (facebookInstalled) {
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = ShareDialog.FACEBOOK_PACKAGE;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        }
        GDSDK.sFacebookShareBitmap = withBitmap ? Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) : null;
        return Robolectric.buildActivity(GdFacebookImageShareActivity.class).setup().get();
    }

    @Test
    public void shareWithoutPictureFails() {
        Activity activity = share(false, true);
        assertEquals("Share photos is empty!Please try again.", ShadowToast.getTextOfLatestToast());
        // A failed share reaches the listener as -1, the same code the missing-app case expects.
        assertEquals(List.of(-1), shareResults);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWithoutFacebookAppOrPermissionFails() {
        Activity activity = share(true, false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You need the native Facebook for Android app"));
        assertEquals(List.of(-1), shareResults);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareThroughTheFacebookAppReportsItsResult() {
        // Both outcomes run in one loop so that the final assertion also checks their order:
        // RESULT_OK (-1) is expected to arrive as 1 and RESULT_CANCELED (0) as 2.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            Activity activity = share(true, true);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ShareDialog.FACEBOOK_PACKAGE, started.intent.getPackage());
            assertNotNull(started.intent.getParcelableExtra(ShareDialog.EXTRA_PHOTO));
            // The result is fed back against the same intent the activity launched, which is how
            // Robolectric matches it to the pending request.
            shadowOf(activity).receiveResult(started.intent, resultCode, null);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of(1, 2), shareResults);
    }

    @Test
    public void sampleScreenLogsInAndBindsItsButtons() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The button is found by name at runtime. If the name were absent, getIdentifier would
        // return 0, findViewById would give null, and this line would throw.
        assertTrue(activity.findViewById(activity.getResources().getIdentifier("button2", "id", activity.getPackageName())).performClick());
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("dora");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the login posted, so the log entry exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first eight characters are compared, which leaves the logged login data after
        // the prefix unchecked.
        assertEquals("onLogin:", ShadowLog.getLogsForTag("GDSDK").get(0).msg.substring(0, 8));

        assertTrue(activity.findViewById(activity.getResources().getIdentifier("button2", "id", activity.getPackageName())).performClick());
        assertTrue(activity.findViewById(activity.getResources().getIdentifier("button1", "id", activity.getPackageName())).performClick());
        // After the login, clicking button2 again and then button1 must leave a dialog other than
        // the login one as the latest.
        assertNotSame(login, ShadowAlertDialog.getLatestAlertDialog());
    }
}
