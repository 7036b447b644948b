/*
 * Drives the account screens end to end against the stub server. Each test starts from the login
 * screen, opens the forgot-password, change-password or register screen, and types into its
 * fields. It then waits on the main looper for the server's answer and finally returns to login or
 * moves on to the main tabs. tap, sentCode and handBack do what a user and the host would.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.activity.ChangePasswordActivity;
import com.dalbetia.trainticket.activity.ForgetPasswordActivity;
import com.dalbetia.trainticket.activity.LoginActivity;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.activity.RegisterActivitity;
import com.dalbetia.trainticket.activity.RegisterEnsureActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Forgot password, change password and register, each ending logged in. */
public class AccountTest extends AppTestBase {

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view that shows the text, as a finger would. */
	static void tap(View view, String text) {
		// The search is recursive and does not stop at the first match, so every view in the tree
		// showing exactly this text is clicked.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tap(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The code the server sent, as the user reads it from the text message. */
	static String sentCode(Activity activity, String field) throws Exception {
		// Reads a private field by reflection, so renaming that field in the screen breaks the
		// test with NoSuchFieldException.
		Field f = activity.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (String) f.get(activity);
	}

	/** Hands a finished screen's result back to the one that started it, as the host does. */
	static void handBack(Activity caller, IntentForResult started, Activity finished) throws Exception {
		// Waiting until the screen is finishing ensures the result code and intent read next are
		// the ones it set.
		waitFor(finished::isFinishing);
		shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	private static LoginActivity loginWith(LoginActivity login, String password) throws Exception {
		// After a screen hands back, the login form must show the phone that screen used, with the
		// password left empty.
		assertEquals("13912345678", text(login, R.id.user_name_login));
		assertEquals("", text(login, R.id.user_password_login));
		type(login, R.id.user_password_login, password);
		login.findViewById(R.id.user_loginrel).performClick();
		waitFor(login::isFinishing);
		// RESULT_OK is the sign that the login request succeeded with the given password.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		return login;
	}

	@Test
	public void forgotPasswordCodeResetThenLoginWithTheNewOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name_login, "13912345678");
		tap(login.getWindow().getDecorView(), "忘记密码");
		// Using the started intent keeps its extras, which is how the forgot-password screen
		// receives the typed phone.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, started.intent)
				.setup().get();
		assertEquals("13912345678", text(forget, R.id.forget_phone));

		forget.findViewById(R.id.forget_getcodetext).performClick();
		// The button's text turning into the countdown marks that the code request has gone
		// through.
		waitFor(() -> text(forget, R.id.forget_getcodetext).startsWith("仅剩"));
		type(forget, R.id.forget_code, sentCode(forget, "verifyCode"));
		type(forget, R.id.forget_newpassword, "abc789");
		forget.findViewById(R.id.headerRightButton).performClick();
		waitForToast("密码设置成功");
		handBack(login, started, forget);
		// Logging in with the new password confirms the server stored it.
		loginWith(login, "abc789");
	}

	@Test
	public void changePasswordNeedsTheOldOneThenLoginWithTheNewOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name_login, "13912345678");
		tap(login.getWindow().getDecorView(), "修改密码");
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, started.intent)
				.setup().get();
		assertEquals("13912345678", text(change, R.id.changepass_useid));

		// The seeded account's password is 123456, so 111111 must be refused.
		type(change, R.id.changepass_old_password, "111111");
		type(change, R.id.changepass_new_password, "abc789");
		type(change, R.id.changepass_newagain_password, "abc789");
		change.findViewById(R.id.headerRightButton).performClick();
		// The server refuses a wrong old password; the screen shows its own failure text.
		waitForToast("服务异常，请稍后再试");
		// A refusal leaves the screen open for another try.
		assertFalse(change.isFinishing());

		type(change, R.id.changepass_old_password, "123456");
		change.findViewById(R.id.headerRightButton).performClick();
		waitForToast("修改成功");
		handBack(login, started, change);
		loginWith(login, "abc789");
	}

	@Test
	public void registerRefusesATakenPhoneThenCodeThenLoggedInOnTheMainTabs() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's header button opens registration with a plain start, not for a
		// result.
		login.findViewById(R.id.headerRightButton).performClick();
		RegisterActivitity register = Robolectric
				.buildActivity(RegisterActivitity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.registerphone, "13912345678");
		register.findViewById(R.id.headerRightButton).performClick();
		waitForToast("该手机号已注册，请直接登录");
		assertTrue(shadowOf(register).getNextStartedActivity() == null);

		type(register, R.id.registerphone, "13800138000");
		register.findViewById(R.id.headerRightButton).performClick();
		// A one-slot array lets the lambda store the intent it finds, since a lambda can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null);
		RegisterEnsureActivity ensure = Robolectric.buildActivity(RegisterEnsureActivity.class, next[0]).setup().get();
		assertEquals("13800138000", text(ensure, R.id.ensureregisterphone));

		ensure.findViewById(R.id.againget_code).performClick();
		waitFor(() -> text(ensure, R.id.againget_code).startsWith("仅剩"));
		// On this screen the code is held in expectedVerifyCode, a different field name from the
		// one on the forgot-password screen.
		type(ensure, R.id.verify_code, sentCode(ensure, "expectedVerifyCode"));
		type(ensure, R.id.registerpassword, "pass88");
		ensure.findViewById(R.id.headerRightButton).performClick();
		waitFor(() -> (next[0] = shadowOf(ensure).getNextStartedActivity()) != null);

		// Registration itself logs the user in, so the application now holds the new phone and a
		// session id.
		TApplication app = (TApplication) ensure.getApplication();
		assertEquals("13800138000", app.getUserInfo().getUserPhone());
		assertTrue(app.getUserInfo().getUserSid() != null);
		assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
		assertEquals("ONE", tabs.getTabHost().getCurrentTabTag());
	}
}
