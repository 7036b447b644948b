/*
 * Maintains saved passengers in the local passenger table through a shared instance with a
 * writable database. Rows are listed, added, edited by _id, or removed in batches, and each write
 * reports success as a boolean.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class PassengerDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;

	public PassengerDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	public static PassengerDao getInstance(Context context){
		synchronized (PassengerDao.class) {
			if(instance==null){
				instance = new PassengerDao(context);
			}
		}
		return instance;
	}

	private static PassengerDao instance;

	public Cursor queryAll(){
		return db.query("passenger", null, null, null, null, null, null);
	}

	public boolean insertPassenger(String passId,String passName,String passType,String passPhone,String cardId,String cardType){

		ContentValues cv = new ContentValues();
		cv.put("pass_id", passId);
		cv.put("pass_name", passName);
		cv.put("pass_type", passType);
		cv.put("pass_phone", passPhone);
		cv.put("card_id", cardId);
		cv.put("card_type", cardType);


		long ret = db.insert("passenger", null, cv);
		if(ret==-1) return false;
		return true;
	}

	public boolean updatePassenger(String id,String passId,String passName,String passType,String passPhone,String cardId,String cardType){

		ContentValues cv = new ContentValues();
		cv.put("pass_id", passId);
		cv.put("pass_name", passName);
		cv.put("pass_type", passType);
		cv.put("pass_phone", passPhone);
		cv.put("card_id", cardId);
		cv.put("card_type", cardType);


		// Success means at least one row with this _id was changed.
		int count = db.update("passenger",cv, "_id  =?",new String[]{id});
		return count > 0;
	}

	/**
	 * With no ids nothing is deleted and true is returned; otherwise false means none of the
	 * listed ids existed.
	 */
	public boolean deletePassengers(String... ids){
		boolean result=true;
		if(ids.length>0){
			// Builds one placeholder per id. Three ids give "?,?,?" once the trailing comma is
			// removed, so the clause becomes "_id in(?,?,?)", bound to the ids in order.
			StringBuffer buffer = new StringBuffer();
			for(String id:ids){
				buffer.append('?').append(',');
			}
			buffer.deleteCharAt(buffer.length()-1);
			int count = db.delete("passenger", "_id in("+buffer+")", ids);
			if(count<=0)result=false;
		}
		return result;
	}
}
