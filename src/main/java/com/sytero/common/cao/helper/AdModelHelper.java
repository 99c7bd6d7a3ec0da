/*
 * Opens the SQLite file admodel.db at schema version 1 and, on first creation, makes the admodel
 * table, where every column except the autoincrement id is text.
 */
package com.sytero.common.cao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdModelHelper extends SQLiteOpenHelper {

    public AdModelHelper(Context context) {
        super(context, "admodel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS admodel(_id integer primary key autoincrement, token varchar(100),type varchar(100), pkgname varchar(100),comefrom varchar(100),codeid varchar(100),appname varchar(100),isinstall varchar(100),installtime varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
