/*
 * Feeds hand-built server replies straight to SysVersionCallback and SysMessageCallback and checks
 * what they leave behind: the update flag on TApplication and the rows stored by MessageDao. One
 * PersonalcenterActity that is built but never set up is the context for all of it. It also holds
 * the saved login and the saved version. Each helper first writes that state, then calls the
 * callback.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.activity.PersonalcenterActity;
import com.dalbetia.trainticket.dao.MessageDao;
import com.dalbetia.trainticket.dao.SysMessageCallback;
import com.dalbetia.trainticket.dao.SysVersionCallback;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules under the start: which server version counts as newer, and the message sync's de-duplication. */
public class VersionAndMessageRulesTest extends AppTestBase {

	/**
	 * Built without setup; only its context and its application are used.
	 */
	private final Activity activity = Robolectric.buildActivity(PersonalcenterActity.class).get();

	/** Whether findSystemSetting's reply, with the installed version as TApplication stores it, offers the update. */
	private boolean offers(String code, String latest, String installed) throws Exception {
		TApplication app = (TApplication) activity.getApplication();
		// Cleared first so the result reflects only this reply.
		app.updateAvailable = false;
		TrainUtils.saveVersion(activity, installed);
		new SysVersionCallback(activity).onResponse(
				new JSONObject().put("return_code", code).put("version_no", latest));
		return app.updateAvailable;
	}

	@Test
	public void versionsCompareByNumberPerPart() throws Exception {
		// Parts compare as numbers and a missing part counts as 0: 1.10 is newer than 1.9 since 10
		// > 9, and 1.0.1 is newer than 1.0 since 1 > 0. 1 equals 1.0, and equal versions offer
		// nothing.
		assertEquals(true, offers("000", "1.10", "1.9"));
		assertEquals(false, offers("000", "1.9", "1.10"));
		assertEquals(true, offers("000", "1.0.1", "1.0"));
		assertEquals(false, offers("000", "1", "1.0"));
		assertEquals(false, offers("000", "1.1", "1.1"));
		assertEquals(false, offers("001", "9.9", "1.0")); // a refused check offers nothing
	}

	private static JSONObject message(String name, String time) throws Exception {
		// The content is derived from the name, so only the name and the time tell messages apart.
		return new JSONObject().put("notice_name", name).put("notice_time", time).put("notice_content", name + "的内容");
	}

	/**
	 * Counts all rows or only unread rows stored under the phone, closing the cursor before
	 * returning.
	 */
	private int count(boolean unreadOnly, String phone) {
		MessageDao dao = MessageDao.getInstance(activity);
		Cursor cursor = unreadOnly ? dao.queryUnread(phone) : dao.queryByPhone(phone);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/**
	 * The login is saved before each reply because the stored messages are filed under the saved
	 * phone, as the counts per phone below show.
	 */
	private void sync(String phone, JSONObject... messages) throws Exception {
		TrainUtils.saveLogin(activity, "10001", "123456", phone, "sid");
		new SysMessageCallback(activity, null).onResponse(
				new JSONObject().put("return_code", "000").put("message_list", new JSONArray(messages)));
	}

	@Test
	public void syncStoresEachMessageOncePerPhoneAndKeepsReadMarks() throws Exception {
		JSONObject a = message("通知", "2026-01-01 09:00:00");
		// The same message twice in one reply is stored once.
		sync("13912345678", a, a);
		assertEquals(1, count(false, "13912345678"));
		Cursor row = MessageDao.getInstance(activity).queryByPhone("13912345678");
		row.moveToFirst();
		// Marks the single stored row read through its _id.
		MessageDao.getInstance(activity).markRead(row.getString(row.getColumnIndex("_id")), "true");
		row.close();

		// Synced again with a message of the same title at another time, and one new.
		sync("13912345678", a, message("通知", "2026-01-02 09:00:00"), message("提醒", "2026-01-01 09:00:00"));
		// a adds nothing again, while the same title at a new time and the new title add one row
		// each: 3 rows, 2 of them unread, so a kept its read mark.
		assertEquals(3, count(false, "13912345678"));
		assertEquals(2, count(true, "13912345678"));

		// Another user on this phone gets the same message as their own.
		sync("13800000000", a);
		// The other phone gets its own unread copy of a, and the first phone's three rows stay as
		// they were.
		assertEquals(1, count(true, "13800000000"));
		assertEquals(3, count(false, "13912345678"));
	}
}
