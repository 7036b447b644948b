/*
 * Turns the server's message reply into local rows. onResponse parses message_list with Gson into
 * SysMessage objects, and storeMessages loads the current user's stored rows from MessageDao into
 * a set of keys. It then inserts only the messages whose key is new, and syncDone signals the
 * optional handler. A reply and a network error both end in syncDone, so a waiting screen is told
 * in either case.
 */
package com.dalbetia.trainticket.dao;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;

import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.entity.SysMessage;
import com.dalbetia.trainticket.net.ResponseCallback;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles receiveMessages' reply: stores each message in "message_list" for the user's phone as
 * unread, skipping one already stored, then tells the handler, if any, that the sync is done.
 */
public class SysMessageCallback implements ResponseCallback {
	private final Activity activity;
	private final Handler handler;

	public SysMessageCallback(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public boolean onResponse(JSONObject json) {
		try {
			// Only a return_code of "000" leads to storing. Any other code, or a missing key that
			// throws JSONException, stores nothing but still reaches syncDone below.
			if ("000".equals(json.getString("return_code"))) {
				SysMessage[] messages = new Gson().fromJson(
						json.getJSONArray("message_list").toString(), SysMessage[].class);
				storeMessages(messages);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		syncDone();
		return true;
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		// The sync has ended all the same, so a waiting login screen is not left open.
		syncDone();
	}

	private void storeMessages(SysMessage[] messages) {
		String phone = ((TApplication) activity.getApplication()).getUserInfo().getUserPhone();
		MessageDao dao = MessageDao.getInstance(activity);
		// A message counts as stored when the phone already has a row with its title, time and
		// content.
		Set<String> stored = new HashSet<String>();
		Cursor cursor = dao.queryByPhone(phone);
		while (cursor.moveToNext()) {
			stored.add(messageKey(cursor.getString(cursor.getColumnIndex("notice_name")),
					cursor.getString(cursor.getColumnIndex("notice_time")),
					cursor.getString(cursor.getColumnIndex("notice_content"))));
		}
		cursor.close();
		for (SysMessage message : messages) {
			String key = messageKey(message.getNotice_name(), message.getNotice_time(),
					message.getNotice_content());
			// Set.add returns false for a key already present, which also drops a message repeated
			// within the same reply.
			if (stored.add(key)) {
				dao.insertMessage(message.getNotice_content(), message.getNotice_time(),
						message.getNotice_name(), phone, "false");
			}
		}
	}

	private static String messageKey(String name, String time, String content) {
		// String concatenation turns a null part into "null", so a null field from the reply
		// matches a null column read from the cursor.
		return name + "\n" + time + "\n" + content;
	}

	private void syncDone() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
