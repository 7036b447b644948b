/*
 * Lists the current user's stored system messages. loadMessages reads the rows for the user's
 * phone from MessageDao into the messages list. onCreate wraps that same list in a
 * GenericListAdapter, with SystemMessageViewBinder building the rows. An empty-state hint is shown
 * instead when no rows were loaded.
 */
package com.dalbetia.trainticket.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.dao.MessageDao;
import com.dalbetia.trainticket.entity.SysMessage;
import com.dalbetia.trainticket.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseTitleActivity {

	
	/**
	 * Shared with the adapter, so it must be filled before the list is shown; loadMessages clears
	 * and refills it in place.
	 */
	List<SysMessage> messages = new ArrayList<SysMessage>();
	ItemViewCallback adapterCallback = new SystemMessageViewBinder(this);

	private  GenericListAdapter<SysMessage> messageAdapter;
	private  TextView emptyHintView;
	private  ListView messageList;
	
	public void loadMessages(){
		// With no UserInfo, the query runs with an empty phone.
		String phone = "";
		TApplication app = (TApplication) getApplication();
		UserInfo userInfo = app.getUserInfo();
		if (userInfo != null) {
			phone = userInfo.getUserPhone();
		}
		Cursor cursor = MessageDao.getInstance(this)
				.queryByPhone(phone);
		messages.clear();
		// Each row's columns are looked up by name and copied as strings, including _id and
		// is_read.
		while (cursor.moveToNext()) {
			SysMessage msg = new SysMessage();
			String content = cursor.getString(cursor
					.getColumnIndex("notice_content"));
			String time = cursor.getString(cursor
					.getColumnIndex("notice_time"));
			String name = cursor.getString(cursor
					.getColumnIndex("notice_name"));
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String isRead = cursor.getString(cursor
					.getColumnIndex("is_read"));
			msg.setNotice_content(content);
			msg.setNotice_name(name);
			msg.setNotice_time(time);
			msg.setId(id);
			msg.setIsRead(isRead);
			messages.add(msg);
		}
		// The cursor is closed once every row has been copied, and the message objects keep no
		// link to it.
		cursor.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmessage);
		hideRightButtons();
		setTitleText("系统消息");
		messageList = (ListView) findViewById(R.id.atv_sysmsg_listview);
		emptyHintView = (TextView) findViewById(R.id.atv_sysmsg_noindicate);
		loadMessages();
		messageAdapter = new GenericListAdapter<SysMessage>(this, messages, R.layout.list_item_sysmsg, adapterCallback);
		messageList.setAdapter(messageAdapter);
		// The hint shows only when no messages were loaded.
		if(messageList.getCount()==0){
			emptyHintView.setVisibility(View.VISIBLE);
		}else{
			emptyHintView.setVisibility(View.GONE);
		}
	}

}
