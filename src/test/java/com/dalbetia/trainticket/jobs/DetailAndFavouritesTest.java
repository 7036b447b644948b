/*
 * Tests the train detail screen and the favourites list end to end, using Robolectric activities,
 * the test server and the local TrainDao store. The public static helpers are shared with other
 * tests. listIntent builds the search intent the query screen would send. waitForSeats builds the
 * detail screen from an intent and polls until both its seat list and its stop list have data, and
 * seats reads the seat rows as text. The first test follows a click in the train list into the
 * detail, moves to the next day and saves the train twice. The second test seeds two favourites
 * straight into the DAO, opens them from the query tab, then deletes one and clears the rest.
 */
package com.dalbetia.trainticket.jobs;

import static com.dalbetia.trainticket.jobs.PickDateTest.day;
import static com.dalbetia.trainticket.jobs.SearchAndHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.RecordCollectActivity;
import com.dalbetia.trainticket.activity.TrainDetailActivity;
import com.dalbetia.trainticket.activity.TrainListActivity;
import com.dalbetia.trainticket.activity.TrainQueryActivity;
import com.dalbetia.trainticket.dao.TrainDao;
import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A train's detail, and the favourites. */
public class DetailAndFavouritesTest extends AppTestBase {

	/**
	 * Counts saved trains by passing the DAO's queryAll result to SearchAndHistoryTest.rows, so
	 * asserts check the database itself rather than what a screen shows.
	 */
	static int favourites() {
		return SearchAndHistoryTest.rows(TrainDao.getInstance(RuntimeEnvironment.getApplication()).queryAll());
	}

	/** Each seat row as "type count price", as shown. */
	public static List<String> seats(TrainDetailActivity detail) {
		// Each row is inflated afresh through adapter.getView with no convertView, so the text
		// comes from the adapter's current data, not from views on screen.
		ListView list = (ListView) detail.findViewById(R.id.ticket_select_type_listview);
		List<String> rows = new ArrayList<String>();
		// Starts at the header count so header views are never read as seat rows.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Joins type, count and price with single spaces, e.g. "二等座 600张 ￥" followed by the
			// fare, which is the form the asserts compare against.
			rows.add(((TextView) row.findViewById(R.id.items_seat_type)).getText() + " "
					+ ((TextView) row.findViewById(R.id.items_seat_num)).getText() + " "
					+ ((TextView) row.findViewById(R.id.items_seat_price)).getText());
		}
		return rows;
	}

	/** The search as the query screen sends it. */
	public static Intent listIntent(String from, String to, String date) {
		// The extra keys must match the ones TrainListActivity reads; date is a string in the form
		// PickDateTest.day produces.
		return new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class).putExtra("only_gd", "N")
				.putExtra("from_station", from).putExtra("arrive_station", to).putExtra("travel_timefront", date);
	}

	public static TrainDetailActivity waitForSeats(Intent intent) throws Exception {
		// setup() runs the activity through create, start and resume, which is where the seat and
		// stop requests begin.
		final TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup().get();
		final ListView stops = (ListView) detail.findViewById(R.id.ticket_select_type_pass_station);
		// Seats and stops arrive by separate asynchronous replies, and the stop list has no
		// adapter until its reply is applied; waiting on both lets callers read either list at
		// once.
		waitFor(() -> !seats(detail).isEmpty() && stops.getAdapter() != null);
		return detail;
	}

	@Test
	public void detailShowsSeatsAndStopsOtherDateAndSavesOnce() throws Exception {
		// Searches for the day two ahead, so seat counts are those of a day with no seeded
		// booking.
		TrainListActivity trains = SearchAndHistoryTest.openList(listIntent("北京", "上海", day(2)));
		ListView list = (ListView) trains.findViewById(R.id.ticket_lists_listview);
		// The first row after the headers is taken as G101; its own fares are reused below so the
		// test never hard-codes prices.
		TrainInfo g101 = (TrainInfo) list.getItemAtPosition(list.getHeaderViewsCount());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		// The list click only records the started intent; waitForSeats builds the detail screen
		// from it.
		TrainDetailActivity detail = waitForSeats(shadowOf(trains).getNextStartedActivity());

		assertEquals("G101", text(detail, R.id.selecttable_traincode));
		// The counts 24, 96, 600 and 60 are the full capacities, because nothing is booked on this
		// date.
		assertEquals(Arrays.asList("商务座 24张 ￥" + g101.getSwz(), "一等座 96张 ￥" + g101.getRz1(),
				"二等座 600张 ￥" + g101.getRz2(), "无座 60张 ￥" + g101.getWz()), seats(detail));
		ListView stops = (ListView) detail.findViewById(R.id.ticket_select_type_pass_station);
		// Nine stops with no header views, so the two ends are at positions 0 and 8 and match the
		// search's endpoints.
		assertEquals(9, stops.getCount());
		View first = stops.getAdapter().getView(0, null, stops);
		assertEquals("北京", ((TextView) first.findViewById(R.id.name)).getText().toString());
		View last = stops.getAdapter().getView(8, null, stops);
		assertEquals("上海", ((TextView) last.findViewById(R.id.name)).getText().toString());

		// The next day holds the seeded order's two second-class seats.
		detail.findViewById(R.id.selecttableaftertoday).performClick();
		// The after-today button moves the date by one, from day(2) to day(3), and the start-time
		// text begins with the new date.
		assertTrue(text(detail, R.id.selecttablelisttarttime).startsWith(day(3)));
		final TrainDetailActivity shown = detail;
		// Seats reload asynchronously after the date change; 600 minus the seeded order's two
		// seats gives the 598 awaited here.
		waitFor(() -> seats(shown).contains("二等座 598张 ￥" + g101.getRz2()));

		// Saved once; a second tap is refused.
		View favourite = detail.findViewById(R.id.headerRightButton);
		// The first tap shows the success toast and relabels the button, so that label marks a
		// saved train.
		favourite.performClick();
		assertEquals("收藏车次成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", ((TextView) favourite).getText().toString());
		favourite.performClick();
		assertEquals("此车次已收藏过!", ShadowToast.getTextOfLatestToast());
		// The refused second tap must not add a row, so the DAO holds exactly one favourite.
		assertEquals(1, favourites());
	}

	@Test
	public void favouritesListedOpenedOneDeletedAllCleared() throws Exception {
		TrainDao dao = TrainDao.getInstance(RuntimeEnvironment.getApplication());
		// The last argument is shown as hours and minutes on the favourites screen: 325 becomes 5
		// hours 25 minutes, which fits the 07:00 to 12:25 times, and 78 fits 07:00 to 08:18.
		dao.insertTrain("G101", "北京", "上海", "07:00", "12:25", "325");
		dao.insertTrain("G1001", "武汉", "长沙", "07:00", "08:18", "78");
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		((ViewGroup) query.findViewById(R.id.query_history).getParent()).getChildAt(1).performClick();
		Intent started = shadowOf(query).getNextStartedActivity();

		// Keeping the started intent lets an identical favourites screen be built again after this
		// one finishes.
		RecordCollectActivity collect = Robolectric.buildActivity(RecordCollectActivity.class, started).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.col_aty_listview);
		// Rows follow insertion order, so G101 is at position 0 and G1001 at 1.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("G101", ((TextView) row.findViewById(R.id.items_coll_traincode)).getText().toString());
		assertEquals("5小时25分钟", ((TextView) row.findViewById(R.id.items_coll_costtime)).getText().toString());
		assertEquals("北京 - 上海", ((TextView) row.findViewById(R.id.items_coll_trainstation)).getText().toString());
		assertEquals("07:00 - 12:25", ((TextView) row.findViewById(R.id.items_coll_time)).getText().toString());

		// Opened: the detail of the saved train, two days ahead, marked as saved.
		shadowOf(list).performItemClick(1);
		assertTrue(collect.isFinishing());
		TrainDetailActivity detail = waitForSeats(shadowOf(collect).getNextStartedActivity());
		assertEquals("G1001", text(detail, R.id.selecttable_traincode));
		assertEquals("武汉", text(detail, R.id.point_of_departure));
		// A train opened from favourites is shown two days ahead, the same date day(2) gives.
		assertTrue(text(detail, R.id.selecttablelisttarttime).startsWith(day(2)));
		// The detail screen finds the train already in the DAO and shows the saved label without
		// any tap.
		assertEquals("已收藏", text(detail, R.id.headerRightButton));

		// One deleted from its row, then all cleared.
		collect = Robolectric.buildActivity(RecordCollectActivity.class, started).setup().get();
		list = (ListView) collect.findViewById(R.id.col_aty_listview);
		// The delete control on a freshly inflated row still removes that row from the adapter and
		// the store, leaving only G1001.
		list.getAdapter().getView(0, null, list).findViewById(R.id.items_coll_delete).performClick();
		assertEquals(1, list.getCount());
		assertEquals("G1001", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.items_coll_traincode)).getText().toString());
		// The header button clears every favourite, emptying both the list and the DAO.
		collect.findViewById(R.id.headerRightButton).performClick();
		assertEquals(0, list.getCount());
		assertEquals(0, favourites());
	}
}
