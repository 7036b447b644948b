/*
 * Checks how TrainUtils maps order status codes to texts, which codes OrderDetailActivity treats
 * as refundable, and two refusals the detail screen shows. The test server's clock is fixed at
 * 06:30 today, so a refund request falls outside the accepted hours. The issued order's id is
 * yesterday's date in yyyyMMdd form followed by the sequence 0001.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.OrderDetailActivity;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The order status texts, which statuses count as refundable, and the refusals the detail shows. */
public class OrderRulesTest extends AppTestBase {

	@Test
	public void statusTextsOfEveryListedStatus() {
		// Several codes share a text: 11, 22 and 33 all read as buying, and 45, 66 and 67 as
		// failed; an unlisted code such as 5 must give the empty string.
		String[][] texts = { { "00", "未支付" }, { "11", "正在购票" }, { "22", "正在购票" }, { "33", "正在购票" },
				{ "44", "出票成功" }, { "45", "出票失败" }, { "66", "出票失败" }, { "67", "出票失败" },
				{ "68", "退款成功" }, { "77", "正在退票" }, { "78", "退票失败" }, { "79", "退票成功" }, { "5", "" } };
		for (String[] t : texts) {
			// The code itself is the failure message, so a mismatch names the status that broke.
			assertEquals(t[0], t[1], TrainUtils.orderStatusText(t[0]));
		}
	}

	@Test
	public void issuedAndRefundStatusesAreRefundable() {
		// The check needs no order loaded, so an activity built without an intent is enough.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		// Issued (44) and the three refund states 77, 78 and 79 count as refundable; unpaid,
		// buying, failed, refunded and the empty code do not.
		for (String status : new String[] { "44", "77", "78", "79" }) {
			assertTrue(status, detail.isRefundableStatus(status));
		}
		for (String status : new String[] { "00", "33", "45", "68", "" }) {
			assertFalse(status, detail.isRefundableStatus(status));
		}
	}

	private static OrderDetailActivity detail(String orderId) {
		// Every detail here is opened with status 44, whatever the order id.
		Intent intent = new Intent().putExtra("order_id", orderId).putExtra("order_status", "44");
		ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent);
		// The login is saved before setup so that it is in place when the activity is created.
		TrainUtils.saveLogin(controller.get(), "10001", "123456", "13912345678", "sid");
		return controller.setup().get();
	}

	@Test
	public void detailShowsAnUnknownOrderAndARefundOutsideHours() throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		LocalDate today = LocalDate.now();
		// 06:30 is before the 07:00 start of the refund hours named in the expected toast.
		server.setClock(Clock.fixed(today.atTime(6, 30).atZone(zone).toInstant(), zone));

		// An id dated 2099 matches no stored order, so the detail must report that none was found.
		OrderDetailActivity unknown = detail("209901010001");
		TextView indicator = (TextView) unknown.findViewById(R.id.order_detail_indicate);
		waitFor(() -> indicator.getText().toString().equals("未查询到订单详情!"));
		assertEquals(View.VISIBLE, indicator.getVisibility());

		// The seeded issued order was made yesterday, the first of that day.
		OrderDetailActivity issued = detail(today.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0001");
		waitFor(() -> issued.getTitleText().equals("出票成功"));
		issued.findViewById(R.id.cancle_order_btn).performClick();
		waitForToast("不受理退票时间（受理退票时间为早7:00～晚23:00）");
		// The refused refund leaves the detail open.
		assertFalse(issued.isFinishing());
	}
}
