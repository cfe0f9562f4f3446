/*
 * Keeps one saved login record in table gd_app_user of login_info.db: user id, login type, session
 * id, token, display name and third-party type. The constructor gives GDSQLiteHelper the schema
 * version, the file name, the table name, the create SQL and the full flag. save clears the table
 * before inserting, so only the latest record stays. query reads it back into a GDInfoUser, or
 * returns null when the table is empty. update changes the login type and name of the row that
 * matches a user id. Each method opens the database and closes it when done.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.dto.GDInfoUser;

public class GDInfoUserDB {
    /**
     * Schema version handed to GDSQLiteHelper for this database.
     */
    private static final int VERSION = 2;

    public static final String TABLE_NAME = "gd_app_user";

    public static String ID = "_id";
    public static String GD_INFO_USER_ID = "userid";
    public static String GD_INFO_USER_TYPE = "logintype";
    public static String GD_INFO_USER_SESSION_ID = "sessionid";
    public static String GD_INFO_USER_TOKEN = "token";
    public static String GD_INFO_USER_NAME = "showname";
    public static String GD_INFO_USER_THIRD_TYPE = "thirdtype";

    private SQLiteDatabase database;

    private GDSQLiteHelper dbHelper;

    /**
     * Field initializers run before the constructor body, so sql is already built when the
     * constructor hands it to the helper.
     */
    String sql = " CREATE TABLE " + GDInfoUserDB.TABLE_NAME + " (" + GDInfoUserDB.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GDInfoUserDB.GD_INFO_USER_ID + " varchar ," + GDInfoUserDB.GD_INFO_USER_TYPE + " integer ," + GDInfoUserDB.GD_INFO_USER_SESSION_ID
            + " varchar ," + GDInfoUserDB.GD_INFO_USER_TOKEN + " varchar ," + GDInfoUserDB.GD_INFO_USER_NAME + " varchar ,"
            + GDInfoUserDB.GD_INFO_USER_THIRD_TYPE + " integer  );";

    /**
     * Both branches differ only in the last argument, so the helper receives full unchanged.
     */
    public GDInfoUserDB(Context context, boolean full) {
        if (full) {
            dbHelper = new GDSQLiteHelper(context, VERSION, "login_info.db", TABLE_NAME, sql, true);
        } else {
            dbHelper = new GDSQLiteHelper(context, VERSION, "login_info.db", TABLE_NAME, sql, false);
        }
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

    public void save(GDInfoUser gdInfoUser) {
        open();
        // clear uses the database field, so it must run after open. It deletes the previous record
        // and resets the AUTOINCREMENT counter, so the new row gets _id 1 again.
        this.clear();
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_ID, gdInfoUser.getUserid());
        values.put(GD_INFO_USER_TYPE, gdInfoUser.getLoginType());
        values.put(GD_INFO_USER_SESSION_ID, gdInfoUser.getSessionid());
        values.put(GD_INFO_USER_TOKEN, gdInfoUser.getToken());
        values.put(GD_INFO_USER_NAME, gdInfoUser.getShowname());
        values.put(GD_INFO_USER_THIRD_TYPE, gdInfoUser.getThirdType());
        database.insert(TABLE_NAME, null, values);
        close();
    }

    public void update(String id, GDInfoUser gdInfoUser) {
        open();
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_TYPE, gdInfoUser.getLoginType());
        values.put(GD_INFO_USER_NAME, gdInfoUser.getShowname());
        // Writes only the login type and display name; session id, token and third-party type keep
        // their stored values. If no row has this user id, nothing changes.
        database.update(TABLE_NAME, values, GD_INFO_USER_ID + "=?", new String[]{id});
        close();
    }

    public GDInfoUser query() {
        open();
        GDInfoUser gdInfoUser = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            // A new object is built for each row, and the last one is returned. An empty table
            // leaves gdInfoUser null.
            while (cursor.moveToNext()) {
                gdInfoUser = new GDInfoUser();
                gdInfoUser.setUserid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_ID)));
                gdInfoUser.setLoginType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_TYPE)));
                gdInfoUser.setSessionid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_SESSION_ID)));
                gdInfoUser.setToken(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_TOKEN)));
                gdInfoUser.setShowname(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_NAME)));
                gdInfoUser.setThirdType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_THIRD_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        close();
        return gdInfoUser;
    }


    /**
     * Does not open or close the database itself, so it needs the open connection that save
     * provides. If sqlite_sequence has no entry for the table, the reset updates nothing and
     * causes no error.
     */
    public void clear() {
        String sql1 = "DELETE FROM " + TABLE_NAME + ";";
        database.execSQL(sql1);
        String sql2 = "update sqlite_sequence set seq=0 " + "where " + "name=" + "'" + TABLE_NAME + "'";
        database.execSQL(sql2);

    }
}
