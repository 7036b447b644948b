/*
 * Records train legs in the local Train table through a shared instance with a writable database.
 * A leg is looked up by train code plus both stations, and rows can be added, deleted by _id in
 * batches, or all cleared.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class TrainDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;


	public TrainDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	public static TrainDao getInstance(Context context){
		synchronized (TrainDao.class) {
			if(instance==null){
				instance = new TrainDao(context);
			}
		}
		return instance;
	}

	private static TrainDao instance;

	public Cursor queryAll(){
		return db.query("Train", null, null, null, null, null, null);
	}

	/**
	 * All three values must match; an empty Cursor tells the caller this leg is not stored yet.
	 */
	public Cursor queryByRoute(String trainCode,String fromStation,String arriveStation){
		String[] values = new String[]{trainCode,fromStation,arriveStation};
		return db.query("Train", null,"train_code=? and from_station=? and arrive_station=?", values, null, null, null);
	}

	public boolean insertTrain(String trainCode,String fromStation,String arriveStation,String fromTime,String endTime,String costTime){

		ContentValues cv = new ContentValues();
		cv.put("train_code", trainCode);
		cv.put("from_station", fromStation);
		cv.put("arrive_station", arriveStation);
		cv.put("from_time", fromTime);
		cv.put("end_time", endTime);
		cv.put("cost_time", costTime);

		long ret = db.insert("Train", null, cv);
		if(ret==-1) return false;
		return true;
	}

	public boolean deleteTrains(String... ids){
		boolean result=true;
		if(ids.length>0){
			// One "?" is added per id, then the trailing comma is dropped: ids "4" and "9" give
			// "_id  in(?,?)", bound to "4" and "9".
			StringBuffer buffer = new StringBuffer();
			for(String id:ids){
				buffer.append('?').append(',');
			}
			buffer.deleteCharAt(buffer.length()-1);
			int count = db.delete("Train", "_id  in("+buffer+")", ids);
			if(count<=0)result=false;
		}
		return result;
	}

	/**
	 * Deletes every row and returns true no matter how many were removed.
	 */
	public boolean clearAll(){
		db.delete("Train", null, null);
		return true;
	}

}
