/*
 * Keeps the detail screen's previous-day and next-day controls in step with the chosen date. After
 * each text change it parses the date and runs two TimeUtil.isWithinDays checks against the
 * current time. It greys out and disables a control whose check fails, and restores it when the
 * check passes.
 */
package com.dalbetia.trainticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.TimeUtil;

import java.util.Calendar;
import java.util.Date;

class DetailDateWatcher implements TextWatcher {
	final TrainDetailActivity activity ;

	DetailDateWatcher(TrainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Calendar start = Calendar.getInstance();
		// The clone gives end the same calendar type and zone as start before setTime replaces its
		// instant.
		Calendar end = (Calendar) start.clone();
		// The date is read from activity.dateView, not from s; text from "星期" onward (the weekday)
		// is dropped and the rest is parsed as yyyy-MM-dd.
		Date date = DateUtil.parseDate(activity.dateView.getText().toString().trim().split("星期")[0].trim(), "yyyy-MM-dd");
		end.setTime(date);
		if (!TimeUtil.isWithinDays(start, end, 0)) {
			activity.beforeTodayView.setTextColor(activity. getResources().getColor(R.color.gray));
			activity.beforeTodayView.setEnabled(false);
		} else {
			activity.beforeTodayView.setTextColor(activity. getResources().getColor(R.color.head));
			activity.beforeTodayView.setEnabled(true);
		}
		// The next-day control uses the reversed argument order with 18, while the previous-day
		// check above uses 0.
		if (!TimeUtil.isWithinDays(end, start, 18)) {
			activity.afterTodayView.setEnabled(false);
			activity.afterTodayView.setTextColor(activity. getResources().getColor(R.color.gray));
		} else {
			activity.afterTodayView.setEnabled(true);
			activity.afterTodayView.setTextColor(activity. getResources().getColor(R.color.head));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
