/*
 * Exercises the order form's totals and checks through the BookingTestBase helpers. Two stored
 * passengers are picked and the insurance package is switched off and back on. Then one passenger
 * is removed, and a change of ticket kind for a passenger already in the order is refused. The
 * second test walks the contact-phone checks in the order the form applies them. The expected
 * totals show insurance as a per-passenger amount added to each fare.
 */
package com.dalbetia.trainticket.rules;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePackageActivity;
import com.dalbetia.trainticket.activity.ChoosePassengerActivity;
import com.dalbetia.trainticket.activity.NewPassengerActivty;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.dao.PassengerDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderFormRulesTest extends BookingTestBase {

	private static void assertTotals(SubmitOrderActivity form, String insurance, String total) {
		assertEquals(insurance, text(form, R.id.insurancenum));
		assertEquals(total, text(form, R.id.price_total));
	}

	@Test
	public void insuranceSetsTheCountAndTheTotalAndAPassengersKindStaysInTheOrder() throws Exception {
		PassengerDao dao = PassengerDao.getInstance(RuntimeEnvironment.getApplication());
		// Both are stored as kind 0 with different ID numbers, so neither is tied to the other.
		dao.insertPassenger(null, "王芳", "0", null, "440301199001011234", null);
		dao.insertPassenger(null, "李雷", "0", null, "110101198503072318", null);
		SubmitOrderActivity form = orderForm();
		click(form, R.id.addcontact);
		ChoosePassengerActivity choose = open(form, ChoosePassengerActivity.class);
		ListView rows = choose.findViewById(R.id.select_passager_listview);
		waitForRows(rows, 2);
		row(rows, 0).findViewById(R.id.select_passager_check_layout).performClick();
		row(rows, 1).findViewById(R.id.select_passager_check_layout).performClick();
		click(choose, R.id.headerRightButton);
		back(form, choose);
		// From the totals: 1147.0 for two passengers with insurance and 1107.0 without, so
		// insurance is 20.0 each and the fare 553.5.
		assertTotals(form, "保险份数：2", "￥1147.0");

		click(form, R.id.package_insurance);
		ChoosePackageActivity pack = open(form, ChoosePackageActivity.class);
		View billRow = pack.findViewById(R.id.needbilllinearlayout);
		click(pack, R.id.package_notbuy_layout);
		// Not buying hides the bill row and buying shows it again; the last choice before
		// confirming is not buying.
		assertEquals(View.GONE, billRow.getVisibility());
		click(pack, R.id.package_buy_layout);
		assertEquals(View.VISIBLE, billRow.getVisibility());
		click(pack, R.id.package_notbuy_layout);
		click(pack, R.id.headerRightButton);
		back(form, pack);
		assertTotals(form, "普通购票", "￥1107.0");

		// submit_quicket turns insurance back on, restoring the count of 2 and the 1147.0 total.
		click(form, R.id.submit_quicket);
		assertTotals(form, "保险份数：2", "￥1147.0");
		ListView chosen = form.findViewById(R.id.listview);
		row(chosen, 1).findViewById(R.id.delete_image).performClick();
		// Removing the second passenger leaves one insurance and 553.5 + 20.0 = 573.5.
		assertTotals(form, "保险份数：1", "￥573.5");

		// A passenger already in the order keeps its ticket kind.
		chosen.performItemClick(row(chosen, 0), 0, 0);
		NewPassengerActivty edit = open(form, NewPassengerActivty.class);
		((Spinner) edit.findViewById(R.id.passenger_type)).setSelection(1);
		click(edit, R.id.addguestlinear);
		assertEquals("此乘客已在订单中,不允许乘客类型!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderNeedsAValidContactPhoneAndAPassenger() throws Exception {
		SubmitOrderActivity form = orderForm();
		// Each case fixes the earlier check and trips the next: an empty phone, then a number
		// starting 129 that fails the format, then a valid phone with no passenger added yet.
		String[][] cases = { { "", "请输入联系人手机号" }, { "12912345678", "抱歉，手机号码不合法！" },
				{ "13812345678", "请添加乘客信息！" } };
		for (String[] c : cases) {
			type(form, R.id.submitticketphone, c[0]);
			click(form, R.id.submitbutton);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
