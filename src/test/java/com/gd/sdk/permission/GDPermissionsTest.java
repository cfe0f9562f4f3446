/*
 * Walks GDPermissions through Android's runtime-permission flow using Robolectric's shadow
 * activity. CallerActivity forwards onRequestPermissionsResult to
 * GDPermissions.handlerPermissionResult. This lets answer() push a system result through the
 * framework path and reach the library's handling. Each test requests permissions with the shared
 * callback, which collects result codes in order, then answers the request and clicks dialog
 * buttons. click() idles the main looper so that work posted by a click runs before the next
 * assertion. The tests check the request codes passed on, the dialogs shown and the codes that
 * reach the callback.
 */
package com.gd.sdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDPermissionsTest {
    /**
     * A single permission. answer() builds its rationale setting and its result extras from this
     * array, so every answer concerns exactly one permission.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** An activity that forwards its permission results to GDPermissions, as the SDK's callers do. */
    public static class CallerActivity extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            GDPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    private final List<Integer> results = new ArrayList<>();
    private final GDPermissionCallback callback = new GDPermissionCallback() {
        @Override
        public void onPermissionCallback(int requestCode, int result) {
            results.add(result);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity per test, so the last-request state and finishing state start clean.
        activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
    }

    /**
     * Null when nothing has been asked of the system, which the tests use to show that a request
     * was skipped or is still pending.
     */
    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    /** The system's answer to the last request, delivered the way the framework delivers it. */
    private void answer(int grant, boolean rationale) {
        // The rationale flag must be set before the result is delivered. The tests expect it to
        // choose between the retry dialog (true) and the settings dialog (false).
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], rationale);
        // In Robolectric, a permission request goes out as an intent started for a result.
        // Replying to that intent with the permission names and grant codes as extras makes the
        // activity call onRequestPermissionsResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CAMERA)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsOrAnOldTargetSucceedAtOnce() {
        // An already granted permission succeeds without a request.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        GDPermissions.requestPermissions(activity, 7, CAMERA, callback);
        // Target SDK 22 is below 23, where runtime permissions began, so the ungranted
        // READ_PHONE_STATE is also expected to succeed at once.
        activity.getApplicationInfo().targetSdkVersion = 22;
        GDPermissions.requestPermissions(activity, 7, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        // Both calls must report success, and the null last request shows that neither reached the
        // system.
        assertEquals(List.of(GDPermissions.PERMISSION_SUCCESS, GDPermissions.PERMISSION_SUCCESS), results);
        assertNull(lastRequest());
    }

    @Test
    public void missingPermissionIsRequestedAfterTheTipsShownOnlyOnce() {
        GDPermissions.requestPermissions(activity, 101, CAMERA, callback);
        // The first request shows a tips dialog instead of asking the system. Code 101 is passed
        // on only after the positive button is clicked.
        assertNull(lastRequest());
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(CAMERA, lastRequest().requestedPermissions);
        assertEquals(101, lastRequest().requestCode);

        // A later request in the same test shows no new dialog, since the tips dialog is still the
        // latest, and it goes straight to the system.
        GDPermissions.requestPermissions(activity, 101, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, lastRequest().requestedPermissions);
    }

    @Test
    public void grantedResultSucceeds() {
        GDPermissions.requestPermissions(activity, 7, CAMERA, callback);
        answer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals(List.of(GDPermissions.PERMISSION_SUCCESS), results);
    }

    @Test
    public void deniedWithRationaleOffersRetryOrFails() {
        GDPermissions.requestPermissions(activity, 7, CAMERA, callback);
        // A denial with rationale shows a dialog whose positive button asks again with the same
        // code, 7, while nothing has been reported yet.
        answer(PackageManager.PERMISSION_DENIED, true);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, lastRequest().requestCode);
        assertTrue(results.toString(), results.isEmpty());

        answer(PackageManager.PERMISSION_DENIED, true);
        // On a second denial, the negative button ends the flow: PERMISSION_FAIL is reported once
        // and the activity is finishing.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(GDPermissions.PERMISSION_FAIL), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOpensTheSettings() {
        GDPermissions.requestPermissions(activity, 7, CAMERA, callback);
        // A denial without rationale leads to a dialog whose positive button opens the app details
        // settings screen, reports PERMISSION_SETTING and finishes the activity.
        answer(PackageManager.PERMISSION_DENIED, false);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(List.of(GDPermissions.PERMISSION_SETTING), results);
        assertTrue(activity.isFinishing());
    }
}
