/*
 * Month grid widget of 42 day cells, each styled as past, today, bookable future or out of range,
 * with arrows to move between months. setCalendar picks the month and calls refreshCalendar, which
 * lays dates 1..N into the cells after the weekday offset, tags each cell with its time in
 * milliseconds and enables clicks on enabled days only. A click highlights the cell, writes the
 * date to an optional result TextView and reports it to the DayChangeListener. currentMonth is
 * changed in place by layout and navigation, so it must be set before refreshCalendar or
 * getIndexAndCount runs.
 */
package com.dalbetia.trainticket.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class CalendarView extends LinearLayout implements View.OnClickListener{

	private TextView dateTitleView;
	private ImageView afterMonthArrow;
	private ImageView beforeMonthArrow;
	private ArrayList<TextView> dayViews ;
	private DayChangeListener dayChangeListener;
	private String selectedDateText = null;
	/**
	 * Captured once at construction, including the time of day; every past, today and future
	 * decision compares against this instant.
	 */
	private Calendar today = Calendar.getInstance();
	/**
	 * Working calendar for the displayed month. After refreshCalendar it sits on the month's last
	 * day, and the next-month arrow depends on that.
	 */
	private Calendar currentMonth;
	private TextView resultTextView;
	private Context context;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(context, R.layout.home_calendar, this);
		dayViews = new ArrayList<TextView>();
		dateTitleView = (TextView) this.findViewById(R.id.curDayTextView);
		afterMonthArrow = (ImageView) this.findViewById(R.id.afterMonthImageView);
		beforeMonthArrow = (ImageView) this.findViewById(R.id.beforeMonthImageView);
		afterMonthArrow.setOnClickListener(this);
		beforeMonthArrow.setOnClickListener(this);
		// 42 cells make six rows of seven, enough for a 31-day month whose first falls in the last
		// column (6 leading blanks + 31 = 37).
		dayViews.add((TextView) this.findViewById(R.id.day0TextView));
		dayViews.add((TextView) this.findViewById(R.id.day1TextView));
		dayViews.add((TextView) this.findViewById(R.id.day2TextView));
		dayViews.add((TextView) this.findViewById(R.id.day3TextView));
		dayViews.add((TextView) this.findViewById(R.id.day4TextView));
		dayViews.add((TextView) this.findViewById(R.id.day5TextView));
		dayViews.add((TextView) this.findViewById(R.id.day6TextView));
		dayViews.add((TextView) this.findViewById(R.id.day7TextView));
		dayViews.add((TextView) this.findViewById(R.id.day8TextView));
		dayViews.add((TextView) this.findViewById(R.id.day9TextView));
		dayViews.add((TextView) this.findViewById(R.id.day10TextView));
		dayViews.add((TextView) this.findViewById(R.id.day11TextView));
		dayViews.add((TextView) this.findViewById(R.id.day12TextView));
		dayViews.add((TextView) this.findViewById(R.id.day13TextView));
		dayViews.add((TextView) this.findViewById(R.id.day14TextView));
		dayViews.add((TextView) this.findViewById(R.id.day15TextView));
		dayViews.add((TextView) this.findViewById(R.id.day16TextView));
		dayViews.add((TextView) this.findViewById(R.id.day17TextView));
		dayViews.add((TextView) this.findViewById(R.id.day18TextView));
		dayViews.add((TextView) this.findViewById(R.id.day19TextView));
		dayViews.add((TextView) this.findViewById(R.id.day20TextView));
		dayViews.add((TextView) this.findViewById(R.id.day21TextView));
		dayViews.add((TextView) this.findViewById(R.id.day22TextView));
		dayViews.add((TextView) this.findViewById(R.id.day23TextView));
		dayViews.add((TextView) this.findViewById(R.id.day24TextView));
		dayViews.add((TextView) this.findViewById(R.id.day25TextView));
		dayViews.add((TextView) this.findViewById(R.id.day26TextView));
		dayViews.add((TextView) this.findViewById(R.id.day27TextView));
		dayViews.add((TextView) this.findViewById(R.id.day28TextView));
		dayViews.add((TextView) this.findViewById(R.id.day29TextView));
		dayViews.add((TextView) this.findViewById(R.id.day30TextView));
		dayViews.add((TextView) this.findViewById(R.id.day31TextView));
		dayViews.add((TextView) this.findViewById(R.id.day32TextView));
		dayViews.add((TextView) this.findViewById(R.id.day33TextView));
		dayViews.add((TextView) this.findViewById(R.id.day34TextView));
		dayViews.add((TextView) this.findViewById(R.id.day35TextView));
		dayViews.add((TextView) this.findViewById(R.id.day36TextView));
		dayViews.add((TextView) this.findViewById(R.id.day37TextView));
		dayViews.add((TextView) this.findViewById(R.id.day38TextView));
		dayViews.add((TextView) this.findViewById(R.id.day39TextView));
		dayViews.add((TextView) this.findViewById(R.id.day40TextView));
		dayViews.add((TextView) this.findViewById(R.id.day41TextView));
		
		// Both arrows start invisible; updateArrowStates only enables or disables them.
		setArrowVisible(View.INVISIBLE);
	}



	private void styleDayView(TextView dayView, String dayText,
			int textColorRes, int bgRes, boolean enable) {
		dayView.setText(dayText);
		dayView.setEnabled(enable);
		// Disabled cells get no click listener, so onClick never receives a past or out-of-range
		// day.
		dayView.setOnClickListener(enable ? this : null);
		dayView.setTextColor(getResources().getColor(textColorRes));
		dayView.setBackgroundResource(bgRes);
	}

	private void resetDayViews() {
		int size = dayViews.size();
		for (int index = 0; index < size; index++) {
			styleDayView(dayViews.get(index), "",
					R.color.common_calendar_gray,R.color.common_transparent,
					false);
		}
	}

	/**
	 * Next is enabled while the displayed month's instant lies between today and 180 days ahead
	 * (180 × 86,400,000 = 15,552,000,000 ms). Previous is enabled only when the displayed month's
	 * first day is later than today, so the month that contains today cannot go back.
	 */
	private void updateArrowStates() {
		long thisMonthTime = currentMonth.getTimeInMillis();
		long todayTime = today.getTimeInMillis();
		long monthInAdvance = todayTime + 1000L * 60 * 60 * 24 * 180;
		afterMonthArrow.setEnabled(thisMonthTime >=todayTime
				&& thisMonthTime <= monthInAdvance) ;

		Calendar previous = (Calendar) currentMonth.clone();
		previous.set(Calendar.DAY_OF_MONTH, 1);
		beforeMonthArrow.setEnabled(previous.getTimeInMillis() > todayTime);
	}

	private void setArrowVisible(int visible) {
		this.afterMonthArrow.setVisibility(visible);
		this.beforeMonthArrow.setVisibility(visible);
	}
	
	public void refreshCalendar() {
		int dateNum = 1;
		resetDayViews();
		int[] indexAndCount = getIndexAndCount();
		for (int index = 0; index < dayViews.size(); index++) {
			int dayBgRes = R.color.whitesmoke;
			int dayTextRes = R.color.common_calendar_gray;
			boolean isEnable = false;
			TextView dayView = dayViews.get(index);
			// Example: a 30-day month whose first falls on a Wednesday gives index 4 and count 30.
			// Cells 0..2 are hidden but keep their space, cells 3..32 get dates 1..30, and cells
			// above 32 are removed from the layout.
			if (index < indexAndCount[0] - 1) {
				dayView.setVisibility(View.INVISIBLE);
				continue;
			} else if (index > indexAndCount[1] + indexAndCount[0] - 2) {
				dayView.setVisibility(View.GONE);
				continue;
			} else {
				currentMonth.set(Calendar.DAY_OF_MONTH, dateNum);
				
				dayView.setTag(currentMonth.getTimeInMillis());
				String dayText = TimeUtil.formatTime(currentMonth.getTimeInMillis(), "dd");
				// 不同时间的样式设置
				switch (currentMonth.compareTo(today)) {
				case -1:// 过去
					dayBgRes = R.color.white;
					dayTextRes = R.color.common_calendar_gray;
					isEnable = false;
					break;
				case 0:// 当天
					dayTextRes = R.color.head;
					dayText = "今天";
					isEnable = true;
					break;
				case 1:// 将来
					// A future day is enabled only when TimeUtil.isWithinDays accepts it with 19.
					if (TimeUtil.isWithinDays(currentMonth, today, 19)){
						dayTextRes = R.color.head;
						isEnable = true;
					}
					else{
						dayTextRes = R.color.common_calendar_gray;
						isEnable = false;
					}
					dayBgRes = R.color.white;
					break;
				default:
					dayBgRes = R.color.white;
					dayTextRes = R.color.common_calendar_gray;
					isEnable = true;
					break;
				}
				styleDayView(dayView, dayText, dayTextRes, dayBgRes, isEnable);
				dateNum++;
			}
		}
		updateArrowStates();
		dateTitleView.setText(TimeUtil.formatTime(currentMonth.getTimeInMillis(), "yyyy年MM月"));
	}

	public void setCalendar(Calendar cal) {
		// Cloning keeps the caller's calendar and today from being changed by the in-place edits
		// that follow; null shows the current month.
		currentMonth = cal == null ? (Calendar) today.clone() : (Calendar) cal.clone();
		refreshCalendar();
	}

	/**
	 * Returns the weekday of the first (SUNDAY = 1 to SATURDAY = 7) and the number of days in the
	 * month. roll wraps DAY_OF_MONTH from 1 to the last day without changing the month, so a
	 * 28-day February yields 28, and currentMonth is left on that day.
	 */
	public int[] getIndexAndCount() {
		currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		int index = currentMonth.get(Calendar.DAY_OF_WEEK);
		currentMonth.roll(Calendar.DAY_OF_MONTH, -1);
		int count = currentMonth.get(Calendar.DAY_OF_MONTH);
		return new int[] { index, count };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beforeMonthImageView:
			// Moving to day 1 and subtracting one day lands on the last day of the previous month.
			currentMonth.set(Calendar.DAY_OF_MONTH, 1);
			currentMonth.setTimeInMillis(currentMonth.getTimeInMillis()-1000L*60*60*24);
			refreshCalendar();
			break;
		case R.id.afterMonthImageView:
			// Because currentMonth sits on the last day, one day later is the first of the next
			// month.
			currentMonth.setTimeInMillis(currentMonth.getTimeInMillis()+1000L*60*60*24);
			refreshCalendar();
			break;
		default:
			if (v instanceof TextView) {
				TextView selectedDayView = (TextView)v;
				selectedDayView.setBackgroundResource(R.color.head);
				selectedDayView.setTextColor(this.getResources().getColor(R.color.white));
				// refreshCalendar tags every enabled cell before it enables it, so the cast to
				// Long holds for clicks on day cells.
				long timeInMillis = (Long) selectedDayView.getTag();
				if(null != resultTextView){
					resultTextView.setTag(timeInMillis);
					resultTextView.setText(TimeUtil.formatDateWithWeekday(context, timeInMillis));
				}
				selectedDateText = TimeUtil.formatDate(context, timeInMillis);
				if(null != dayChangeListener)
					dayChangeListener.onDayChanged(selectedDateText);
			}
			break;
		}
	}

	public void setDayChangeListener(DayChangeListener dayChangeListener) {
		this.dayChangeListener = dayChangeListener;
	}
	
	/**
	 * Highlights the cell for the calendar's day using the same offset as refreshCalendar: with
	 * the first on a Wednesday (4), day 10 maps to cell 10 + 4 - 2 = 12. The passed calendar is
	 * left on day 1, and the highlight lands on the right cell only if the grid shows the same
	 * month.
	 */
	public void setInitCheckedDay(Calendar calendar) {
		int initDate = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		TextView selectedDayView = dayViews.get(initDate+week-2);
		selectedDayView.setBackgroundResource(R.color.head);
		selectedDayView.setTextColor(this.getResources().getColor(R.color.white));
	}

	public void setResultTextView(TextView resultTextView) {
		this.resultTextView = resultTextView;
	}
	
}
