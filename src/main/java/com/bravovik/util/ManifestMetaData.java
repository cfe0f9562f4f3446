/*
 * Reads the application's manifest meta-data through one shared instance that holds no data; every
 * typed getter calls readKey, which queries PackageManager anew on each call and returns null if
 * the package lookup fails.
 */
package com.bravovik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {
    private static ManifestMetaData manifestMetaData = null;

    private ManifestMetaData() {
        }

    public static synchronized ManifestMetaData getInstance() {
        if (manifestMetaData == null)
                manifestMetaData = new ManifestMetaData();
        return manifestMetaData;
        }


    public Object readKey(Context context, String keyName) {
        Object value = null;

        try {

                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);

                Bundle bundle = appInfo.metaData;

                // The value keeps the type the manifest parser gave it, so callers must pick the
                // getter that matches.
                value = bundle.get(keyName);

        } catch (PackageManager.NameNotFoundException e) {

        }

        return value;
        }

    public String getUmengChannel(Context context){
        return getString(context, "UMENG_CHANNEL").trim();
    }

    public int getInt(Context context,String keyName) {
        // Casting Object to int unboxes an Integer, so a missing key throws NullPointerException
        // and a non-integer value throws ClassCastException.
        return (int)readKey(context,keyName);
        }

    public String getString(Context context,String keyName) {
        return (String)readKey(context,keyName);
        }

    public Boolean getBoolean(Context context,String keyName) {
        return (Boolean)readKey(context,keyName);
        }

    public Object get(Context context,String keyName) {
        return readKey(context,keyName);
        }


}
