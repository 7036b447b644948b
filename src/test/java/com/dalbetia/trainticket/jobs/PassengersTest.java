/*
 * Drives the passenger screens end to end: the list screen, the add/edit form reached from its add
 * button or a row's modify button, and the JSON result the list hands back when confirmed. Without
 * logIn the passengers live in the local database, checked through PassengerDao; after logIn they
 * come from the server, so every change is awaited with waitFor or waitForRows before the list is
 * read. Each form is filled and submitted by fill, and back then returns control to the list so it
 * reloads. The logged-in tests expect two passengers on the server at the start.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalbetia.trainticket.BookingTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.activity.ChoosePassengerActivity;
import com.dalbetia.trainticket.activity.NewPassengerActivty;
import com.dalbetia.trainticket.activity.SubmitOrderActivity;
import com.dalbetia.trainticket.dao.PassengerDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PassengersTest extends BookingTestBase {

	/**
	 * Clicks the modify button on the given row and returns the form that click starts; the same
	 * form serves both editing and, through its header right button, deleting.
	 */
	private NewPassengerActivty edit(ChoosePassengerActivity list, int position) {
		row(list.findViewById(R.id.select_passager_listview), position).findViewById(R.id.modifyimagebutton)
				.performClick();
		return open(list, NewPassengerActivty.class);
	}

	/**
	 * Enters name and ID, picks the passenger type by spinner position (0 shows as 成人票 and 1 as
	 * 儿童票 in the list rows), then presses the submit area; a rejected entry leaves the form open
	 * with a toast.
	 */
	private static void fill(NewPassengerActivty form, String name, String id, int kind) {
		type(form, R.id.link_name, name);
		type(form, R.id.ids_card, id);
		((Spinner) form.findViewById(R.id.passenger_type)).setSelection(kind);
		click(form, R.id.addguestlinear);
	}

	@Test
	public void guestPassengersAreAddedModifiedAndDeletedInTheLocalDatabase() throws Exception {
		ChoosePassengerActivity list = build(ChoosePassengerActivity.class);
		ListView rows = list.findViewById(R.id.select_passager_listview);
		// With an empty local table the list shows its placeholder text instead of rows.
		assertEquals("无乘客信息", text(list, R.id.select_passenger_indicate));

		click(list, R.id.addcontacts);
		NewPassengerActivty add = open(list, NewPassengerActivty.class);
		// A digit in the name is rejected before the ID is looked at.
		fill(add, "王3", "440301199001011234", 0);
		assertEquals("抱歉，姓名不合法！", ShadowToast.getTextOfLatestToast());
		// This ID differs from the accepted one only in its last digit, so the ID check itself
		// must catch it, and the form must stay open.
		fill(add, "王芳", "440301199001011235", 0);
		assertEquals("抱歉，身份证号码不合法！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		fill(add, "王芳", "440301199001011234", 0);
		// Returning to the list is what makes it reload and show the new row at position 0.
		back(list, add);
		View row = row(rows, 0);
		assertEquals("王芳", text(row, R.id.slink_name));
		assertEquals("成人票", text(row, R.id.spassenger_type));

		NewPassengerActivty modify = edit(list, 0);
		assertEquals("440301199001011234", text(modify, R.id.ids_card));
		// Type 1 changes the row's label as well, showing the spinner value is saved along with
		// the name.
		fill(modify, "王小芳", "440301199001011234", 1);
		back(list, modify);
		row = row(rows, 0);
		assertEquals("王小芳", text(row, R.id.slink_name));
		assertEquals("儿童票", text(row, R.id.spassenger_type));

		NewPassengerActivty delete = edit(list, 0);
		// The header right button deletes; afterwards the list falls back to its placeholder and
		// the table is empty.
		click(delete, R.id.headerRightButton);
		back(list, delete);
		assertEquals(View.VISIBLE, list.findViewById(R.id.select_passenger_indicate).getVisibility());
		assertEquals(0, PassengerDao.getInstance(list).queryAll().getCount());
	}

	@Test
	public void loggedInPassengersAreKeptOnTheServerAndAChildGoesWithTheAdultOnItsId() throws Exception {
		logIn();
		ChoosePassengerActivity list = build(ChoosePassengerActivity.class);
		ListView rows = list.findViewById(R.id.select_passager_listview);
		// The list loads from the server asynchronously, so its two starting rows must be awaited.
		waitForRows(rows, 2);

		// A child with no ID of its own travels on the adult's (张伟's) ID.
		click(list, R.id.addcontacts);
		NewPassengerActivty add = open(list, NewPassengerActivty.class);
		fill(add, "张小明", "110101198503072318", 1);
		waitFor(add::isFinishing);
		assertTrue(ShadowToast.showedToast("添加乘客成功！"));
		back(list, add);
		waitForRows(rows, 3);

		// Position 2 is the new passenger, appended after the two existing ones.
		NewPassengerActivty modify = edit(list, 2);
		fill(modify, "张小亮", "110101198503072318", 1);
		waitFor(modify::isFinishing);
		back(list, modify);
		waitFor(() -> text(row(rows, 2), R.id.slink_name).equals("张小亮"));

		// Position 1 is the second existing server passenger; deleting it leaves two rows.
		NewPassengerActivty delete = edit(list, 1);
		assertEquals("张小雨", text(delete, R.id.link_name));
		click(delete, R.id.headerRightButton);
		waitFor(delete::isFinishing);
		back(list, delete);
		waitForRows(rows, 2);

		// Ticking both rows and confirming finishes the list with the chosen passengers as a JSON
		// array string in SELECTED_PERSON, in list order.
		row(rows, 0).findViewById(R.id.select_passager_check_layout).performClick();
		row(rows, 1).findViewById(R.id.select_passager_check_layout).performClick();
		click(list, R.id.headerRightButton);
		assertTrue(list.isFinishing());
		JSONArray picked = new JSONArray(shadowOf(list).getResultIntent().getStringExtra("SELECTED_PERSON"));
		assertEquals("张伟", picked.getJSONObject(0).getString("link_name"));
		assertEquals("张小亮", picked.getJSONObject(1).getString("link_name"));
	}

	@Test
	public void aPassengerFromTheOrderFormUntickedStaysUntickedWhenTheListReloads() throws Exception {
		logIn();
		SubmitOrderActivity form = orderForm();
		click(form, R.id.addcontact);
		ChoosePassengerActivity list = open(form, ChoosePassengerActivity.class);
		ListView rows = list.findViewById(R.id.select_passager_listview);
		waitForRows(rows, 2);
		// Ticks the first passenger and confirms, so the form holds it and hands it back in when
		// the list is reopened.
		row(rows, 0).findViewById(R.id.select_passager_check_layout).performClick();
		click(list, R.id.headerRightButton);
		back(form, list);

		// Handed back in by the form, 张伟 is unticked; adding a passenger reloads the list.
		click(form, R.id.addcontact);
		list = open(form, ChoosePassengerActivity.class);
		ListView again = list.findViewById(R.id.select_passager_listview);
		waitForRows(again, 2);
		// In the reopened list the handed-in passenger starts ticked, so this click unticks it;
		// the add that follows reloads the list, which must not re-tick it from the form's earlier
		// selection.
		row(again, 0).findViewById(R.id.select_passager_check_layout).performClick();
		click(list, R.id.addcontacts);
		NewPassengerActivty add = open(list, NewPassengerActivty.class);
		fill(add, "王芳", "440301199001011234", 0);
		waitFor(add::isFinishing);
		back(list, add);
		waitForRows(again, 3);
		assertFalse(((CheckBox) row(again, 0).findViewById(R.id.selectbutton)).isChecked());
		// Only the new third row is ticked, so the result holds exactly one passenger.
		row(again, 2).findViewById(R.id.select_passager_check_layout).performClick();
		click(list, R.id.headerRightButton);
		JSONArray picked = new JSONArray(shadowOf(list).getResultIntent().getStringExtra("SELECTED_PERSON"));
		assertEquals(1, picked.length());
		assertEquals("王芳", picked.getJSONObject(0).getString("link_name"));
	}

	@Test
	public void deletingTheLastServerPassengersEmptiesTheList() throws Exception {
		logIn();
		ChoosePassengerActivity list = build(ChoosePassengerActivity.class);
		ListView rows = list.findViewById(R.id.select_passager_listview);
		waitForRows(rows, 2);
		// left is the row count expected after each pass: deleting from two leaves one, then none.
		for (int left : new int[] { 1, 0 }) {
			// The row is ticked before it is deleted, so the empty result at the end also shows
			// that deleting drops a ticked passenger from the selection.
			row(rows, 0).findViewById(R.id.select_passager_check_layout).performClick();
			NewPassengerActivty delete = edit(list, 0);
			click(delete, R.id.headerRightButton);
			waitFor(delete::isFinishing);
			back(list, delete);
			waitFor(() -> rows.getCount() == left);
		}
		click(list, R.id.headerRightButton);
		// Confirming with no rows still returns an extra, holding an empty JSON array.
		assertEquals("[]", shadowOf(list).getResultIntent().getStringExtra("SELECTED_PERSON"));
	}
}
