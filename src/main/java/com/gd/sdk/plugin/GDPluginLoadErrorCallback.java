/*
 * Single callback reporting a plugin load failure as an int result.
 */
package com.gd.sdk.plugin;

public interface GDPluginLoadErrorCallback {
    void onPluginLoadError(int result);
}
