/*
 * Per-row cache of a system message item's three text views, filled by
 * SystemMessageViewBinder.setupView and kept as the row's tag.
 */
package com.dalbetia.trainticket.activity;

import android.widget.TextView;

class SystemMessageHolder {
	TextView timeView;
	TextView titleView;
	TextView contentView;
	final SystemMessageActivity activity;

	SystemMessageHolder(SystemMessageActivity systemMessageActivity) {
		this.activity = systemMessageActivity;
	}
}
