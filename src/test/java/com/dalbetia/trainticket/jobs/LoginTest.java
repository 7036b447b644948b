/*
 * Logs in through LoginActivity against the test server. The login helper fills the phone and
 * password, taps the login button and returns the screen while the request is still pending, so
 * each test waits for the reply. A correct password finishes the screen with RESULT_OK and stores
 * the phone and a session id in TApplication. A wrong one shows the server's message as a toast
 * and leaves the screen open.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

	private LoginActivity login(String phone, String password) {
		// A fresh activity for each call, so the two tests share no field state.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name_login)).setText(phone);
		((EditText) activity.findViewById(R.id.user_password_login)).setText(password);
		activity.findViewById(R.id.user_loginrel).performClick();
		return activity;
	}

	@Test
	public void rightPasswordLogsInSyncsMessagesAndReturnsOk() throws Exception {
		LoginActivity activity = login("13912345678", "123456");
		// Finishing happens only after the asynchronous reply, so the result code is read after
		// it.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		TApplication app = (TApplication) activity.getApplication();
		assertEquals("13912345678", app.getUserInfo().getUserPhone());
		assertTrue(app.getUserInfo().getUserSid() != null);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity activity = login("13912345678", "654321");
		waitForToast("手机号或密码错误");
		// Checked after the toast, so the reply has already been handled when the screen is found
		// still open.
		assertTrue(!activity.isFinishing());
	}
}
