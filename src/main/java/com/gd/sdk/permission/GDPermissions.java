/*
 * Runs Android runtime permission requests for an activity and reports one of three result codes
 * to a single static callback. requestPermissions asks only for permissions not yet granted,
 * optionally showing a GDPermissionTips dialog first, and succeeds at once when nothing is missing
 * or the app targets an SDK below Marshmallow. The activity passes the system's answer to
 * handlerPermissionResult, which then succeeds, offers a retry, or sends the user to the app
 * settings page. Because the callback is static, a newer request replaces the listener of an older
 * one.
 */
package com.gd.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gd.sdk.dialog.GDPermissionTips;
import com.gd.sdk.sp.GDPermissionSharedPreferences;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPermissions {
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * 拒绝权限
     */
    public static final int PERMISSION_FAIL = -1;

    /**
     * 跳转到应用设置页开启权限
     */
    public static final int PERMISSION_SETTING = -2;

    /**
     * 同意权限
     */
    public static final int PERMISSION_SUCCESS = 0;

    public static GDPermissionCallback mGDPermissionCallback;

    public static void requestPermissions(final Activity activity, final int requestCode, final String[] permissions, GDPermissionCallback gdPermissionCallback) {
        mGDPermissionCallback = gdPermissionCallback;
        // A null array stores the callback but sends no result at all.
        if (permissions == null) {

        } else if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        } else {
            final List<String> neededPerList = new ArrayList<>();
            final List<String> shouldShowList = new ArrayList<>();
            String permission;
            for (int i = 0; i < permissions.length; i++) {
                permission = permissions[i];
                // neededPerList gets every permission not yet granted. shouldShowList gets those
                // among them for which the system reports no rationale, which is the case on a
                // first request and after a refusal with don't ask again.
                if (addPermission(activity, neededPerList, permission)) {
                    shouldShowList.add(permission);
                }
            }

            if (neededPerList.size() > 0 && shouldShowList.size() > 0) {
                // Only request code 101 may show the explanatory tips dialog, and only while
                // GDPermissionSharedPreferences reports the tips flag as false. In that case the
                // system request waits until the user presses next.
                if(requestCode == 101){
                    GDPermissionSharedPreferences psp = new GDPermissionSharedPreferences(activity);
                    boolean isPermissionTips =  psp.isShowPermissionTips();
                    if(!isPermissionTips){
                        new GDPermissionTips(activity).setText(shouldShowList).setOnClickListener(new GDPermissionTips.onClickListener() {
                            @Override
                            public void onNext() {
                                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                            }
                        }).show();
                    }else{
                        ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                    }
                }else{
                    ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                }

            } else if (neededPerList.size() > 0) {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
            } else {
                onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            }
        }
    }

    /**
     * Returns true only for a permission that is not granted and for which
     * shouldShowRequestPermissionRationale is false. A granted permission is never added to the
     * list.
     */
    private static boolean addPermission(final Activity activity, final List<String> neededPerList, final String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            neededPerList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void onHandlerCallback(int requestCode, int result) {
        if (mGDPermissionCallback != null) {
            mGDPermissionCallback.onPermissionCallback(requestCode, result);
        }
    }


    /**
     * 启动应用的设置
     */
    private static void startAppSettings(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI targets this app's own details page in system settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Expects the permissions and grantResults arrays from onRequestPermissionsResult, with
     * matching indexes. Only denied entries are recorded, each with its current rationale flag.
     */
    public static void handlerPermissionResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        final List<String> shouldShowList = new ArrayList<>();
        final List<String> deniedList = new ArrayList<>();
        String permission;
        Map<String, Boolean> shouldMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permission = permissions[i];
                boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                shouldMap.put(permission, isShould);
                deniedList.add(permission);
                if (isShould) {
                    shouldShowList.add(permission);
                }
            }
        }
        // An empty map means no permission was denied, so every requested permission was granted.
        if (shouldMap.size() == 0) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        } else {
            // A denied permission with a false rationale flag was refused with don't ask again, so
            // only the settings page can grant it. The first such entry shows the settings dialog
            // and the method returns. For example, if CAMERA is denied permanently and STORAGE is
            // denied once, the settings dialog appears and the retry dialog does not.
            for (Map.Entry<String, Boolean> entry : shouldMap.entrySet()) {
                if (!entry.getValue()) {
                    new GDTip(activity).setTitle(ResLoader.getString(activity, "gd_permission_title")).setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                            .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_setting"), new GDTip.DoubleListener() {
                                @Override
                                public void onPositive() {
                                    // Both buttons finish the activity after reporting, so the
                                    // callback must not rely on the activity staying open.
                                    startAppSettings(activity);
                                    onHandlerCallback(requestCode, PERMISSION_SETTING);
                                    activity.finish();
                                }

                                @Override
                                public void onNegative() {
                                    onHandlerCallback(requestCode, PERMISSION_FAIL);
                                    activity.finish();
                                }
                            }).show();
                    return;
                }
            }
            // Reached only when every denied permission can still be asked, so shouldShowList
            // holds all of them and retry requests exactly those again through requestPermissions.
            new GDTip(activity).setTitle(ResLoader.getString(activity, "gd_permission_title")).setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                    .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_retry"), new GDTip.DoubleListener() {
                        @Override
                        public void onPositive() {
                            requestPermissions(activity, requestCode, shouldShowList.toArray(new String[shouldShowList.size()]), mGDPermissionCallback);
                        }

                        @Override
                        public void onNegative() {
                            onHandlerCallback(requestCode, PERMISSION_FAIL);
                            activity.finish();
                        }
                    }).show();
        }
    }
}
