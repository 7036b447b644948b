/*
 * Checks the personal center's login gate. While logged out, its passenger, feedback and message
 * entries show a toast and start nothing. The logo opens LoginActivity for a result, and once that
 * result arrives with a login saved, the logo switches to the online image. It also checks that
 * the feedback screen shows the server's refusal of empty text and stays open.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.FeedbackActivity;
import com.dalbetia.trainticket.activity.LoginActivity;
import com.dalbetia.trainticket.activity.PersonalcenterActity;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The personal center's login gate, and the server refusing empty feedback. */
public class PersonalCenterRulesTest extends AppTestBase {

	@Test
	public void loggedOutEntriesAskForLoginAndTheLogoFollowsTheLogin() throws Exception {
		PersonalcenterActity center = Robolectric.buildActivity(PersonalcenterActity.class).setup().get();
		for (int id : new int[] {R.id.personpassenger, R.id.personfeedback, R.id.person_sys_message}) {
			// The toast record is cleared each round so each assertion sees only the toast from
			// its own click.
			ShadowToast.reset();
			center.findViewById(id).performClick();
			assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(center).getNextStartedActivity());
		}
		center.findViewById(R.id.person_logo).performClick();
		IntentForResult login = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Saved before the result is delivered, so the result handling finds a logged-in user when
		// it redraws the logo.
		TrainUtils.saveLogin(center, "10001", "123456", "13912345678", "sid");
		// receiveResult hands RESULT_OK back to the activity for the request that started
		// LoginActivity.
		shadowOf(center).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(R.drawable.user_online_big,
				shadowOf(center.findViewById(R.id.person_logo).getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyFeedbackIsRefusedWithTheServersMessageAndTheScreenStays() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Saved after setup; the login only has to be in place by the time of the click.
		TrainUtils.saveLogin(feedback, "10001", "123456", "13912345678", "sid");
		((TextView) feedback.findViewById(R.id.questiondescribe)).setText("");
		feedback.findViewById(R.id.headerRightButton).performClick();
		// Waited for rather than read at once, since this refusal is the server's reply.
		waitForToast("请填写您的意见");
		assertFalse(feedback.isFinishing()); // open for another try
	}
}
