/*
 * Opens downmodel.db at version 1 and creates the downmodel table on first use; onUpgrade is
 * empty, so version bumps change nothing.
 */
package com.sytero.common.cao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * downprogress1 第一个线程
 * downprogress2 第二个线程
 * downprogress3 第三个线程
 */
public class DownModelHelper extends SQLiteOpenHelper {

    public DownModelHelper(Context context) {
        super(context, "downmodel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkgname is UNIQUE NOT NULL, so the database rejects a second row for the same package or
        // a row without one; threadnumber sits beside the three progress columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS downmodel(_id integer primary key autoincrement," +
                "pkgname varchar(100) unique not null,fileurl varchar(100),threadnumber integer," +
                "downprogress1 integer,downprogress2 integer,downprogress3 integer,token varchar(100)," +
                "type varchar(100),comefrom varchar(100),codeid varchar(100),appname varchar(100),isinstall varchar(100));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
