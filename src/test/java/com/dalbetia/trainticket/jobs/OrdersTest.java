/*
 * Tests the orders tab, an order's detail, paying an unpaid order and refunding an issued one.
 * rows unwraps the list's header adapter so positions count orders only. rowText and openRow read
 * rows and open a detail screen by its status. bookOldUnpaidOrder creates an order with the server
 * clock moved back 40 days, then restores the clock. Screens hand results back by hand through
 * receiveResult, so each test follows start, result and reload as the app would.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePayWayActivity;
import com.dalbetia.trainticket.activity.LoginActivity;
import com.dalbetia.trainticket.activity.OrderDetailActivity;
import com.dalbetia.trainticket.activity.OrderListActivity;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;
import com.umpay.quickpay.UmpayPayActivity;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The orders tab, an order's detail, paying it and refunding an issued one. */
public class OrdersTest extends AppTestBase {

	static ListAdapter rows(OrderListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.ticket_list_query);
		// The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter gives positions with the headers left out.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	static String rowText(OrderListActivity list, int position, int id) {
		// Inflates the row afresh from the wrapped adapter, so it reads current data with no
		// header offset.
		View row = rows(list).getView(position, null, (ListView) list.findViewById(R.id.ticket_list_query));
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the first row whose status reads so, and builds the detail screen it asks for. */
	static OrderDetailActivity openRow(OrderListActivity list, String status, IntentForResult[] started) {
		ListView view = (ListView) list.findViewById(R.id.ticket_list_query);
		for (int i = 0; i < rows(list).getCount(); i++) {
			if (rowText(list, i, R.id.order_statusview).equals(status)) {
				// performItemClick needs the list position, so the header count is added back; if
				// no status matches, nothing is clicked and the next line fails on a null result.
				view.performItemClick(null, view.getHeaderViewsCount() + i, i);
				break;
			}
		}
		// Kept in the caller's array so its intent can later be passed to receiveResult on the
		// list.
		started[0] = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(OrderListActivity.requestCodeOrder, started[0].requestCode);
		return Robolectric.buildActivity(OrderDetailActivity.class, started[0].intent).setup().get();
	}

	/** Books an unpaid order as the order screen sends it, on a server clock 40 days back. */
	private void bookOldUnpaidOrder(Activity context) throws Exception {
		// Moving the server clock back 40 days makes the order's creation time fall outside the
		// recent-orders view but still appear under all orders.
		server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-40)));
		JSONObject passenger = new JSONObject().put("user_name", "张伟").put("user_ids", "110101198503072318")
				.put("ids_type", "2").put("ticket_type", "0").put("bx", "0");
		// The order fields as the order screen sends them, for one passenger, travelling three
		// days ahead.
		JSONObject book = new JSONObject().put("user_id", "10001").put("train_code", "G101")
				.put("from_station", "北京").put("arrive_station", "上海").put("seat_type", "3")
				.put("travel_time", LocalDate.now().plusDays(3).toString()).put("order_pro1", "00")
				.put("book_detail_list", new JSONArray().put(passenger));
		final boolean[] booked = { false };
		// Keys and values are parallel arrays, matched by index.
		HttpService.getInstance().sendPost(context,
				new String[] { "terminal", "timestamp", "type", "version", "order_info" },
				new String[] { "android", "20240101120000", "createOrder", "1.0", book.toString() },
				new ResponseCallback() {
					public boolean onResponse(JSONObject json) {
						// A return_code of "000" counts as booked; any other reply leaves the flag
						// false and waitFor times out.
						booked[0] = "000".equals(json.optString("return_code"));
						return true;
					}

					public void onError(Exception e) {
					}
				});
		waitFor(() -> booked[0]);
		// The real clock is restored so later requests get current timestamps.
		server.setClock(Clock.systemDefaultZone());
	}

	@Test
	public void loginPromptThenRecentAndAllOrdersThenPayByCard() throws Exception {
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// With no stored login, building the list shows this prompt at once.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，暂时无法查看订单，是否登录？", shadowOf(prompt).getMessage().toString());
		// Booked while the prompt is open, so the order already exists when the list first loads
		// after login.
		bookOldUnpaidOrder(list);

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.user_name_login)).setText("13912345678");
		((EditText) login.findViewById(R.id.user_password_login)).setText("123456");
		login.findViewById(R.id.user_loginrel).performClick();
		waitFor(login::isFinishing);
		// Robolectric does not carry results between separately built activities, so the login's
		// result code is handed to the list, which then loads orders.
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);

		// Recent: only the issued order made yesterday; the unpaid one is 40 days old.
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("出票成功", rowText(list, 0, R.id.order_statusview));
		assertEquals("G101", rowText(list, 0, R.id.train_codeview));

		// Tapping the title opens a popup, and picking all orders widens the list to both orders.
		list.getTitleView().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.popwindow_order_all_txv).performClick();
		assertEquals("全部订单", list.getTitleText());
		assertEquals(2, rows(list).getCount());

		IntentForResult[] started = new IntentForResult[1];
		OrderDetailActivity detail = openRow(list, "待支付", started);
		// The title is set once the detail's reply arrives; an unpaid order shows the submit area
		// and hides the order number.
		waitFor(() -> detail.getTitleText().equals("未支付"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.submit_order).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.order_number).getVisibility());

		// An Alipay call that throws (here, a key that can't sign) is reported and the order stays.
		String key = AppConfig.alipayPrivateKey;
		// An empty key makes the Alipay call throw; the finally block restores the key so later
		// tests can sign.
		AppConfig.alipayPrivateKey = "";
		try {
			detail.findViewById(R.id.tvcf_submit_layout).performClick();
			waitForToast("调用支付宝失败!");
		} finally {
			AppConfig.alipayPrivateKey = key;
		}
		// A failed Alipay call leaves the detail open and the order unpaid.
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.tvcm_select_payway).performClick();
		IntentForResult toPayWay = shadowOf(detail).getNextStartedActivityForResult();
		ChoosePayWayActivity payWay = Robolectric.buildActivity(ChoosePayWayActivity.class, toPayWay.intent)
				.setup().get();
		payWay.findViewById(R.id.payway_xyk_layout).performClick();
		// The chosen pay way comes back through the result intent, and the detail then shows the
		// card option.
		shadowOf(detail).receiveResult(toPayWay.intent, shadowOf(payWay).getResultCode(),
				shadowOf(payWay).getResultIntent());
		assertEquals("信用卡", ((TextView) detail.findViewById(R.id.tvcm_paytype)).getText().toString());

		detail.findViewById(R.id.tvcf_submit_layout).performClick();
		IntentForResult[] toSdk = new IntentForResult[1];
		// The assignment inside the lambda keeps the payment intent once the asynchronous submit
		// has started it.
		waitFor(() -> (toSdk[0] = shadowOf(detail).getNextStartedActivityForResult()) != null);
		assertEquals(SubmitOrderActivity.REQUEST_PAYMENT, toSdk[0].requestCode);
		// The trade number passed to the card SDK begins with UMP.
		assertTrue(toSdk[0].intent.getStringExtra("tradeNo").startsWith("UMP"));
		UmpayPayActivity sdk = Robolectric.buildActivity(UmpayPayActivity.class, toSdk[0].intent).setup().get();
		// The SDK's result is handed back to the detail; a card failure still finishes it with
		// RESULT_OK, so the list will reload.
		shadowOf(detail).receiveResult(toSdk[0].intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		waitForToast("银行卡支付不可用，订单未付款");
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void issuedOrderDetailRefundedOnceThenARepeat() throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		// A fixed clock at noon today gives the server the same time on every run.
		server.setClock(Clock.fixed(LocalDate.now().atTime(12, 0).atZone(zone).toInstant(), zone));
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class);
		// A login saved before setup skips the prompt, and the recent list loads the seeded issued
		// order.
		TrainUtils.saveLogin(controller.get(), "10001", "123456", "13912345678", "sid");
		OrderListActivity list = controller.setup().get();
		waitFor(() -> rows(list).getCount() == 1);

		IntentForResult[] started = new IntentForResult[1];
		OrderDetailActivity detail = openRow(list, "出票成功", started);
		waitFor(() -> detail.getTitleText().equals("出票成功"));
		assertEquals("G101", ((TextView) detail.findViewById(R.id.train_codecosting)).getText().toString());
		assertEquals("二等座", ((TextView) detail.findViewById(R.id.seat_typecosting)).getText().toString());
		// An issued order shows its number, E followed by nine digits, and hides the submit area.
		assertTrue(((TextView) detail.findViewById(R.id.order_number)).getText().toString().matches("E\\d{9}"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_number).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.submit_order).getVisibility());
		assertEquals(2, ((ListView) detail.findViewById(R.id.tvcm_listview)).getAdapter().getCount());

		// A double tap: the first request refunds, the second is answered as a repeat.
		View cancel = detail.findViewById(R.id.cancle_order_btn);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		// Both taps go out before any reply, so the server receives two refund requests for one
		// order.
		cancel.performClick();
		cancel.performClick();
		waitForToast("申请成功!");
		// The first request refunds and the second is answered as a repeat, and both toasts
		// appear.
		waitForToast("重复申请!");
		assertTrue(detail.isFinishing());

		// Passing the detail's result back makes the list reload, and the row's status changes to
		// refunding.
		shadowOf(list).receiveResult(started[0].intent, shadowOf(detail).getResultCode(), null);
		waitFor(() -> rowText(list, 0, R.id.order_statusview).equals("正在退票"));
	}
}
