package com.gd.sdk.util;

/**
 * The package name and version code read from a plugin APK.
 */
public class GDPluginParams {
    private String pluginPackageName;
    private String pluginVersionCode;

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }
}
