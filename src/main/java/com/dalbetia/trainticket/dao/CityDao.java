/*
 * Stores the city list in the local SQLite table city through one shared instance that opens a
 * writable database once; callers read every row as a Cursor, add one row per city, or delete all
 * rows.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class CityDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;

	public CityDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	public static CityDao getInstance(Context context){
		synchronized (CityDao.class) {
			if(instance==null){
				instance = new CityDao(context);
			}
		}
		return instance;
	}

	private static CityDao instance;

	public Cursor queryAll(){
		return db.query("city", null, null, null, null, null, null);
	}

	public boolean insertCity(String name,String pinyin,String jianpin){

		ContentValues cv = new ContentValues();
		cv.put("cnname", name);
		cv.put("pingying", pinyin);
		cv.put("jp", jianpin);

		// insert returns -1 on failure, which becomes false; any row id counts as success.
		long ret = db.insert("city", null, cv);
		if(ret==-1) return false;
		return true;
	}
	
	public boolean clearAll(){
		db.delete("city", null, null);
		return true;
	}
}
