/*
 * Handles taps on a system message's content text. Each tap toggles the text between 3 and 10
 * visible lines and swaps the trailing arrow icon. The first tap on an unread message marks it
 * read, both on the SysMessage and through MessageDao, and greys the whole row.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.entity.SysMessage;
import com.dalbetia.trainticket.dao.MessageDao;

class MessageToggleClickListener implements View.OnClickListener {
	final SystemMessageViewBinder binder;
	private final SysMessage message;
	private final SystemMessageHolder holder;

	MessageToggleClickListener(SystemMessageViewBinder binder, SysMessage entity, SystemMessageHolder holder) {
		this.binder = binder;
		this.message = entity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		TextView text = (TextView) v;
		// The view's tag stores the expand state and is reset to "shink" on each bind. Any other
		// tag leaves the lines unchanged, and a null tag throws NullPointerException.
		if (text.getTag().equals("shink")) {
			text.setMaxLines(10);
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.timeline_icon_more_under, 0);
			text.setTag("strech");
		} else if (text.getTag().equals("strech")) {
			text.setMaxLines(3);
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.timeline_icon_more, 0);
			text.setTag("shink");
		}

		// Setting isRead on the SysMessage the adapter holds makes later binds draw the row gray
		// without reloading it from storage.
		if (message.getIsRead().equals("false")) {
			message.setIsRead("true");
			MessageDao.getInstance(binder.activity).markRead(message.getId(), "true");

			holder.titleView.setTextColor(binder.activity.getResources().getColor(R.color.gray));
			holder.timeView.setTextColor(binder.activity.getResources().getColor(R.color.gray));
			holder.contentView.setTextColor(binder.activity.getResources().getColor(R.color.gray));
		}
	}
}
