/*
 * Stores notices per user phone in the local Message table through a shared instance with a
 * writable database. is_read is kept as text, and queryUnread matches it literally.
 */
package com.dalbetia.trainticket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbetia.trainticket.TrainDbHelper;

public class MessageDao {
	private TrainDbHelper helper;
	public SQLiteDatabase db;
	private Context context=null;

	public MessageDao(Context context) {
		this.context = context;
		helper = new TrainDbHelper(context);
		db = helper.getWritableDatabase();
	}

	public static MessageDao getInstance(Context context){
		synchronized (MessageDao.class) {
			if(instance==null){
				instance = new MessageDao(context);
			}
		}
		return instance;
	}

	private static MessageDao instance;

	/**
	 * Only rows whose is_read is exactly the text "false" count as unread, so insertMessage and
	 * markRead must pass that same spelling.
	 */
	public Cursor queryUnread(String phone){
		String where="user_phone = ? and is_read = ?";
		String[] value = new String[]{phone,"false"};
		return db.query("Message", null, where, value, null, null, null);
	}

	public Cursor queryByPhone(String phone){
		String where="user_phone = ? ";
		String[] value = new String[]{phone};
		return db.query("Message", null, where, value, null, null, null);
	}

	public boolean markRead(String id,String isRead){

		ContentValues cv = new ContentValues();
		cv.put("is_read",isRead);

		// Updates by primary key _id. The affected-row count is discarded, so the method returns
		// true even when no row matched.
		db.update("Message", cv, "_id  =?",new String[]{id});
		return true;
	}

	public boolean insertMessage(String content,String time,String name,String phone,String isRead){

		ContentValues cv = new ContentValues();
		cv.put("notice_content", content);
		cv.put("notice_time", time);
		cv.put("notice_name", name);
		cv.put("user_phone", phone);
		cv.put("is_read", isRead);

		long ret = db.insert("Message", null, cv);
		if(ret==-1) return false;
		return true;
	}
}
