/*
 * Caches one set of game and plugin settings in table gd_app_res of res_info.db: plugin package
 * and version, game name, platform, game code, three orientation integers and two string columns.
 * It uses the same open-write-close pattern as the login store, with GDSQLiteHelper given version
 * 1 and this table's create SQL. save replaces the whole table with one row, and query maps that
 * row back into a GDResInfo. Settings change only through a full save, because there is no partial
 * update.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.util.dto.GDResInfo;

public class GDResDB {

	/**
	 * Schema version handed to GDSQLiteHelper; it is separate from the login database's version.
	 */
	private static final int VERSION = 1;

	public static final String TABLE_NAME = "gd_app_res";

	public static String ID = "_id";
	public static String pluginPackageName = "pluginPackageName";
	public static String pluginVersionCode = "pluginVersionCode";
	public static String gameName = "gameName";
	public static String platform = "platform";
	public static String gameCode = "gameCode";
	public static String orientationActivity = "orientationActivity";
	public static String orientationLogin = "orientationLogin";
	public static String orientationPay = "orientationPay";

	public static String gdSdkError = "gdSdkError";
	public static String gdOk = "gdOk";

	private SQLiteDatabase database;

	private GDSQLiteHelper dbHelper;

	/**
	 * Built by a field initializer, so it is ready before the constructor passes it on.
	 * pluginVersionCode is stored as varchar, and the three orientation columns as integer.
	 */
	String sql = " CREATE TABLE " + GDResDB.TABLE_NAME + " (" + GDResDB.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GDResDB.pluginPackageName + " varchar ," + GDResDB.pluginVersionCode + " varchar ," + GDResDB.gameName + " varchar ,"
			+ GDResDB.platform + " varchar ," + GDResDB.gameCode + " varchar ," + GDResDB.orientationActivity + " integer ,"
			+ GDResDB.orientationLogin + " integer ," + GDResDB.orientationPay + " integer ," + GDResDB.gdSdkError + " varchar ,"
			+ GDResDB.gdOk + " varchar  );";

	/**
	 * The full flag goes to the helper unchanged; both branches differ only in that argument.
	 */
	public GDResDB(Context context, boolean full) {
		if (full) {
			dbHelper = new GDSQLiteHelper(context, VERSION, "res_info.db", TABLE_NAME, sql, true);
		} else {
			dbHelper = new GDSQLiteHelper(context, VERSION, "res_info.db", TABLE_NAME, sql, false);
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

	public void save(GDResInfo gdResInfo) {
		open();
		// Must follow open because clear works on the database field. Clearing first keeps at most
		// one row in the table.
		this.clear();
		ContentValues values = new ContentValues();
		values.put(pluginPackageName, gdResInfo.getPluginPackageName());
		values.put(pluginVersionCode, gdResInfo.getPluginVersionCode());
		values.put(gameName, gdResInfo.getGameName());
		values.put(platform, gdResInfo.getPlatform());
		values.put(gameCode, gdResInfo.getGameCode());
		values.put(orientationActivity, gdResInfo.getOrientationActivity());
		values.put(orientationLogin, gdResInfo.getOrientationLogin());
		values.put(orientationPay, gdResInfo.getOrientationPay());

		values.put(gdSdkError, gdResInfo.getGdSdkError());
		values.put(gdOk, gdResInfo.getGdOk());
		database.insert(TABLE_NAME, null, values);
		close();
	}

	public GDResInfo query() {
		open();
		GDResInfo gdResInfo = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME, null);
			// If the table somehow held several rows, the last one wins. An empty table returns
			// null, which the caller must handle.
			while (cursor.moveToNext()) {
				gdResInfo = new GDResInfo();
				gdResInfo.setPluginPackageName(cursor.getString(cursor.getColumnIndex(pluginPackageName)));
				gdResInfo.setPluginVersionCode(cursor.getString(cursor.getColumnIndex(pluginVersionCode)));
				gdResInfo.setGameName(cursor.getString(cursor.getColumnIndex(gameName)));
				gdResInfo.setPlatform(cursor.getString(cursor.getColumnIndex(platform)));
				gdResInfo.setGameCode(cursor.getString(cursor.getColumnIndex(gameCode)));
				gdResInfo.setOrientationActivity(cursor.getInt(cursor.getColumnIndex(orientationActivity)));
				gdResInfo.setOrientationLogin(cursor.getInt(cursor.getColumnIndex(orientationLogin)));
				gdResInfo.setOrientationPay(cursor.getInt(cursor.getColumnIndex(orientationPay)));
				gdResInfo.setGdSdkError(cursor.getString(cursor.getColumnIndex(gdSdkError)));
				gdResInfo.setGdOk(cursor.getString(cursor.getColumnIndex(gdOk)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		close();
		return gdResInfo;
	}


	/**
	 * Deletes all rows and resets the AUTOINCREMENT counter for this table. It expects the caller
	 * to have opened the database and to close it afterwards.
	 */
	public void clear() {
		String sql1 = "DELETE FROM " + TABLE_NAME + ";";
		database.execSQL(sql1);
		String sql2 = "update sqlite_sequence set seq=0 " + "where " + "name=" + "'" + TABLE_NAME + "'";
		database.execSQL(sql2);

	}
}
