/*
 * Keeps searched station pairs in the local history table through one shared instance holding a
 * writable database. Pairs are added one at a time, read back in full or by exact pair, or wiped.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class HistoryDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;

	public HistoryDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * The Context from the first call builds the instance; later calls get that same object, and
	 * their Context is ignored.
	 */
	public static HistoryDao getInstance(Context context){
		synchronized (HistoryDao.class) {
			if(instance==null){
				instance = new HistoryDao(context);
			}
		}
		return instance;
	}

	private static HistoryDao instance;

	public Cursor queryAll(){
		return db.query("history", null, null, null, null, null, null);
	}

	public boolean clearAll(){
		db.delete("history", null, null);
		return true;
	}

	public boolean insertHistory(String fromStation, String arriveStation){

		ContentValues cv = new ContentValues();
		cv.put("from_station", fromStation);
		cv.put("arrive_station", arriveStation);

		long ret = db.insert("history", null, cv);
		if(ret==-1) return false;
		return true;
	}

	/**
	 * Matches rows where both stations equal the arguments; an empty Cursor means the pair is not
	 * stored yet.
	 */
	public Cursor queryByStations(String from,String to){
		String[] values = new String[]{from,to};
		return db.query("history", null,"from_station=? and arrive_station=?", values, null, null, null);
	}
}
