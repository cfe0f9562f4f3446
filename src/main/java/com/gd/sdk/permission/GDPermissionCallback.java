package com.gd.sdk.permission;

public interface GDPermissionCallback {
    /**
     * result is one of GDPermissions.PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING.
     */
    void onPermissionCallback(int requestCode, int result);
}
