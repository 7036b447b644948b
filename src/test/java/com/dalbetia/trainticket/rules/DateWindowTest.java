/*
 * Checks that the previous-day and next-day buttons of the train list and of the train detail are
 * enabled only while the neighbouring day stays inside the window. Each screen is opened on today
 * and on today+17. From today+17 one step forward lands on today+18 and must disable the next-day
 * button at once. The list must also end up with a new adapter after the step.
 */
package com.dalbetia.trainticket.rules;

import static com.dalbetia.trainticket.jobs.DetailAndFavouritesTest.listIntent;
import static com.dalbetia.trainticket.jobs.DetailAndFavouritesTest.waitForSeats;
import static com.dalbetia.trainticket.jobs.PickDateTest.day;
import static com.dalbetia.trainticket.jobs.SearchAndHistoryTest.openList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.TrainDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The date bars of the train list and the train detail (TimeUtil.isWithinDays): the day before
 * is off on today, the day after is off on today+18, both are on between.
 */
public class DateWindowTest extends AppTestBase {

	/**
	 * Packs both buttons' enabled states into one string, for example "before -" when only the
	 * earlier day may be picked, so one assertEquals checks both.
	 */
	private static String bar(Activity activity, int before, int after) {
		return (activity.findViewById(before).isEnabled() ? "before" : "-") + " "
				+ (activity.findViewById(after).isEnabled() ? "after" : "-");
	}

	/**
	 * Builds the extras the detail screen is given for G1001 from 武汉 to 长沙; only the date varies
	 * between calls.
	 */
	private static Intent detailIntent(String date) {
		return new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class).putExtra("train_date", date)
				.putExtra("train_code", "G1001").putExtra("from_station", "武汉").putExtra("arrive_station", "长沙")
				.putExtra("from_time", "07:00").putExtra("arrive_time", "08:18").putExtra("cost_time", "78");
	}

	@Test
	public void dateBarsStepOnlyWithinTodayToTodayPlus18() throws Exception {
		int before = R.id.querybeforetoday, after = R.id.queryaftertoday;
		assertEquals("- after", bar(openList(listIntent("武汉", "长沙", day(0))), before, after));
		Activity list = openList(listIntent("武汉", "长沙", day(17)));
		assertEquals("before after", bar(list, before, after));
		final ListView trains = (ListView) list.findViewById(R.id.ticket_lists_listview);
		// The adapter shown before the step is kept so the wait below passes only once the list
		// holds a different adapter object.
		final Object shown = trains.getAdapter();
		list.findViewById(after).performClick();
		// The next-day button is already off right after the click, before the new day's list has
		// arrived.
		assertEquals("before -", bar(list, before, after));
		waitFor(() -> trains.getAdapter() != shown);

		before = R.id.selecttablebeforetoday;
		after = R.id.selecttableaftertoday;
		assertEquals("- after", bar(waitForSeats(detailIntent(day(0))), before, after));
		Activity detail = waitForSeats(detailIntent(day(17)));
		assertEquals("before after", bar(detail, before, after));
		detail.findViewById(after).performClick();
		assertEquals("before -", bar(detail, before, after));
	}
}
