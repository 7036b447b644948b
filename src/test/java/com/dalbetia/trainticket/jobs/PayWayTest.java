/*
 * Opens the pay-way screen three times from one order form, checking that each choice comes back
 * as the form's label and that the next opening ticks whatever was chosen last. shown starts on
 * the checkbox the form ticks before any choice and then follows choices[i][1].
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePayWayActivity;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;

import org.junit.Test;

public class PayWayTest extends BookingTestBase {

	@Test
	public void eachPayWayComesBackToTheOrderForm() throws Exception {
		SubmitOrderActivity form = orderForm();
		// Each pair is the row to click and the checkbox that must be ticked the next time the
		// screen opens.
		int[][] choices = { { R.id.payway_xyk_layout, R.id.xinyongkapay }, { R.id.payway_cxk_layout, R.id.chuxukapay },
				{ R.id.payway_zfb_layout, R.id.zhifubaopay } };
		String[] names = { "信用卡支付", "储蓄卡支付", "支付宝支付" };
		int shown = R.id.zhifubaopay;
		for (int i = 0; i < choices.length; i++) {
			click(form, R.id.select_pay_way);
			ChoosePayWayActivity payWay = open(form, ChoosePayWayActivity.class);
			// The screen opens with the form's current choice ticked.
			assertTrue(((CheckBox) payWay.findViewById(shown)).isChecked());
			click(payWay, choices[i][0]);
			back(form, payWay);
			assertEquals(names[i], text(form, R.id.pay_way_selected));
			shown = choices[i][1];
		}
	}
}
