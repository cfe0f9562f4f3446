package com.gd.sdk.db;

import android.content.Context;

/**
 * The database of GDDownloadDB: how much of each download path has been fetched.
 */
public class GDDownloadSQLiteHelper extends GDSQLiteHelper {
    private static final int VERSION = 1;

    public static final String DOWNLOAD_PATH = "downloadpath";
    public static final String DOWNLOAD_LENGTH = "downloadlength";

    public GDDownloadSQLiteHelper(Context context) {
        super(context, VERSION, "gd_download.db", "gdplugin", "CREATE TABLE gdplugin (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DOWNLOAD_PATH + " varchar, " + DOWNLOAD_LENGTH + " integer);", false);
    }
}
