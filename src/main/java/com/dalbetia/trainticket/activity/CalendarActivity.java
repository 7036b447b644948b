/*
 * Lets the user pick a travel date from two month calendars and returns it to the caller. onCreate
 * reads an optional yyyy-MM-dd date from the startDateKey extra and marks it as checked in one of
 * the views. It hides the second view when 19 or more days remain in the current month. A tap in
 * either view reaches onDayChanged, which returns the chosen day string under selectedNameKey with
 * RESULT_OK and closes the screen.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.Widget.CalendarView;
import com.dalbetia.trainticket.Widget.DayChangeListener;
import com.dalbetia.trainticket.common.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseTitleActivity implements
		DayChangeListener {
	/**
	 * The start-date key is the bare class name, and the result key adds a suffix to it, so the
	 * two extras never share a name.
	 */
	public static String startDateKey = CalendarActivity.class.getName();
	public static String selectedNameKey = CalendarActivity.class.getName()
			+ "selected_name";
	private CalendarView currentMonthView;
	private CalendarView nextMonthView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_activity);
		setTitleText("选择日期");
		hideRightButtons();

		String initDate = getIntent().getStringExtra(startDateKey);

		currentMonthView = (CalendarView) findViewById(R.id.mycalendarView_cur);
		nextMonthView = (CalendarView) findViewById(R.id.mycalendarView_next);

		currentMonthView.setDayChangeListener(this);
		nextMonthView.setDayChangeListener(this);

		Calendar nowCal = Calendar.getInstance();
		if (initDate != null) {
			// Cloning the current calendar keeps its calendar type and time zone, and setTime then
			// moves it to the parsed date.
			Calendar initDateCal = (Calendar) nowCal.clone();
			Date dd = DateUtil.parseDate(initDate, "yyyy-MM-dd");// initDate为字符串
			initDateCal.setTime(dd);

			currentMonthView.setCalendar(null);
			
			// A date in the current month is checked in the first view, and the second view moves
			// to the following month. A date in a later month, January after December included,
			// is shown and checked in the second view.
			if (initDateCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)) {
				currentMonthView.setInitCheckedDay(initDateCal);
				initDateCal.add(Calendar.MONTH, 1);
				nextMonthView.setCalendar(initDateCal);
			} else if (initDateCal.after(nowCal)) {
				nextMonthView.setCalendar(initDateCal);
				nextMonthView.setInitCheckedDay(initDateCal);
			}

		}

		// Example: in a 31-day month on the 10th, 21 days remain, so only the current month shows.
		// On the 13th, 18 remain, so the next month stays visible.
		int daysInMonth = nowCal.getActualMaximum(Calendar.DATE);
		int monthlyRest = daysInMonth - nowCal.get(Calendar.DATE);
		if (monthlyRest >= 19) {
			nextMonthView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDayChanged(String choosenDayStr) {
		// The caller gets the day exactly as the calendar view reported it.
		Intent intent = new Intent();
		intent.putExtra(selectedNameKey, choosenDayStr);
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

}
