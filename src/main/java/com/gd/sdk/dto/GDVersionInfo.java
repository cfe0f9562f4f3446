package com.gd.sdk.dto;

/**
 * The SDK's update check result: where the new SDK can be downloaded.
 */
public class GDVersionInfo {
    private String sdkUpdateUrl;

    public String getSdkUpdateUrl() {
        return sdkUpdateUrl;
    }

    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }
}
