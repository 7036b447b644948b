/*
 * Tests the package screen reached from the order form: insurance, mailing the bill and managing
 * the recipients it goes to. BookingTestBase helpers drive the flow. open builds the screen the
 * previous one started, back hands a finished screen's result to its parent, and waitForRows polls
 * a list's count. Screens nest from the order form to the package screen, the recipient list and
 * the add or edit form. Each result returns up that chain before the parent is checked.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePackageActivity;
import com.dalbetia.trainticket.activity.ChooseRecipientActivity;
import com.dalbetia.trainticket.activity.NewRecipientActivity;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PackageTest extends BookingTestBase {

	/**
	 * Types all four fields, then taps save; invalid input leaves a toast and keeps the form open.
	 */
	private static void fill(NewRecipientActivity form, String name, String phone, String zip, String address) {
		type(form, R.id.addressee, name);
		type(form, R.id.user_phone, phone);
		type(form, R.id.zip_code, zip);
		type(form, R.id.address_name, address);
		click(form, R.id.addrecipientlinear);
	}

	/**
	 * The row's modify button opens the add form in edit mode for that recipient.
	 */
	private NewRecipientActivity edit(ChooseRecipientActivity list, int position) {
		row(list.findViewById(R.id.select_aperson_listview), position).findViewById(R.id.select_aperson_modifybtn)
				.performClick();
		return open(list, NewRecipientActivity.class);
	}

	@Test
	public void insuranceAndABillByPostToARecipientAddedModifiedDeletedAndPicked() throws Exception {
		logIn();
		SubmitOrderActivity form = orderForm();
		click(form, R.id.package_insurance);
		ChoosePackageActivity pack = open(form, ChoosePackageActivity.class);
		// Insurance is ticked by default when the package screen opens.
		assertTrue(((CheckBox) pack.findViewById(R.id.buy_insurance)).isChecked());
		// Ticking bill by post reveals the recipient section.
		click(pack, R.id.needexplainclick);
		assertEquals(View.VISIBLE, pack.findViewById(R.id.recipientlinearlayout).getVisibility());

		click(pack, R.id.package_add_layout);
		ChooseRecipientActivity list = open(pack, ChooseRecipientActivity.class);
		ListView rows = list.findViewById(R.id.select_aperson_listview);
		// The logged-in user starts with one recipient on the server.
		waitForRows(rows, 1);

		click(list, R.id.addrecipient_selecrel);
		NewRecipientActivity add = open(list, NewRecipientActivity.class);
		fill(add, "李雷", "12912345678", "200040", "上海市静安区南京西路1号");
		// A phone number starting 129 is refused; the next fill refuses a five-digit postcode,
		// 20004, while 200040 passes.
		assertEquals("抱歉，手机号码不合法！", ShadowToast.getTextOfLatestToast());
		fill(add, "李雷", "13812345678", "20004", "上海市静安区南京西路1号");
		assertEquals("抱歉，邮编不合法！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		fill(add, "李雷", "13812345678", "200040", "上海市静安区南京西路1号");
		waitFor(add::isFinishing);
		back(list, add);
		// back hands the add form's result to the list, which reloads and shows the new recipient
		// as row 1.
		waitForRows(rows, 2);

		// Edits the new recipient at row 1, changing its postcode and address.
		NewRecipientActivity modify = edit(list, 1);
		fill(modify, "李雷", "13812345678", "200041", "上海市静安区南京西路2号");
		waitFor(modify::isFinishing);
		back(list, modify);
		waitFor(() -> text(row(rows, 1), R.id.saddress_name).equals("上海市静安区南京西路2号"));

		// The edit form's header button deletes the original recipient at row 0, leaving only the
		// new one.
		NewRecipientActivity delete = edit(list, 0);
		click(delete, R.id.headerRightButton);
		waitFor(delete::isFinishing);
		back(list, delete);
		waitForRows(rows, 1);

		View row = row(rows, 0);
		assertEquals("李雷", text(row, R.id.saddressee));
		// Ticking the row and confirming sends the chosen recipient back to the package screen.
		row.findViewById(R.id.select_aperson_checkbox_layout).performClick();
		click(list, R.id.headerRightButton);
		back(pack, list);
		assertEquals("李雷", text(pack, R.id.paddressee));
		assertEquals("200041", text(pack, R.id.pzip_code));
		click(pack, R.id.headerRightButton);
		back(form, pack);
		// With the package confirmed, the order form shows an insurance count instead of plain
		// booking.
		assertEquals("保险份数：0", text(form, R.id.insurancenum));

		// Opened again, the package screen still shows the recipient the bill goes to.
		click(form, R.id.package_insurance);
		pack = open(form, ChoosePackageActivity.class);
		// Reopened, the package screen restores both the bill choice and the chosen recipient.
		assertTrue(((CheckBox) pack.findViewById(R.id.needexplainclick)).isChecked());
		assertEquals("李雷", text(pack, R.id.paddressee));
		assertEquals("上海市静安区南京西路2号", text(pack, R.id.paddress_name));

		// Choosing not to buy returns the form to its plain booking text.
		click(pack, R.id.package_notbuy_layout);
		click(pack, R.id.headerRightButton);
		back(form, pack);
		assertEquals("普通购票", text(form, R.id.insurancenum));
	}

	@Test
	public void aBillWithNoRecipientChosenHandsBackEmptyRecipientFields() throws Exception {
		// No login and no recipient chosen, yet the bill box can still be ticked and confirmed.
		SubmitOrderActivity form = orderForm();
		click(form, R.id.package_insurance);
		ChoosePackageActivity pack = open(form, ChoosePackageActivity.class);
		click(pack, R.id.needexplainclick);
		click(pack, R.id.headerRightButton);
		Bundle result = shadowOf(pack).getResultIntent().getBundleExtra(ChoosePackageActivity.addressFlagKey);
		assertTrue(result.getBoolean("isSendBill"));
		for (String key : new String[] {"paddressee", "paddress_name", "pzip_code", "beizip"}) {
			// Each recipient field comes back as an empty string, not as a missing key; the key is
			// passed as the assert's message.
			assertEquals(key, "", result.getString(key));
		}
	}

	@Test
	public void theAddPageOpenedWithoutAModeSavesTheRecipient() throws Exception {
		// Built with no intent extras, so the form runs with no mode set.
		NewRecipientActivity add = build(NewRecipientActivity.class);
		fill(add, "李雷", "13812345678", "200040", "上海市静安区南京西路1号");
		// Checked at once with no waiting, so saving in this case finishes the screen straight
		// away.
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void deletingTheLastRecipientEmptiesTheList() throws Exception {
		logIn();
		ChooseRecipientActivity list = build(ChooseRecipientActivity.class);
		ListView rows = list.findViewById(R.id.select_aperson_listview);
		waitForRows(rows, 1);
		// The only recipient is ticked before it is deleted.
		row(rows, 0).findViewById(R.id.select_aperson_checkbox_layout).performClick();
		NewRecipientActivity delete = edit(list, 0);
		click(delete, R.id.headerRightButton);
		waitFor(delete::isFinishing);
		back(list, delete);
		waitFor(() -> rows.getCount() == 0);
		click(list, R.id.headerRightButton);
		// After the chosen recipient is deleted, confirming returns no chosen-person extra.
		assertFalse(shadowOf(list).getResultIntent().hasExtra("checdedPerson"));
	}
}
