/*
 * Places two orders for one server passenger and checks that both stay unpaid in the order list.
 * The first submit uses the default pay way and ends with a toast; the second picks card payment,
 * goes through the card payment screen and comes back. After each payment the form starts
 * MainTabActivity for a result with TabFlag set to the ticket tab, which assertOrderListOpened
 * checks. The order list then shows three rows, the first two being these orders.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePassengerActivity;
import com.dalbetia.trainticket.activity.ChoosePayWayActivity;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.activity.OrderListActivity;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.umpay.quickpay.UmpayPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SubmitOrderTest extends BookingTestBase {

	/** The order list tab opened after a payment. */
	private static void assertOrderListOpened(SubmitOrderActivity form) {
		// Takes the next recorded start-for-result, so each call consumes one launch; calling it
		// twice for a single payment fails.
		Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 makes a missing extra fail the check.
		assertEquals(R.id.radio_button_ticketview, next.getIntExtra("TabFlag", 0));
	}

	@Test
	public void ordersPaidByAlipayAndByCardStayUnpaidInTheOrderList() throws Exception {
		logIn();
		SubmitOrderActivity form = orderForm();
		// The contact phone is filled in from the logged-in account.
		assertEquals("13912345678", text(form, R.id.submitticketphone));
		click(form, R.id.addcontact);
		ChoosePassengerActivity passengers = open(form, ChoosePassengerActivity.class);
		ListView rows = passengers.findViewById(R.id.select_passager_listview);
		waitForRows(rows, 2);
		row(rows, 0).findViewById(R.id.select_passager_check_layout).performClick();
		click(passengers, R.id.headerRightButton);
		back(form, passengers);
		assertEquals("张伟", text(row(form.findViewById(R.id.listview), 0), R.id.rlink_name));

		click(form, R.id.submitbutton);
		waitForToast("支付未完成");
		assertOrderListOpened(form);

		click(form, R.id.select_pay_way);
		ChoosePayWayActivity payWay = open(form, ChoosePayWayActivity.class);
		click(payWay, R.id.payway_xyk_layout);
		back(form, payWay);
		click(form, R.id.submitbutton);
		// Card submission starts the payment screen only after an asynchronous step, so the test
		// waits until that launch is recorded before opening it.
		waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		UmpayPayActivity card = open(form, UmpayPayActivity.class);
		// Returning from the card screen without paying leaves the order unpaid, as the toast
		// says.
		back(form, card);
		assertEquals("银行卡支付不可用，订单未付款", ShadowToast.getTextOfLatestToast());
		assertOrderListOpened(form);

		OrderListActivity orders = build(OrderListActivity.class);
		ListView list = orders.findViewById(R.id.ticket_list_query);
		// Three rows are expected; the first two are checked as the orders just placed.
		waitForRows(list, 3);
		for (int i = 0; i < 2; i++) {
			View order = row(list, i);
			assertEquals("G101", text(order, R.id.train_codeview));
			assertEquals("张伟", text(order, R.id.passengerview1));
			assertEquals("待支付", text(order, R.id.order_statusview));
			// Both orders carry the same price for the one passenger.
			assertEquals("￥573.5", text(order, R.id.ticket_priceview));
		}
	}
}
