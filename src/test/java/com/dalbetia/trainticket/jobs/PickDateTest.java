/*
 * Opens the calendar from the query screen, collects its enabled day cells and checks that exactly
 * the 19 days from today to today plus 18 can be picked. Cells are found by walking the two month
 * views and keying each enabled TextView whose tag is a Long time by its formatted date; the
 * TreeMap keeps them in date order so the key list compares directly with the expected list. The
 * started field keeps the request intent so the calendar's result can be delivered back to the
 * query screen against it.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.CalendarActivity;
import com.dalbetia.trainticket.activity.TrainQueryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Picking the travel date on the calendar. */
public class PickDateTest extends AppTestBase {

	/**
	 * Offset 0 gives today in yyyy-MM-dd form and 18 the last pickable day; other tests reuse it
	 * for list dates.
	 */
	public static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
	}

	/** The day cells shown and enabled on the calendar's month views, by date. */
	static Map<String, View> pickableDays(Activity calendar) {
		Map<String, View> days = new TreeMap<String, View>();
		collect(calendar.findViewById(R.id.mycalendarView_cur), days);
		collect(calendar.findViewById(R.id.mycalendarView_next), days);
		return days;
	}

	private static void collect(View view, Map<String, View> days) {
		// A hidden view is skipped together with its children, so a month view that is not shown
		// adds no days.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), days);
			}
		} else if (view instanceof TextView && view.isEnabled() && view.getTag() instanceof Long) {
			// yyyy-MM-dd strings sort the same way as the dates they name, so the map's key order
			// is date order.
			days.put(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Long) view.getTag()), view);
		}
	}

	private Intent started;

	private CalendarActivity openCalendar(TrainQueryActivity query) {
		query.findViewById(R.id.queryticketdate).performClick();
		// Kept so the result can later be passed back against this same request.
		started = shadowOf(query).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
	}

	@Test
	public void onlyTodayToTodayPlus18CanBePickedAndThePickComesBack() throws Exception {
		List<String> window = new ArrayList<String>();
		for (int i = 0; i <= 18; i++) {
			window.add(day(i));
		}
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		CalendarActivity calendar = openCalendar(query);
		Map<String, View> days = pickableDays(calendar);
		assertEquals(window, new ArrayList<String>(days.keySet()));
		assertEquals("今天", ((TextView) days.get(day(0))).getText().toString());

		days.get(day(18)).performClick();
		assertTrue(calendar.isFinishing());
		Intent result = shadowOf(calendar).getResultIntent();
		assertEquals(day(18), result.getStringExtra(CalendarActivity.selectedNameKey));
		// Delivering the result by hand is what makes the query screen update its date text.
		shadowOf(query).receiveResult(started, Activity.RESULT_OK, result);
		String shown = ((TextView) query.findViewById(R.id.starttime)).getText().toString();
		assertTrue(shown, shown.startsWith(day(18) + " 星期"));

		// Opened again on the picked day, the same window can be picked.
		assertEquals(window, new ArrayList<String>(pickableDays(openCalendar(query)).keySet()));
	}
}
