/*
 * Searches trains from the query screen and checks the train list, its sorts and day steps, the
 * remembered route and the query history. City choices and history picks reach the query screen
 * through receiveResult, because started activities are only recorded, never run. The train list
 * loads asynchronously, so openList waits until rows follow its header. HistoryDao is read
 * directly to count stored queries, with rows closing each cursor it counts.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChooseCityActivity;
import com.dalbetia.trainticket.activity.RecordQueryActivity;
import com.dalbetia.trainticket.activity.TrainListActivity;
import com.dalbetia.trainticket.activity.TrainQueryActivity;
import com.dalbetia.trainticket.dao.HistoryDao;
import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching trains, and the query history. */
public class SearchAndHistoryTest extends AppTestBase {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of a query, the cursor closed. */
	public static int rows(Cursor cursor) {
		// The count is read before closing, since a closed cursor can no longer be queried.
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	static List<String> codes(ListView list) {
		List<String> codes = new ArrayList<String>();
		// Starts after the header views, because getItemAtPosition counts headers as positions.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			codes.add(((TrainInfo) list.getItemAtPosition(i)).getTrain_code());
		}
		return codes;
	}

	public static TrainListActivity openList(Intent intent) throws Exception {
		TrainListActivity activity = Robolectric.buildActivity(TrainListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.ticket_lists_listview);
		// Waits until at least one train row follows the headers; an empty result makes this wait
		// fail.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount());
		return activity;
	}

	@Test
	public void searchListsSortsStepsDaysAndKeepsTheRoute() throws Exception {
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		query.findViewById(R.id.starttrain).performClick();
		// The city chooser's result carries both cities, so one result sets the whole route.
		shadowOf(query).receiveResult(shadowOf(query).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra(ChooseCityActivity.startCityExtra, "武汉")
						.putExtra(ChooseCityActivity.arriveCityExtra, "长沙"));
		query.findViewById(R.id.search).performClick();
		// Two identical searches store one history row, as the count below shows.
		query.findViewById(R.id.search).performClick();
		Intent listIntent = shadowOf(query).getNextStartedActivity();
		assertEquals(1, rows(HistoryDao.getInstance(query).queryAll()));

		// The list for the route and date, in the three sorts.
		TrainListActivity trains = openList(listIntent);
		assertEquals("武汉  至  长沙", trains.getTitleText());
		// The list opens two days ahead, the query screen's default date here.
		assertTrue(text(trains, R.id.querylisttarttime).startsWith(PickDateTest.day(2) + " 星期"));
		final ListView list = (ListView) trains.findViewById(R.id.ticket_lists_listview);
		// The default order puts Z11 first; end-early and cost-min put G1001 first, and
		// start-early restores the default.
		assertEquals(Arrays.asList("Z11", "G1001"), codes(list));
		trains.findViewById(R.id.train_lists_end_early).performClick();
		assertEquals(Arrays.asList("G1001", "Z11"), codes(list));
		trains.findViewById(R.id.train_lists_start_early).performClick();
		assertEquals(Arrays.asList("Z11", "G1001"), codes(list));
		trains.findViewById(R.id.train_lists_cost_min).performClick();
		assertEquals(Arrays.asList("G1001", "Z11"), codes(list));

		// The day after, then the day before, each asked of the server again.
		for (int[] step : new int[][] { { R.id.queryaftertoday, 3 }, { R.id.querybeforetoday, 2 } }) {
			// The adapter is captured so the wait can tell when reloaded data has replaced it.
			final ListAdapter shown = list.getAdapter();
			trains.findViewById(step[0]).performClick();
			assertTrue(text(trains, R.id.querylisttarttime).startsWith(PickDateTest.day(step[1]) + " 星期"));
			waitFor(() -> list.getAdapter() != shown);
		}
		// The reloaded day is shown in the default order, not in the last sort picked.
		assertEquals(Arrays.asList("Z11", "G1001"), codes(list));

		// Next time the query screen starts on the same route; high-speed only leaves the G train.
		TrainQueryActivity again = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		assertEquals("武汉", text(again, R.id.starttrain));
		assertEquals("长沙", text(again, R.id.endtrain));
		// The high-speed filter drops Z11, leaving only the G train.
		again.findViewById(R.id.Only_check_Rail_rel).performClick();
		again.findViewById(R.id.search).performClick();
		View gdList = openList(shadowOf(again).getNextStartedActivity()).findViewById(R.id.ticket_lists_listview);
		assertEquals(Arrays.asList("G1001"), codes((ListView) gdList));
		// Searching the remembered route again adds no history row.
		assertEquals(1, rows(HistoryDao.getInstance(query).queryAll()));
	}

	@Test
	public void historyListedPickedBackAndCleared() throws Exception {
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		query.findViewById(R.id.search).performClick();
		// imageTurn swaps the cities, so the second search stores the reverse route as its own
		// history entry.
		query.findViewById(R.id.imageTurn).performClick();
		query.findViewById(R.id.search).performClick();
		query.findViewById(R.id.query_history).performClick();
		Intent started = shadowOf(query).getNextStartedActivityForResult().intent;

		RecordQueryActivity history = Robolectric.buildActivity(RecordQueryActivity.class, started).setup().get();
		ListView list = (ListView) history.findViewById(R.id.select_aperson_listview);
		assertEquals(2, list.getCount());
		// Row 1 is the first search, 上海 to 北京; the swapped route is row 0, so the newest entry
		// comes first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("上海", ((TextView) row.findViewById(R.id.history_from)).getText().toString());
		assertEquals("北京", ((TextView) row.findViewById(R.id.history_end)).getText().toString());
		// Picking row 0 finishes the history screen with that route as its result, which, passed
		// back, sets the query screen to 北京 to 上海.
		shadowOf(list).performItemClick(0);
		assertTrue(history.isFinishing());
		shadowOf(query).receiveResult(started, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		assertEquals("北京", text(query, R.id.starttrain));
		assertEquals("上海", text(query, R.id.endtrain));

		// A fresh history screen from the same intent; clearing empties both the list and the
		// table.
		history = Robolectric.buildActivity(RecordQueryActivity.class, started).setup().get();
		history.findViewById(R.id.clean_query_history).performClick();
		assertEquals(0, ((ListView) history.findViewById(R.id.select_aperson_listview)).getCount());
		assertEquals(0, rows(HistoryDao.getInstance(query).queryAll()));
	}
}
