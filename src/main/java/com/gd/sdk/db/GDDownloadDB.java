/*
 * Stores a download length for each download path in table gdplugin of the database that
 * GDDownloadSQLiteHelper manages. Each data method opens the writable database, runs one
 * statement, and closes it again, so callers never call open or close themselves.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GDDownloadDB {

    private SQLiteDatabase database;

    private GDDownloadSQLiteHelper dbHelper;

    public GDDownloadDB(Context context) {
        dbHelper = new GDDownloadSQLiteHelper(context);// 自定义创建和更新数据库
    }

    /**
     * 打开数据库
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 插入数据到gdplugin表中
     *
     * @param downloadPath
     * @param downloadLength
     */
    public void save(String downloadPath, int downloadLength) {
        // Always inserts a new row and does not check for an existing row with the same path. Call
        // query first, and use update when a row is already there.
        open();
        ContentValues values = new ContentValues();
        values.put(GDDownloadSQLiteHelper.DOWNLOAD_PATH, downloadPath);
        values.put(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH, downloadLength);
        database.insert("gdplugin", null, values);
        close();
    }

    /**
     * 更新下载长度
     *
     * @param path           下载路径
     * @param downloadLength 更新的下载长度
     */
    public void update(String path, int downloadLength) {
        open();
        ContentValues values = new ContentValues();
        values.put(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH, downloadLength);
        // Changes every row whose path matches. If no row matches, nothing is written and no row
        // is inserted.
        database.update("gdplugin", values, GDDownloadSQLiteHelper.DOWNLOAD_PATH + "=?", new String[]{path});
        close();
    }

    /**
     * 查询文件的下载长度
     *
     * @param path 下载路径
     * @return
     */
    public int query(String path) {
        open();
        Cursor cursor = database.rawQuery("select * from gdplugin where " + GDDownloadSQLiteHelper.DOWNLOAD_PATH
                + "=?", new String[]{path});
        // -1 means no row exists for the path. If several rows match, the loop keeps the last
        // row's value, so two rows with lengths 100 and 250 give 250.
        int downloadLength = -1;
        while (cursor.moveToNext()) {
            downloadLength = cursor.getInt(cursor.getColumnIndex(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH));
        }
        cursor.close();
        close();
        return downloadLength;
    }

    /**
     * 删除该下载路径所在的数据
     *
     * @param path
     */
    public void delete(String path) {
        open();
        database.delete("gdplugin", GDDownloadSQLiteHelper.DOWNLOAD_PATH + "=?", new String[]{path});
        close();
    }

}
