/*
 * Keeps delivery addresses in the local receiver table through a shared instance with a writable
 * database. Addresses are listed, added, replaced field by field using _id, or deleted in batches.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class ReceiverDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;

	public ReceiverDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Lazily creates one instance under the class lock; the first caller's Context is the one
	 * kept.
	 */
	public static ReceiverDao getInstance(Context context){
		synchronized (ReceiverDao.class) {
			if(instance==null){
				instance = new ReceiverDao(context);
			}
		}
		return instance;
	}

	private static ReceiverDao instance;

	public Cursor queryAll(){
		return db.query("receiver", null, null, null, null, null, null);
	}


	public boolean updateReceiver(String id,String address_id,String addressee,String zip_code,String address_name,String user_phone){

		ContentValues cv = new ContentValues();
		cv.put("address_id", address_id);
		cv.put("addressee", addressee);
		cv.put("zip_code", zip_code);
		cv.put("address_name", address_name);
		cv.put("user_phone", user_phone);

		// All five columns are overwritten, so a null argument writes null; true means the _id
		// matched at least one row.
		int count = db.update("receiver", cv, "_id  =?",new String[]{id});
		return count > 0;
	}

	public boolean deleteReceivers(String... ids){
		boolean result=true;
		if(ids.length>0){
			// Two ids yield "_id in(?,?)". An empty argument list skips the delete and still
			// returns true.
			StringBuffer buffer = new StringBuffer();
			for(String id:ids){
				buffer.append('?').append(',');
			}
			buffer.deleteCharAt(buffer.length()-1);
			int count = db.delete("receiver", "_id in("+buffer+")", ids);
			if(count<=0)result=false;
		}
		return result;
	}

	public boolean insertReceiver(String address_id,String addressee,String zip_code,String address_name,String user_phone){

		ContentValues cv = new ContentValues();
		cv.put("address_id", address_id);
		cv.put("addressee", addressee);
		cv.put("zip_code", zip_code);
		cv.put("address_name", address_name);
		cv.put("user_phone", user_phone);

		long ret = db.insert("receiver", null, cv);
		if(ret==-1) return false;
		return true;
	}
}
