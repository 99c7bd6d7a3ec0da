/*
 * Opens the SQLite database dxt_yx_sdk at version 1 and builds the action table on first creation
 * through createTable, which can be called again safely because of IF NOT EXISTS.
 */
package com.sytero.common.cao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "dxt_yx_sdk", null, 1);
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS action(_id integer primary key autoincrement, count_type varchar(100),token varchar(100), ad_type varchar(100),comefrom varchar(100))");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }


}
