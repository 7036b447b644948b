/*
 * Logs out from the query tab's header button and from the personal center, and checks what a
 * fresh start would load. TrainUtils.saveLogin writes a stored login before each screen is built,
 * so the screen starts out logged in. confirm accepts the logout dialog and checks the toast.
 * nextStart builds a new TApplication over the same stored data to read what survives the logout.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.activity.PersonalcenterActity;
import com.dalbetia.trainticket.activity.TrainQueryActivity;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Logging out from the query tab and from the personal center; the next start is logged out. */
public class LogoutTest extends AppTestBase {

	/**
	 * Takes the newest dialog, checks its message, accepts it with the positive button, idles the
	 * looper so the click's work runs, then expects the logout toast.
	 */
	private static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已注销登录", ShadowToast.getTextOfLatestToast());
	}

	/** A new process: a fresh TApplication reading what the last one stored. */
	private static TApplication nextStart(Activity activity) {
		// attachBaseContext is protected, so reflection gives the new application the running
		// one's base context and with it the same stored preferences; onCreate then loads the
		// saved login as a fresh process would.
		TApplication next = new TApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
				ClassParameter.from(Context.class, activity.getApplication().getBaseContext()));
		next.onCreate();
		return next;
	}

	@Test
	public void logoutFromQueryTabAndPersonalCenterLeavesTheNextStartLoggedOut() throws Exception {
		ActivityController<TrainQueryActivity> tab = Robolectric.buildActivity(TrainQueryActivity.class);
		// Saved before setup, so the tab reads a logged-in state when it is created.
		TrainUtils.saveLogin(tab.get(), "10001", "123456", "13912345678", "sid-1");
		TrainQueryActivity query = tab.setup().get();
		// Confirms that storage holds the session before logout, so the null check below proves
		// that logout cleared it.
		assertEquals("sid-1", nextStart(query).getUserInfo().getUserSid());
		Button state = query.findViewById(R.id.headerRightButton);
		assertEquals("已登陆", state.getText().toString());
		state.performClick();
		confirm("是否注销登陆");
		assertEquals("未登陆", state.getText().toString());
		assertNull(nextStart(query).getUserInfo().getUserSid());

		// A new session id is stored, so the personal center also starts logged in and its logout
		// is tested on its own.
		TrainUtils.saveLogin(query, "10001", "123456", "13912345678", "sid-2");
		PersonalcenterActity center = Robolectric.buildActivity(PersonalcenterActity.class).setup().get();
		TextView phone = center.findViewById(R.id.person_logostate);
		assertEquals("13912345678", phone.getText().toString());
		center.findViewById(R.id.person_logo).performClick();
		confirm("是否注销登录");
		assertEquals("未登录", phone.getText().toString());
		// After this logout the session id is gone but the phone is kept.
		TApplication next = nextStart(center);
		assertNull(next.getUserInfo().getUserSid());
		assertEquals("13912345678", next.getUserInfo().getUserPhone()); // kept for the login form
	}
}
