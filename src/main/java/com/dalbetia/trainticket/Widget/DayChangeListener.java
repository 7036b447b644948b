/*
 * Callback contract that carries a picked calendar day as text.
 */
package com.dalbetia.trainticket.Widget;

/**
 * Told by CalendarView when a day is picked, with the picked date as text.
 */
public interface DayChangeListener {

	void onDayChanged(String date);
}
