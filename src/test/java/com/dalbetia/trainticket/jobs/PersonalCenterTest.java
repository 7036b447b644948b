/*
 * Checks what each personal-center entry starts and that feedback arrives at the server. The local
 * open helper clicks an entry, asserts the started intent's class and builds that activity from
 * the intent, because Robolectric only records starts and never runs them. The version entry is
 * read twice, once as built and again on a new screen after TApplication.updateAvailable is set,
 * because the status text is set when the screen is built. Feedback is verified by reading the
 * server object's accounts and complaints fields by reflection.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.UpdateAppService;
import com.dalbetia.trainticket.activity.AboutUsActivity;
import com.dalbetia.trainticket.activity.BaseTitleActivity;
import com.dalbetia.trainticket.activity.CommonProblemsActivity;
import com.dalbetia.trainticket.activity.FeedbackActivity;
import com.dalbetia.trainticket.activity.HotLineActivity;
import com.dalbetia.trainticket.activity.PersonalcenterActity;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the personal center's entries open, and feedback reaching the server. */
public class PersonalCenterTest extends AppTestBase {

	/**
	 * Builds a new screen on every call, so state read during creation, such as the update flag,
	 * is picked up fresh.
	 */
	private PersonalcenterActity center() {
		return Robolectric.buildActivity(PersonalcenterActity.class).setup().get();
	}

	/** Clicks the view and builds the screen it starts, as the host would. */
	private static <T extends BaseTitleActivity> T open(PersonalcenterActity center, int id, Class<T> type) {
		center.findViewById(id).performClick();
		Intent started = shadowOf(center).getNextStartedActivity();
		// Fails at once if the click started a different screen, rather than later on a bad cast.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void entriesOpenAboutFaqShareHotlineAndVersionCheck() throws Exception {
		PersonalcenterActity center = center();
		assertEquals("关于我们", open(center, R.id.aboutour, AboutUsActivity.class).getTitleText());
		CommonProblemsActivity faq = open(center, R.id.person_question, CommonProblemsActivity.class);
		// The common-problems list must carry six groups.
		assertEquals(6, ((ExpandableListView) faq.findViewById(R.id.com_pro_list)).getExpandableListAdapter().getGroupCount());

		center.findViewById(R.id.sharesoft).performClick();
		Intent chooser = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT, so the
		// test unwraps it before checking type and text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("高铁精灵"));

		assertTrue(center.findViewById(R.id.headerRightButtonImg).isShown());
		HotLineActivity hotline = open(center, R.id.headerRightButtonImg, HotLineActivity.class);
		hotline.findViewById(R.id.hotline_call).performClick();
		Intent dial = shadowOf(hotline).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		assertEquals("已是最新版本", ((TextView) center.findViewById(R.id.personal_checkversion_status)).getText().toString());
		center.findViewById(R.id.banben_number).performClick();
		// With no update pending, the version entry only shows a toast.
		assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
		// What the splash's check sets when the server has a newer version.
		((TApplication) center.getApplication()).updateAvailable = true;
		// The earlier screen is not refreshed by the flag, so a new one is built to read it.
		PersonalcenterActity later = center();
		assertEquals("发现新版本", ((TextView) later.findViewById(R.id.personal_checkversion_status)).getText().toString());
		later.findViewById(R.id.banben_number).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button handler posts its work to the main looper; idling it lets the
		// service start be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdateAppService.class.getName(), shadowOf(later).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		ActivityController<PersonalcenterActity> controller = Robolectric.buildActivity(PersonalcenterActity.class);
		// The login is saved before setup so the feedback form has a user id when it posts; the
		// server stores it as user_id "10001".
		TrainUtils.saveLogin(controller.get(), "10001", "123456", "13912345678", "sid");
		FeedbackActivity feedback = open(controller.setup().get(), R.id.personfeedback, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.questiondescribe)).setText("退票到账太慢");
		feedback.findViewById(R.id.headerRightButton).performClick();
		waitForToast("感谢您的意见！");
		assertTrue(feedback.isFinishing());
		// accounts and complaints are fields of the server object read by reflection, so renaming
		// them on the server side breaks this test.
		Object accounts = ReflectionHelpers.getField(server, "accounts");
		List<JsonObject> complaints = ReflectionHelpers.getField(accounts, "complaints");
		assertEquals(1, complaints.size());
		assertEquals("退票到账太慢", complaints.get(0).get("question").getAsString());
		assertEquals("10001", complaints.get(0).get("user_id").getAsString());
	}
}
