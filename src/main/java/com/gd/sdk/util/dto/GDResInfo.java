/*
 * A plain mutable bean with a getter and setter for each of its ten fields and no validation.
 * GDLib.getResInfo returns it. Unset strings stay null and the three orientation ints stay 0.
 */
package com.gd.sdk.util.dto;

/**
 * The SDK's plugin and game settings, one field per GDResDB column.
 */
public class GDResInfo {
    private String pluginPackageName;
    /**
     * The plugin's version code is held as a String here, as in GDPluginParams, not as an int.
     */
    private String pluginVersionCode;
    private String gameName;
    private String platform;
    private String gameCode;
    /**
     * Three separate orientation values, for activity, login and pay. They are plain ints with no
     * range check and are 0 when unset.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;
    /**
     * gdSdkError and gdOk are plain text read back exactly as set; neither setter rejects null or
     * empty values.
     */
    private String gdSdkError;
    private String gdOk;

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }

    public String getGdSdkError() {
        return gdSdkError;
    }

    public void setGdSdkError(String gdSdkError) {
        this.gdSdkError = gdSdkError;
    }

    public String getGdOk() {
        return gdOk;
    }

    public void setGdOk(String gdOk) {
        this.gdOk = gdOk;
    }
}
