/*
 * Checks the passenger picker's limits and the order detail's ticket kinds. Six stored passengers
 * are ticked in different orders. A sixth tick is refused at once. At confirm, more than two
 * children is refused, and so is a child whose ID no ticked adult shares. A valid pick finishes
 * the picker and returns the choice as a JSON array. The rows field is set by the test before tick
 * reads it.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePassengerActivity;
import com.dalbetia.trainticket.activity.OrderDetailActivity;
import com.dalbetia.trainticket.activity.OrderListActivity;
import com.dalbetia.trainticket.dao.PassengerDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PassengerRulesTest extends BookingTestBase {
	/**
	 * Assigned by the test once the picker is built; tick reads the list through it.
	 */
	private ListView rows;

	/**
	 * Clicks each row's check layout in the order given; a second click on a ticked row unticks
	 * it, which the later calls in the test rely on.
	 */
	private void tick(int... positions) {
		for (int position : positions) {
			row(rows, position).findViewById(R.id.select_passager_check_layout).performClick();
		}
	}

	private void confirmRefused(ChoosePassengerActivity list, String toast) {
		click(list, R.id.headerRightButton);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
	}

	@Test
	public void fivePassengersAtMostAndEachChildWithAnAdultOnItsIdAtMostTwoChildren() throws Exception {
		PassengerDao dao = PassengerDao.getInstance(RuntimeEnvironment.getApplication());
		// Kind 1 marks a child: 王小一 to 王小三 share 王芳's ID, while 李小梅 is a child whose ID no adult
		// has.
		String[][] people = { { "王芳", "0", "440301199001011234" }, { "王小一", "1", "440301199001011234" },
				{ "王小二", "1", "440301199001011234" }, { "王小三", "1", "440301199001011234" },
				{ "李小梅", "1", "11010519491231002X" }, { "李雷", "0", "110101198503072318" } };
		for (String[] p : people) {
			dao.insertPassenger(null, p[0], p[1], null, p[2], null);
		}
		ChoosePassengerActivity list = build(ChoosePassengerActivity.class);
		rows = list.findViewById(R.id.select_passager_listview);
		waitForRows(rows, 6);

		// Rows 0 to 3 and 5 make five people with three children; the sixth tick, row 4, is
		// refused and left unchecked.
		tick(0, 1, 2, 3, 5, 4);
		assertEquals("最多选择5位乘客", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) row(rows, 4).findViewById(R.id.selectbutton)).isChecked());
		// With three children ticked, confirming is refused at the limit of two.
		confirmRefused(list, "不能大于2张儿童票！");

		// 李小梅's ID is nobody else's: an adult on another ID does not do.
		tick(0, 1, 2, 3, 4);
		confirmRefused(list, "儿童票必须有相同身份证号的成人票！");

		// Unticks 4 and ticks 0 and 1, leaving 李雷, 王芳 and her child 王小一: three people, one child
		// with a matching adult.
		tick(4, 0, 1);
		click(list, R.id.headerRightButton);
		assertTrue(list.isFinishing());
		// The picker hands back its choice as a JSON string in the SELECTED_PERSON extra of its
		// result.
		JSONArray picked = new JSONArray(shadowOf(list).getResultIntent().getStringExtra("SELECTED_PERSON"));
		assertEquals(3, picked.length());
	}

	@Test
	public void anOrdersDetailTellsAChildTicketFromAnAdultOne() throws Exception {
		logIn();
		OrderListActivity orders = build(OrderListActivity.class);
		ListView list = orders.findViewById(R.id.ticket_list_query);
		waitForRows(list, 1);
		// Item positions count header rows, so the first order sits at getHeaderViewsCount(); a
		// null view is passed for the click.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		OrderDetailActivity detail = open(orders, OrderDetailActivity.class);
		ListView people = detail.findViewById(R.id.tvcm_listview);
		waitForRows(people, 2);
		assertEquals("张伟", text(row(people, 0), R.id.item_order_passage_name_value));
		assertEquals("成人票", text(row(people, 0), R.id.item_order_passage_type));
		assertEquals("张小雨", text(row(people, 1), R.id.item_order_passage_name_value));
		assertEquals("儿童票", text(row(people, 1), R.id.item_order_passage_type));
	}
}
