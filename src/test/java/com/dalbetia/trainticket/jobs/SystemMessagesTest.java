/*
 * Runs the system-message flow end to end under Robolectric. A saved login comes first, then a
 * message sync stores two messages. The personal center then shows its new-message dot and the
 * main tab its new icon. Each listed message is expanded, which turns its title gray. The final
 * checks come after each screen is paused and resumed, and they expect the dot and the new icon to
 * be gone.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.activity.PersonalcenterActity;
import com.dalbetia.trainticket.activity.SystemMessageActivity;
import com.dalbetia.trainticket.dao.SysMessageCallback;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The system messages listed, expanded and marked read; the unread marks go. */
public class SystemMessagesTest extends AppTestBase {

	/**
	 * Takes the top drawable of the personal-center radio button (index 1 of left, top, right,
	 * bottom) and returns the resource id Robolectric recorded for it, so icons are compared as
	 * drawable ids.
	 */
	private static int tabIcon(ActivityController<MainTabActivity> tabs) {
		RadioButton button = tabs.get().findViewById(R.id.radio_button_personalcenter);
		return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void messagesListedExpandedAndMarkedReadThenTheUnreadMarksGo() throws Exception {
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class);
		TrainUtils.saveLogin(tabs.get(), "10001", "123456", "13912345678", "sid");
		// The sync the splash and the login run.
		TrainUtils.requestMessages(tabs.get(), new SysMessageCallback(tabs.get(), null));
		ActivityController<PersonalcenterActity> center = Robolectric.buildActivity(PersonalcenterActity.class);
		// The dot view is looked up once here and kept; the final assertion reads this same view
		// after center is paused and resumed.
		View dot = center.setup().get().findViewById(R.id.pc_msg_newdot);
		// Every check of the condition pauses and resumes center again, so it can turn true once
		// the sync's messages are stored.
		waitFor(() -> center.pause().resume().get().findViewById(R.id.pc_msg_newdot).getVisibility() == View.VISIBLE);
		// The tabs are set up only after the dot is visible, so the unread messages are already
		// stored when the tab icon is first read.
		tabs.setup();
		assertEquals(R.drawable.personalcenter_new, tabIcon(tabs));

		center.get().findViewById(R.id.person_sys_message).performClick();
		// The click on the message entry must start SystemMessageActivity, and its intent is
		// reused to build that screen.
		Intent started = shadowOf(center.get()).getNextStartedActivity();
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, started).setup().get();
		ListView list = messages.findViewById(R.id.atv_sysmsg_listview);
		assertEquals(2, list.getCount());
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter inflate a fresh row, so the title colour read
			// below is that row's current state.
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row.findViewById(R.id.item_sysmsg_title);
			TextView content = row.findViewById(R.id.item_sysmsg_content);
			assertEquals(i == 0 ? "客户端升级通知" : "购票提醒", title.getText().toString());
			assertEquals(Color.BLACK, title.getCurrentTextColor());
			// Clicking the content expands it to ten lines and turns the title from black to the
			// gray of a read message.
			content.performClick();
			assertEquals(10, content.getMaxLines());
			assertEquals(messages.getResources().getColor(R.color.gray), title.getCurrentTextColor());
		}

		center.pause().resume();
		assertEquals(View.GONE, dot.getVisibility());
		tabs.pause().resume();
		assertEquals(R.drawable.personalcenter, tabIcon(tabs));
	}
}
