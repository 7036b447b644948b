/*
 * Creates and fills rows of the system message list. setupView caches the title, time and content
 * views in a SystemMessageHolder and stores it as the row tag. bindView colours the row by read
 * state, sets its three texts and attaches a MessageToggleClickListener to the content view, which
 * later flips the tag and colours set here.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.SysMessage;

class SystemMessageViewBinder implements ItemViewCallback {
	final SystemMessageActivity activity ;

	SystemMessageViewBinder(SystemMessageActivity systemMessageActivity) {
		this.activity = systemMessageActivity;
	}

	@Override
	public void setupView(View row, int position, GenericListAdapter adapter) {
		SystemMessageHolder holder = new SystemMessageHolder(activity);
		holder.titleView = (TextView) row.findViewById(R.id.item_sysmsg_title);
		holder.timeView = (TextView) row.findViewById(R.id.item_sysmsg_time);
		holder.contentView = (TextView) row.findViewById(R.id.item_sysmsg_content);
		row.setTag(holder);
	}

	@Override
	public void bindView(View row, int position, GenericListAdapter adapter) {

		SystemMessageHolder holder = (SystemMessageHolder) row.getTag();
		SysMessage entity = (SysMessage) adapter.getItem(position);
		// Each bind resets the toggle tag to "shink", so the first tap on a freshly bound row
		// always takes the expand branch.
		holder.contentView.setTag("shink");
		// isRead is compared as text: "false" draws black and "true" gray. Any other value keeps
		// whatever colours the recycled row last had, and a null value throws
		// NullPointerException.
		if (entity.getIsRead().equals("false")) {
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
			holder.timeView.setTextColor(activity.getResources().getColor(R.color.black));
			holder.contentView.setTextColor(activity.getResources().getColor(R.color.black));
		} else if (entity.getIsRead().equals("true")) {
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.timeView.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.contentView.setTextColor(activity.getResources().getColor(R.color.gray));
		}

		holder.titleView.setText(entity.getNotice_name());
		holder.timeView.setText(entity.getNotice_time());
		holder.contentView.setText(entity.getNotice_content());

		// A new handler is attached on every bind so it holds this position's message and holder
		// rather than an earlier one's.
		holder.contentView.setOnClickListener(new MessageToggleClickListener(this, entity, holder));
	}
}
