/*
 * Keeps one row per package download in the "downmodel" SQLite table, opened through
 * DownModelHelper, and maps those rows to and from AdModel. The constructor opens one writable and
 * one readable handle, and every method reuses them. A new row starts with a thread count of 3 and
 * three progress offsets of zero. Download threads then lower the count and write their byte
 * offsets, read the row back to resume, and delete it when done. Most methods are synchronized on
 * the instance; the two update methods are not.
 */
package com.sytero.common.cao.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sytero.common.cao.api.AdModel;

import java.util.ArrayList;
import java.util.List;

public class DownModelHelperManager {
	private DownModelHelper helper;
	private SQLiteDatabase writeDatabase;
	private SQLiteDatabase readDatabase;
	public DownModelHelperManager(Context context) {
		helper = new DownModelHelper(context);
		//		This method call creates and/or opens a database that will be 
		//		used for reading and writing. Once opened successfully, the 
		//		database is cached, so you can call this method every time you 
		//		need to write to the database. (Make sure to call close() when
		//		you no longer need the database.) Errors such as bad permissions
		//		or a full disk can cause this method to fail, but future 
		//		attempts may succeed if the problem is fixed.
		writeDatabase = helper.getWritableDatabase();
		readDatabase=helper.getReadableDatabase();
	}

	/**
	 * 增加一份下载模型信息
	 */
	public synchronized  void insertModel(AdModel downModel) {
			writeDatabase.beginTransaction();//开始事务，BEGIN 
			try {
				// The insert is positional. The twelve values follow the null id in this order:
				// package, URL, thread count fixed at 3, three progress offsets at 0, token, ad
				// type, source, ad code id, app name and install flag. They must match the table's
				// column order.
				writeDatabase.execSQL("insert into downmodel " +
						"values(null,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{downModel.getPkgName(),
						downModel.getFileUrl(),
						3,0,0,0,downModel.getToken(),
						downModel.getAdType(),
						downModel.getComefrom(),
						downModel.getAdcodeid(),
						downModel.getAppName(),
						downModel.getIsInstall()
						});					
				// Without this mark, endTransaction rolls the insert back. If execSQL throws, this
				// line is skipped and the finally block discards the row.
				writeDatabase.setTransactionSuccessful();
			} finally {				
				writeDatabase.endTransaction();//提交事务COMMIT
			}

	}
	public synchronized  void deleteModel(String pkgName) {
		// Removes every row for the package; a package with no row changes nothing.
		writeDatabase.delete("downmodel", "pkgname=?", new String[]{pkgName});
	}
	public void updateThreadNumber(String pkgName, int threadNumber)
	{
		// The count is bound as a string. This method is not synchronized, so a caller that reads,
		// decrements and writes must hold its own lock.
		writeDatabase.execSQL("update " + "downmodel" + " set " + "threadnumber" + " =?"
				+ " where " + "pkgname" + "=?;", new Object[]{String.valueOf(threadNumber), pkgName});
		System.out.println(pkgName + "\u66f4\u65b0\u6b63\u5728\u8fd0\u884c\u7684\u7ebf\u7a0b\u6570\u91cf\u4e3a" + threadNumber);

	}
	public void updateDownProgress(String pkgName, int downProgress,int threadId)
	{
		// The column name is built from threadId, so only 1, 2 or 3 name an existing column. For
		// example, threadId 2 with progress 5000 sets downprogress2 to 5000 for that package.
		writeDatabase.execSQL("update " + "downmodel" + " set " + "downprogress" + threadId + "=?"
				+ " where " + "pkgname" + "=?;", new Object[]{String.valueOf(downProgress), pkgName});
	}
	//	whether any download records exist
	public synchronized boolean hasDownModels(){		
		boolean result= false;
		// Loads every row only to count them; an empty table yields false.
		Cursor cursor = readDatabase.rawQuery("select * from downmodel", null);
		
//		get the count of the cursor result
		if(cursor != null && cursor.getCount() != 0){
			result = true;
		}
		cursor.close();		
		return result;
	}
	public synchronized	int getThreadNumber(String pkgName)
	{
		int threadNumber=0;
		// If several rows share the package, the loop keeps the last row's value. With no row the
		// method returns 0.
		Cursor cursor = readDatabase.rawQuery("select * from downmodel where pkgname=?;", new String[]{pkgName});
		while(cursor.moveToNext())
		{
			threadNumber = cursor.getInt(cursor.getColumnIndex("threadnumber"));
		}
		cursor.close();
		System.out.println(pkgName + "\u6b63\u5728\u8fd0\u884c\u7684\u7ebf\u7a0b\u6570\u91cf\u4e3a" + threadNumber);
        return threadNumber;

	}
	/**
	 * Returns a raw List holding one AdModel per row, in query order.
	 */
	public synchronized  List getAllModels() {
		List models = new ArrayList();
		Cursor cursor = readDatabase.rawQuery("select * from downmodel", null);
		while (cursor.moveToNext()) {
			AdModel model = new AdModel();
			model.setPkgName(cursor.getString(cursor.getColumnIndex("pkgname")));
			model.setThreadNumber(cursor.getInt(cursor.getColumnIndex("threadnumber")));
			model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileurl")));
			model.setDownProgress1(cursor.getInt(cursor.getColumnIndex("downprogress1")));
			model.setDownProgress2(cursor.getInt(cursor.getColumnIndex("downprogress2")));
			model.setDownProgress3(cursor.getInt(cursor.getColumnIndex("downprogress3")));
			model.setToken(cursor.getString(cursor.getColumnIndex("token")));
			model.setAdType(cursor.getString(cursor.getColumnIndex("type")));
			model.setComefrom(cursor.getString(cursor.getColumnIndex("comefrom")));
			model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			String adcodeid = cursor.getString(cursor.getColumnIndex("codeid"));
			model.setIsInstall(cursor.getString(cursor.getColumnIndex("isinstall")));
			// A null or empty codeid becomes 0 instead of reaching parseInt; a non-numeric value
			// still throws NumberFormatException.
			if(!TextUtils.isEmpty(adcodeid)){
				model.setAdcodeid(Integer.parseInt(adcodeid));
			}
			else {
				model.setAdcodeid(0);
			}
			models.add(model);
		}
		cursor.close();
		return models;
	}
	public synchronized AdModel getModel(String pkgName)
	{
		Cursor cursor = readDatabase.rawQuery("select * from downmodel where pkgname=?", new String[]{pkgName});
		// Never returns null. With no matching row the caller gets a blank AdModel, and with
		// several rows the last one wins.
		AdModel model = new AdModel();
		while(cursor.moveToNext())
		{
			model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileurl")));
			model.setPkgName(cursor.getString(cursor.getColumnIndex("pkgname")));
			model.setThreadNumber(cursor.getInt(cursor.getColumnIndex("threadnumber")));
			model.setDownProgress1(cursor.getInt(cursor.getColumnIndex("downprogress1")));
			model.setDownProgress2(cursor.getInt(cursor.getColumnIndex("downprogress2")));
			model.setDownProgress3(cursor.getInt(cursor.getColumnIndex("downprogress3")));
			model.setToken(cursor.getString(cursor.getColumnIndex("token")));
			model.setAdType(cursor.getString(cursor.getColumnIndex("type")));
			model.setComefrom(cursor.getString(cursor.getColumnIndex("comefrom")));
			// codeid is parsed with no empty check here, so an empty or null value ends in
			// NumberFormatException.
			model.setAdcodeid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("codeid"))));
			model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			model.setIsInstall(cursor.getString(cursor.getColumnIndex("isinstall")));

		}
		cursor.close();
				return model;		
	}
}
