/*
 * Checks the verify-code rules of the forgot-password and registration screens by clicking their
 * views and reading private fields by reflection. The reset screen refuses an unregistered phone
 * before any countdown starts, and it refuses a wrong code while staying open. On the registration
 * screen a wrong code is refused. Once its handler gets the zero tick, even the right code is
 * refused and no next screen starts. The real code is read from each activity so the test can type
 * one that is sure to differ.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ForgetPasswordActivity;
import com.dalbetia.trainticket.activity.RegisterEnsureActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The verify codes of the password reset and the registration: refusals, comparison, countdown. */
public class AccountRulesTest extends AppTestBase {

	/**
	 * Reads a field declared on the activity's own class; getDeclaredField does not see inherited
	 * fields and throws NoSuchFieldException for an unknown name.
	 */
	private static Object field(Activity activity, String name) throws Exception {
		Field f = activity.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(activity);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void resetRefusesAnUnregisteredPhoneAndAWrongCode() throws Exception {
		// With this phone prefilled, the code request is answered with the not-registered toast
		// and the button never shows the 仅剩 countdown.
		Intent intent = new Intent().putExtra("user_phone", "13800138000");
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
		forget.findViewById(R.id.forget_getcodetext).performClick();
		waitForToast("该手机号尚未注册");
		assertFalse(text(forget, R.id.forget_getcodetext).startsWith("仅剩"));

		type(forget, R.id.forget_phone, "13912345678");
		forget.findViewById(R.id.forget_getcodetext).performClick();
		waitFor(() -> text(forget, R.id.forget_getcodetext).startsWith("仅剩"));
		String code = (String) field(forget, "verifyCode");
		// Picks a code sure to be wrong: 000000, or 111111 when the real code happens to be
		// 000000.
		type(forget, R.id.forget_code, code.equals("000000") ? "111111" : "000000");
		type(forget, R.id.forget_newpassword, "abc789");
		forget.findViewById(R.id.headerRightButton).performClick();
		// The refusal is read at once, with no waitFor, right after the click.
		assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
	}

	@Test
	public void registrationCodeIsComparedAndExpiresWhenTheCountdownEnds() throws Exception {
		Intent intent = new Intent().putExtra("phone", "13800138000").putExtra("recommand_phone", "");
		RegisterEnsureActivity ensure = Robolectric.buildActivity(RegisterEnsureActivity.class, intent).setup().get();
		ensure.findViewById(R.id.againget_code).performClick();
		waitFor(() -> text(ensure, R.id.againget_code).startsWith("仅剩"));
		// Read only after the countdown label shows, as on the reset screen.
		String code = (String) field(ensure, "expectedVerifyCode");
		type(ensure, R.id.registerpassword, "pass88");
		type(ensure, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
		ensure.findViewById(R.id.headerRightButton).performClick();
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());

		// The countdown starts at 90 seconds and ticks down once a second.
		waitFor(() -> text(ensure, R.id.againget_code).matches("仅剩8\\d秒"));

		// Its last tick, 0, expires the code: the right code is then refused.
		Message last = new Message();
		last.arg1 = 0;
		((Handler) field(ensure, "handler")).handleMessage(last);
		assertEquals("重新获取", text(ensure, R.id.againget_code));
		type(ensure, R.id.verify_code, code);
		ensure.findViewById(R.id.headerRightButton).performClick();
		assertEquals("验证码已失效，请重新获取!", ShadowToast.getTextOfLatestToast());
		// No activity was started, so the expired code stopped the registration.
		assertTrue(shadowOf(ensure).getNextStartedActivity() == null);
	}
}
