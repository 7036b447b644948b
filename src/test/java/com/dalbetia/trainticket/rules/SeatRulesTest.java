/*
 * Checks how seat fields turn into text. TrainListAdapter rows are built from TrainInfo objects
 * that Gson parses. The detail screen's seat rows are built from a seat reply fed in by hand. Seat
 * codes and names are mapped both ways. seatFields makes every seat field "-" except the given
 * pairs, so each case names only the classes it puts on sale. The detail test then clicks seat
 * rows to check the outcomes. A sold-out class or one without a count is refused. A class with
 * seats left starts the order form with its class, price and date.
 */
package com.dalbetia.trainticket.rules;

import static com.dalbetia.trainticket.jobs.DetailAndFavouritesTest.seats;
import static com.dalbetia.trainticket.jobs.DetailAndFavouritesTest.waitForSeats;
import static com.dalbetia.trainticket.jobs.PickDateTest.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.activity.TrainDetailActivity;
import com.dalbetia.trainticket.adapter.TrainListAdapter;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.TrainInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The seat rules of the train list rows and of the detail's seat rows. */
public class SeatRulesTest extends AppTestBase {
	/**
	 * Fourteen price fields followed by ten count fields; in the cases below yw_num goes with ywx,
	 * yws and ywz, and rw_num with rwx and rws.
	 */
	private static final String[] SEAT_FIELDS = { "swz", "tdz", "rz1", "rz2", "gws", "gwx", "rws", "rwx", "yws",
			"ywx", "ywz", "rz", "yz", "wz", "swz_num", "tdz_num", "rz1_num", "rz2_num", "gw_num", "rw_num", "yw_num",
			"rz_num", "yz_num", "wz_num" };

	/** Every seat field "-" but the pairs given. */
	private static JSONObject seatFields(String... pairs) throws Exception {
		// The train fields and return_code 000 are the same for every case, so only the seat pairs
		// differ.
		JSONObject o = new JSONObject().put("train_code", "K1").put("from_station", "甲").put("arrive_station", "乙")
				.put("start_station", "甲").put("end_station", "丙").put("from_time", "08:00")
				.put("arrive_time", "10:00").put("cost_time", "120").put("return_code", "000");
		for (String field : SEAT_FIELDS) {
			o.put(field, "-");
		}
		// The pairs are read two at a time as name then value, so a later pair overrides the "-"
		// set above; an odd count reaches past the end of the array.
		for (int i = 0; i < pairs.length; i += 2) {
			o.put(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	@Test
	public void listRowShowsTicketsLeftAndTheFirstClassOnSale() throws Exception {
		List<TrainInfo> trains = new ArrayList<TrainInfo>();
		String[][] cases = { { "rz2", "100.5", "rz2_num", "37" }, { "rz2", "100.5", "rz2_num", "0" },
				{ "ywx", "80", "yws", "75", "ywz", "77", "yw_num", "0", "rwx", "120", "rws", "110", "rw_num", "40" },
				{ "yz", "30", "yz_num", "60", "rz1", "90", "rz1_num", "50" }, {} };
		for (String[] pairs : cases) {
			trains.add(new Gson().fromJson(seatFields(pairs).toString(), TrainInfo.class));
		}
		TrainListAdapter adapter = new TrainListAdapter(RuntimeEnvironment.getApplication(), trains);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < trains.size(); i++) {
			// With a null convertView and parent, each row is inflated fresh from the adapter.
			View row = adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.train_have_bill)).getText() + " "
					+ ((TextView) row.findViewById(R.id.train_seat_type)).getText() + " "
					+ ((TextView) row.findViewById(R.id.train_price)).getText());
		}
		// Rows in case order. A count shows as N张 and 0 as 无票. In the third case the sold-out yw
		// class is passed over for 软卧 at the rwx price, 120. In the fourth, yz (硬座) is shown
		// rather than rz1, and its 60 seats read 有票. With nothing on sale, both class and price
		// show ----.
		assertEquals(Arrays.asList("37张 二等座 ￥100.5", "无票 二等座 ￥100.5", "40张 软卧 ￥120", "有票 硬座 ￥30",
				"无票 ---- ----"), rows);
	}

	@Test
	public void detailListsPricedClassesAndBooksOnlyWithSeatsLeft() throws Exception {
		TrainDetailActivity detail = waitForSeats(new Intent(RuntimeEnvironment.getApplication(),
				TrainDetailActivity.class).putExtra("train_date", day(2)).putExtra("train_code", "G1001")
				.putExtra("from_station", "武汉").putExtra("arrive_station", "长沙").putExtra("from_time", "07:00")
				.putExtra("arrive_time", "08:18").putExtra("cost_time", "78"));
		// A reply with a class sold out and one without a count, as the seat query may answer.
		detail.onResponse(seatFields("rz2", "100.5", "rz2_num", "12", "rz", "45", "rz_num", "0", "yz", "30"));
		// Only priced classes get rows: rz2 with 12 left, rz with 0, and yz, which has no count,
		// shown as "0 张".
		assertEquals(Arrays.asList("二等座 12张 ￥100.5", "软座 0张 ￥45", "硬座 0 张 ￥30"), seats(detail));

		ListView list = (ListView) detail.findViewById(R.id.ticket_select_type_listview);
		// Adapter positions include the header rows, so the first seat row, 二等座, is at
		// getHeaderViewsCount().
		int first = list.getHeaderViewsCount();
		// The 软座 row is sold out and the 硬座 row has no count; each refuses with a toast, one
		// clicked on its reserve view and the other on its surrounding layout.
		list.getAdapter().getView(first + 1, null, list).findViewById(R.id.items_seat_reserve).performClick();
		assertEquals("软座 无票！", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(first + 2, null, list).findViewById(R.id.items_seat_reserve_rel).performClick();
		assertEquals("硬座 无票！", ShadowToast.getTextOfLatestToast());
		// Only the 二等座 row, with 12 left, starts the order form.
		list.getAdapter().getView(first, null, list).findViewById(R.id.items_seat_reserve_rel).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("二等座", order.getStringExtra("seat_type"));
		assertEquals("100.5", order.getStringExtra("price"));
		// The date extra is compared after trim, so surrounding spaces are not part of the check.
		assertEquals(day(2), order.getStringExtra("from_date").trim());
	}

	@Test
	public void seatNamesAndCodesMapBothWays() {
		// Codes 0 to 10 must each come back unchanged after going to a name and back; the name is
		// the failure message.
		for (int code = 0; code <= 10; code++) {
			String name = TrainUtils.codeToSeatName(String.valueOf(code));
			assertEquals(name, String.valueOf(code), TrainUtils.seatNameToCode(name));
		}
	}
}
