/*
 * Stores AdCountModel records in the action table of DBHelper, keeping at most one row per token
 * and source pair because insert checks exists first. Both handles are opened once in the
 * constructor and every method is synchronized on the manager. queryAll reads all rows back, and
 * clearAll deletes them all.
 */
package com.sytero.common.cao.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytero.common.cao.api.AdCountModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelperManager {
    private DBHelper dbHelper;

    private SQLiteDatabase readDatabase;

    private SQLiteDatabase writeDatabase;

    public DBHelperManager(Context context) {
        dbHelper = new DBHelper(context);
        writeDatabase = dbHelper.getWritableDatabase();
        readDatabase = dbHelper.getReadableDatabase();
    }

    public synchronized List queryAll() {
        List list = new ArrayList<>();
        String str = "select * from action";
        Cursor mCursor = readDatabase.rawQuery(str, null);
        while (mCursor.moveToNext()) {
            AdCountModel model = new AdCountModel();
            // The model's source field maps to the comefrom column.
            model.setSource(mCursor.getString(mCursor.getColumnIndex("comefrom")));
            model.setCountType(mCursor.getString(mCursor.getColumnIndex("count_type")));
            model.setAdType(mCursor.getString(mCursor.getColumnIndex("ad_type")));
            model.setToken(mCursor.getString(mCursor.getColumnIndex("token")));
            list.add(model);
        }
        mCursor.close();
        return list;
    }

    /**
     * 多条数据插入
     */
    public synchronized void insertAll(List list) {
        // A null or empty list does nothing; each element is cast to AdCountModel and passed to
        // insert, so duplicates are skipped and each row commits in its own transaction.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AdCountModel model = (AdCountModel) list.get(i);
                insert(model);
            }
        }
    }

    /**
     * 查询数据是否已存在
     */
    public synchronized boolean exists(AdCountModel model) {
        boolean isExist = true;
        // Only token and comefrom are compared, so a record with the same token and source but a
        // different count_type or ad_type counts as already present.
        String str = "select * from action where token=? and comefrom=?";
        Cursor c = readDatabase.rawQuery(str, new String[]{model.getToken(), model.getSource()});
        if (c != null && c.getCount() != 0) {
            isExist = true;
        } else {
            isExist = false;
        }
        c.close();
        return isExist;
    }

    public synchronized void clearAll() {
        String str1 = "delete from action";
        // Deletes every row; with AUTOINCREMENT, SQLite keeps the id counter, so later inserts do
        // not reuse old ids.
        writeDatabase.execSQL(str1);
    }

    public synchronized void insert(AdCountModel model) {
        // The check and the insert run in one synchronized method, so calls on the same manager
        // cannot slip a duplicate in between them.
        if (!exists(model)) {
            String str = "insert into action values(null,?,?,?,?)";
            writeDatabase.beginTransaction();
            try {
                // Values follow the column order count_type, token, ad_type, comefrom after the
                // null id.
                writeDatabase.execSQL(str, new Object[]{model.getCountType(), model.getToken(), model.getAdType(), model.getSource()});
                writeDatabase.setTransactionSuccessful();
            } finally {
                writeDatabase.endTransaction();
            }
        }
    }
}
