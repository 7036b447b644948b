/*
 * Lets tests walk several booking screens in sequence. build records each screen's controller, and
 * open takes the intent a caller started for a result, pauses the caller and builds the new
 * screen. back then delivers the finished screen's result and resumes the caller. The two maps
 * link these calls, so open must come before back for the same screen, and every caller must
 * itself have been made by build. Small helpers handle clicking, typing, reading text and reading
 * list rows.
 */
package com.dalbetia.trainticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Drives the booking screens the way the host joins them: a screen started for a result is built
 * from the caller's intent while the caller pauses, and its result goes back before the caller
 * resumes.
 */
public abstract class BookingTestBase extends AppTestBase {
	/**
	 * Keyed by activity, so open can pause a caller and back can resume it. An activity not made
	 * by build has no entry here.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();
	/**
	 * Holds the intent each screen was started with, which receiveResult needs to match the result
	 * to the caller's request.
	 */
	private final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

	/** Logs the seeded user in, as the login screen leaves it. */
	protected static void logIn() {
		// A bare activity is built only to supply a context for saveLogin.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		TrainUtils.saveLogin(any, "10001", "123456", "13912345678", "sid");
	}

	protected <T extends Activity> T build(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	protected <T extends Activity> T build(Class<T> type) {
		return build(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The order form for G101 北京 to 上海 in three days, 二等座, as the train detail starts it. */
	protected SubmitOrderActivity orderForm() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
		// Counting three days from the run date keeps the travel date in the future whenever the
		// test runs.
		intent.putExtra("from_date", LocalDate.now().plusDays(3).toString());
		intent.putExtra("seat_type", "二等座");
		intent.putExtra("price", "553.5");
		intent.putExtra("from_time", "07:00");
		intent.putExtra("travel_time", "12:25");
		intent.putExtra("from_station", "北京");
		intent.putExtra("train_code", "G101");
		intent.putExtra("arrive_station", "上海");
		return build(SubmitOrderActivity.class, intent);
	}

	/** Builds the screen the caller has just started for a result. */
	protected <T extends Activity> T open(Activity caller, Class<T> type) {
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// Fails at once if the caller started a different screen than the test expects.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		controllers.get(caller).pause();
		T screen = build(type, started.intent);
		requests.put(screen, started.intent);
		return screen;
	}

	/** Hands the finished screen's result back to its caller, then resumes the caller. */
	protected void back(Activity caller, Activity screen) {
		assertTrue(screen.isFinishing());
		// The result is delivered before resume, so the caller handles it while still paused, as
		// on a device.
		shadowOf(caller).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		controllers.get(caller).resume();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The list's own rows, without a pull-to-refresh header or footer. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with headers or footers reports a wrapping adapter; unwrapping it keeps counts
		// and positions to the real rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/** Waits until the list holds the given number of rows. */
	protected static ListAdapter waitForRows(final ListView list, final int count) throws Exception {
		waitFor(() -> rows(list) != null && rows(list).getCount() == count);
		return rows(list);
	}

	/** A row as the list shows it. */
	protected static View row(ListView list, int position) {
		// Passing null as the recycled view makes the adapter build a fresh row each time.
		return rows(list).getView(position, null, list);
	}
}
