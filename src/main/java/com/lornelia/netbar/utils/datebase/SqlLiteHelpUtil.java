/*
 * Opens netBarDataBase.db at version 1 and creates the accountTab table the first time the file is
 * opened. SQLIteManager builds one of these for each operation. Every column except the
 * autoincrement id is varchar, so numeric indexes and startMode are kept as text.
 */
package com.lornelia.netbar.utils.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据元及表辅助创建类
 */
public class SqlLiteHelpUtil extends SQLiteOpenHelper {
    //数据库名称
    private static final String DATABASE_NAME = "netBarDataBase.db";
    //数据库版本
    private static final int VERSION = 1;
    /**
     * Concatenated directly into SQLIteManager's SQL strings, so it must stay a plain identifier.
     */
    public static final String TB_NAME = "accountTab";


    public SqlLiteHelpUtil(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this from failing if the table is already present in the file.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + " (id integer primary key autoincrement,accountName varchar(64),password varchar(64),gamgName varchar(64),chooseLocation varchar(64),gameId varchar(32),gameImg varchar(150),gamemark varchar(32),startMode varchar(32),operator varchar(32),operator_idx varchar(32),districtname varchar(32),district_idx varchar(32),subname varchar(32),sub_idx varchar(32)) ");
    }

    /**
     * Runs only when VERSION is raised above the stored version. Since it is empty, the existing
     * table and its rows would stay unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
