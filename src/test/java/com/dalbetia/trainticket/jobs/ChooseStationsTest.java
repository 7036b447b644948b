/*
 * Tests the city picker opened from the query screen. The first open fetches cities from the stub
 * server into CityDao, and the list shows ten hot cities followed by the stored ones sorted by
 * initials. The side bar jumps by letter, and the filter fields narrow the list by initials,
 * pinyin or name. The picked pair then returns to the query screen as a result.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChooseCityActivity;
import com.dalbetia.trainticket.activity.TrainQueryActivity;
import com.dalbetia.trainticket.dao.CityDao;
import com.dalbetia.trainticket.entity.CityChinaEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Choosing the start and end stations from the query screen. */
public class ChooseStationsTest extends AppTestBase {

	/**
	 * Casts each adapter item to CityChinaEntity, so the adapter must hold those objects. A null
	 * adapter yields an empty list.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((CityChinaEntity) adapter.getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void citiesFromServerFilterJumpAndPickBoth() throws Exception {
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		query.findViewById(R.id.starttrain).performClick();
		Intent started = shadowOf(query).getNextStartedActivityForResult().intent;
		ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, started).setup().get();
		final ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
		// The list gets its adapter asynchronously, so the test waits for it before reading rows.
		waitFor(() -> list.getAdapter() != null);

		// The server's 30 cities are stored, and listed after the ten hot cities, by initials.
		assertEquals(30, SearchAndHistoryTest.rows(CityDao.getInstance(city).queryAll()));
		List<String> all = names(list);
		// "北京" and "上海" appear twice, once among the hot cities and once under their letters.
		assertEquals(40, all.size());
		assertEquals(Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "重庆", "青岛", "沈阳", "武汉", "合肥"),
				all.subList(0, 10));
		assertEquals(Arrays.asList("蚌埠", "保定", "北京", "成都"), all.subList(10, 14));

		// A letter on the side bar jumps to the first city under it.
		View bar = city.findViewById(R.id.sidrbar);
		// The bar is split evenly into 27 sections. With a 540 px bar each section is 20 px, and y
		// is 390, the middle of the section for S.
		float y = (19 + 0.5f) * bar.getHeight() / 27; // "热门", A..Z: S is the 20th section
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("S", ((TextView) city.findViewById(R.id.dialog)).getText().toString());
		// The list scrolls so its first visible row is the first S city among the sorted 30,
		// offset by the 10 hot rows.
		assertEquals(10 + all.subList(10, 40).indexOf("上海"), list.getFirstVisiblePosition());

		// Typing filters by initials, full pinyin or name; a tap fills the focused field.
		EditText start = (EditText) city.findViewById(R.id.filter_edit_start);
		EditText end = (EditText) city.findViewById(R.id.filter_edit_end);
		start.setText("sz");
		// "sz" matches the two cities whose initials are s and z, shown in list order.
		assertEquals(Arrays.asList("深圳", "苏州"), names(list));
		start.setText("hang");
		assertEquals(Arrays.asList("杭州"), names(list));
		start.setText("青");
		assertEquals(Arrays.asList("青岛"), names(list));
		// The position skips any header views and lands on the only remaining row.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		assertEquals("青岛", start.getText().toString());
		end.setText("cd");
		// With the start already filled, picking a city for the end field finishes the screen with
		// both names in its result.
		shadowOf(list).performItemClick(0);

		// Picking the end from the start page returns both to the query screen.
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		// Delivered by hand, as the host would, with the intent the query screen started.
		shadowOf(query).receiveResult(started, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("青岛", ((TextView) query.findViewById(R.id.starttrain)).getText().toString());
		assertEquals("成都", ((TextView) query.findViewById(R.id.endtrain)).getText().toString());
	}

	@Test
	public void everyOpenListsAllCitiesUnderBothPrefilledNames() throws Exception {
		TrainQueryActivity query = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
		// The first open loads the cities from the server, the later two from the cache.
		for (int field : new int[] {R.id.starttrain, R.id.starttrain, R.id.endtrain}) {
			// Each open must show the query screen's two prefilled names and still list all 40
			// cities, whether they came from the server or from the cache.
			query.findViewById(field).performClick();
			Intent started = shadowOf(query).getNextStartedActivityForResult().intent;
			ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, started).setup().get();
			final ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
			waitFor(() -> list.getAdapter() != null);
			assertEquals("北京", ((EditText) city.findViewById(R.id.filter_edit_start)).getText().toString());
			assertEquals("上海", ((EditText) city.findViewById(R.id.filter_edit_end)).getText().toString());
			assertEquals(40, names(list).size());
			((EditText) city.findViewById(R.id.filter_edit_end)).setText("nan");
			// The end field filters the same way as the start field.
			assertEquals(Arrays.asList("南京"), names(list));
		}
	}

	@Test
	public void aCityWithoutItsPinyinLeavesNoTransactionOpen() throws Exception {
		ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		final ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getAdapter() != null);
		// Feeds a reply whose one city carries only a name and quanpin. Whatever the parse makes
		// of it, CityDao's database must not be left inside a transaction.
		city.onResponse(new JSONObject("{\"return_code\":\"000\",\"city_list\":[{\"content\":"
				+ "[{\"name\":\"北京\",\"quanpin\":\"beijing\"}]}]}"));
		assertFalse(CityDao.getInstance(city).db.inTransaction());
	}
}
