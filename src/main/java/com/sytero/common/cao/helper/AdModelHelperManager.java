/*
 * Stores and reads AdModel records in the admodel table. The constructor opens the writable and
 * readable handles once and keeps them, and every method is synchronized on the manager, so calls
 * on one instance run one at a time. codeid is kept as text: insert turns the int into a string
 * and the read methods parse it back. Rows are added by insert, looked up by package name through
 * exists and getByPkgName, and only their install fields are changed by updateInstallInfo.
 */
package com.sytero.common.cao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sytero.common.cao.api.AdModel;

import java.util.ArrayList;
import java.util.List;

public class AdModelHelperManager {
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;
    private AdModelHelper adModelHelper;

    /**
     * Opening the handles here creates the database file and table on first use, and any open
     * failure surfaces from the constructor.
     */
    public AdModelHelperManager(Context context) {
        adModelHelper = new AdModelHelper(context);
        writeDatabase = adModelHelper.getWritableDatabase();
        readDatabase = adModelHelper.getReadableDatabase();
    }

    /**
     * Returns a raw List of AdModel, one per row in cursor order; columns are read by name, so
     * column order does not matter, and an empty table gives an empty list.
     */
    public synchronized List queryAll() {
        List list = new ArrayList<>();
        String str = "select * from admodel";
        Cursor mCursor = readDatabase.rawQuery(str, null);
        while (mCursor.moveToNext()) {
            AdModel model = new AdModel();
            String token = mCursor.getString(mCursor.getColumnIndex("token"));

            String adtype = mCursor.getString(mCursor.getColumnIndex("type"));

            String pkgName = mCursor.getString(mCursor.getColumnIndex("pkgname"));

            String comefrom = mCursor.getString(mCursor.getColumnIndex("comefrom"));

            String appName = mCursor.getString(mCursor.getColumnIndex("appname"));

            String codeid = mCursor.getString(mCursor.getColumnIndex("codeid"));


            String isInstall = mCursor.getString(mCursor.getColumnIndex("isinstall"));


            String installTime = mCursor.getString(mCursor.getColumnIndex("installtime"));

            model.setToken(token);
            model.setAdType(adtype);
            model.setPkgName(pkgName);
            model.setComefrom(comefrom);
            model.setAppName(appName);
            // A null or empty codeid becomes 0 instead of being parsed.
            if (!TextUtils.isEmpty(codeid)) {
                model.setAdcodeid(Integer.parseInt(codeid));
            } else {
                model.setAdcodeid(0);
            }
            model.setIsInstall(isInstall);
            model.setInstallTime(installTime);

            list.add(model);
        }
        mCursor.close();
        return list;
    }

    public synchronized void insert(AdModel model) {
        // The null id lets SQLite assign the autoincrement key; the eight placeholders must follow
        // the table's column order: token, type, pkgname, comefrom, codeid, appname, isinstall,
        // installtime.
        String str = "insert into admodel values(null,?,?,?,?,?,?,?,?)";
        writeDatabase.beginTransaction();
        try {
            String token = model.getToken();
            String adType = model.getAdType();
            String pkgName = model.getPkgName();
            String comeFrom = model.getComefrom();
            // The int code is stored as its decimal text, e.g. 7 becomes "7".
            String codeid = model.getAdcodeid() + "";
            String appname = model.getAppName();
            String isinstall = model.getIsInstall();
            String installtime = model.getInstallTime();
            writeDatabase.execSQL(str, new Object[]{token, adType, pkgName, comeFrom, codeid, appname, isinstall, installtime});
            writeDatabase.setTransactionSuccessful();
        } finally {
            writeDatabase.endTransaction();
        }
    }

    /**
     * 推广app是否存在
     */
    public synchronized boolean exists(String pkgname) {
        // pkgname is not unique in this table, so true means one or more rows match.
        boolean isExist = true;
        String str = "select * from admodel where pkgname=?";
        Cursor c = readDatabase.rawQuery(str, new String[]{pkgname});
        if (c != null && c.getCount() != 0) {
            isExist = true;
        } else {
            isExist = false;
        }
        c.close();
        return isExist;
    }

    /**
     * With several matching rows the loop overwrites the model, so the last row's values are
     * returned; with none, a fresh AdModel with default fields comes back rather than null.
     */
    public synchronized AdModel getByPkgName(String pkgname) {
        String str = "select * from admodel where pkgname=?";
        Cursor mCursor = readDatabase.rawQuery(str, new String[]{pkgname});
        AdModel model = new AdModel();
        while (mCursor.moveToNext()) {
            String token = mCursor.getString(mCursor.getColumnIndex("token"));
            String adtype = mCursor.getString(mCursor.getColumnIndex("type"));
            String pkgName = mCursor.getString(mCursor.getColumnIndex("pkgname"));
            String comefrom = mCursor.getString(mCursor.getColumnIndex("comefrom"));
            String codeid = mCursor.getString(mCursor.getColumnIndex("codeid"));
            String appName = mCursor.getString(mCursor.getColumnIndex("appname"));

            String isInstall = mCursor.getString(mCursor.getColumnIndex("isinstall"));
            String installTime = mCursor.getString(mCursor.getColumnIndex("installtime"));

            model.setToken(token);
            model.setAdType(adtype);
            model.setPkgName(pkgName);
            model.setComefrom(comefrom);
            // Parsed without the empty check used in queryAll; rows written by insert always hold
            // numeric text.
            model.setAdcodeid(Integer.parseInt(codeid));
            model.setAppName(appName);

            model.setIsInstall(isInstall);
            model.setInstallTime(installTime);

        }
        mCursor.close();
        return model;
    }

    /**
     * Changes only isinstall and installtime, on every row whose pkgname matches; no matching row
     * means no change.
     */
    public synchronized void updateInstallInfo(AdModel model) {
        ContentValues values = new ContentValues();
        values.put("isinstall", model.getIsInstall());
        values.put("installtime", model.getInstallTime());
        writeDatabase.update("admodel", values, "pkgname=?", new String[]{model.getPkgName()});
    }
}
