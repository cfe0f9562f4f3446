package com.gd.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.sdk.util.GDFile;

import java.io.File;

/**
 * Opens one SDK table's database. With full, the file lies in the SDK's folder (GDFile.getDir),
 * else among the app's databases.
 */
public class GDSQLiteHelper extends SQLiteOpenHelper {
    private String mTable;
    private String mCreateSql;

    public GDSQLiteHelper(Context context, int version, String dbName, String table, String createSql, boolean full) {
        super(context, full ? new File(GDFile.getDir(context), dbName).getAbsolutePath() : dbName, null, version);
        mTable = table;
        mCreateSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(mCreateSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + mTable);
        onCreate(db);
    }
}
