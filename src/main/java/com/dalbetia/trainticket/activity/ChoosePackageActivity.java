/*
 * Lets the user choose whether to buy insurance and, if so, whether a receipt should be mailed and
 * to which recipient. onCreate restores earlier choices from the bundle under addressFlagKey. Two
 * checkboxes act as a pair in onCheckedChanged, and onClick lets their rows set them and opens
 * ChooseRecipientActivity. onActivityResult fills the recipient fields from the returned JSON.
 * rightBtnClick packs the fields and both flags into a bundle under the same key, using the keys
 * onCreate reads, so handing that bundle back restores the screen.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePackageActivity extends BaseTitleActivity implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Request code that tells the recipient screen's result apart in onActivityResult.
	 */
	private static int REQUEST_RECIPIENT = 1123;// 收件人
	public static String addressFlagKey = ChoosePackageActivity.class.getName()
			+ "ADDRESS_FLAG";
	private TextView needExplainText;
	private TextView addresseeText;
	private TextView addressNameText;
	private TextView zipCodeText;
	private TextView beiZipText;
	private CheckBox buyInsuranceBox;
	private CheckBox notBuyInsuranceBox;
	private CheckBox needExplainBox;
	private LinearLayout recipientLayout;
	private RelativeLayout needBillLayout;
	private RelativeLayout addressCheckedLayout;
	private LinearLayout buyLayout;
	private LinearLayout notBuyLayout;
	private RelativeLayout addAddressLayout;
	/**
	 * Both flags change only in onCheckedChanged and are read only by rightBtnClick.
	 */
	private boolean isInsurance = false;
	private boolean isSendBill = false;

	/**
	 * Sent to the recipient screen as checkId. It is null until a recipient has been chosen on
	 * this screen, since it is never restored from the bundle.
	 */
	private String selectedAddressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packageselected);
		initViews();
		bindListeners();

		// bindListeners has already run, so the setChecked calls below reach onCheckedChanged.
		// That is how isInsurance and isSendBill get restored, since they are never read from the
		// bundle directly.
		Bundle cachedData = getIntent().getBundleExtra(addressFlagKey);
		if (cachedData == null) {
			// The box starts unchecked, and setChecked fires the listener only on a real change,
			// so nothing runs and neither box ends up checked.
			buyInsuranceBox.setChecked(false);
		} else {

			boolean cachedIsInsurance = cachedData
					.getBoolean("isInsurance", false);

			boolean cachedIsSendBill = cachedData.getBoolean("isSendBill",
					false);
			if (cachedIsInsurance) {
				buyInsuranceBox.setChecked(true);
				notBuyInsuranceBox.setChecked(false);
				// The recipient texts are restored only when both flags were saved as true.
				// Insurance without a receipt leaves the receipt switch off.
				if (cachedIsSendBill) {
					needExplainBox.setChecked(true);
					addressCheckedLayout.setVisibility(View.VISIBLE);
					String addressee = cachedData.getString("paddressee");
					String address_name = cachedData.getString("paddress_name");
					String zip_code = cachedData.getString("pzip_code");
					String bei_zip = cachedData.getString("beizip");
					addresseeText.setText(addressee);
					addressNameText.setText(address_name);
					zipCodeText.setText(zip_code);
					beiZipText.setText(bei_zip);
					
				}

			} else {
				notBuyInsuranceBox.setChecked(true);
				buyInsuranceBox.setChecked(false);
			}

		}

	}

	public void initViews() {
		setTitleText("购票方式");
		setRightButtonText("确定");
		this.addressCheckedLayout = (RelativeLayout) findViewById(R.id.package_checked_layout);
		// The chosen-recipient block stays hidden until a recipient is picked or restored.
		addressCheckedLayout.setVisibility(View.GONE);
		this.addAddressLayout = (RelativeLayout) findViewById(R.id.package_add_layout);
		this.addresseeText = (TextView) findViewById(R.id.paddressee);
		this.addressNameText = (TextView) findViewById(R.id.paddress_name);
		this.zipCodeText = (TextView) findViewById(R.id.pzip_code);
		this.beiZipText = (TextView) findViewById(R.id.beizip);
		this.needExplainText = (TextView) findViewById(R.id.needexplain);
		this.needBillLayout = (RelativeLayout) findViewById(R.id.needbilllinearlayout);
		this.recipientLayout = (LinearLayout) findViewById(R.id.recipientlinearlayout);
		this.buyInsuranceBox = (CheckBox) findViewById(R.id.buy_insurance);
		this.notBuyInsuranceBox = (CheckBox) findViewById(R.id.notbuy_insurance);
		this.needExplainBox = (CheckBox) findViewById(R.id.needexplainclick);
		this.notBuyInsuranceBox.setChecked(false);
		this.buyLayout = (LinearLayout) findViewById(R.id.package_buy_layout);
		this.notBuyLayout = (LinearLayout) findViewById(R.id.package_notbuy_layout);
	}

	public void bindListeners() {
		buyLayout.setOnClickListener(this);
		notBuyLayout.setOnClickListener(this);
		buyInsuranceBox.setOnCheckedChangeListener(this);
		notBuyInsuranceBox.setOnCheckedChangeListener(this);
		needExplainBox.setOnCheckedChangeListener(this);
		addAddressLayout.setOnClickListener(this);
		// The recipient row appears only after the receipt switch is turned on.
		recipientLayout.setVisibility(View.GONE);
	}

	/**
	 * 收件人Activity的回调（onActivityResult）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results, other request codes and a missing checdedPerson extra are ignored.
		// Example: a JSON lacking "zip_code" sets the addressee and address name, then stops at
		// the exception, leaving the zip, phone and selectedAddressId as they were. The phone
		// number is shown in beiZipText.
		if (requestCode == REQUEST_RECIPIENT && resultCode == RESULT_OK) {
			String checdedPerson = data.getStringExtra("checdedPerson");
			if (checdedPerson != null) {
				try {
					JSONObject userInfo = new JSONObject(checdedPerson);
					addressCheckedLayout.setVisibility(View.VISIBLE);
					addresseeText.setText(userInfo.getString("addressee"));
					addressNameText.setText(userInfo.getString("address_name"));
					zipCodeText.setText(userInfo.getString("zip_code"));
					beiZipText.setText(userInfo.getString("addressee_phone"));
					// Logged-in users' addresses carry "address_id", and the others carry "id".
					if (TrainUtils.isLoggedIn(this)) {
						selectedAddressId = userInfo.getString("address_id");
					} else {
						selectedAddressId = userInfo.getString("id");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two insurance boxes behave like radio buttons. Checking one unchecks and re-enables
		// the other and disables itself, so it cannot be tapped off, and unchecked events are
		// ignored. Example: checking "buy" shows the bill row, and then checking "not buy" hides
		// both the bill and recipient rows.
		switch (buttonView.getId()) {
		case R.id.buy_insurance:
			if (isChecked) {
				buyInsuranceBox.setEnabled(false);
				notBuyInsuranceBox.setEnabled(true);
				notBuyInsuranceBox.setChecked(false);
				isInsurance = true;
				needBillLayout.setVisibility(View.VISIBLE);
				needExplainBox.setBackgroundResource(R.drawable.button_off);
			}
			break;
		case R.id.notbuy_insurance:
			if (isChecked) {
				notBuyInsuranceBox.setEnabled(false);
				buyInsuranceBox.setEnabled(true);
				buyInsuranceBox.setChecked(false);
				isInsurance = false;
				needBillLayout.setVisibility(View.GONE);
				recipientLayout.setVisibility(View.GONE);

			}
			break;
		case R.id.needexplainclick:
			// The receipt switch sets isSendBill and swaps its label, background and recipient row
			// together.
			if (isChecked) {
				isSendBill = true;
				needExplainText.setText("  需要");
				needExplainBox.setBackgroundResource(R.drawable.button_on);

				recipientLayout.setVisibility(View.VISIBLE);

			} else {
				isSendBill = false;
				needExplainText.setText("不需要");
				needExplainBox.setBackgroundResource(R.drawable.button_off);

				recipientLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicking a row only sets both boxes; onCheckedChanged does the rest.
		case R.id.package_buy_layout:
			notBuyInsuranceBox.setChecked(false);
			buyInsuranceBox.setChecked(true);
			break;
		case R.id.package_notbuy_layout:
			notBuyInsuranceBox.setChecked(true);
			buyInsuranceBox.setChecked(false);
			break;
		case R.id.package_add_layout:
			// The current selection is passed along so the recipient screen can mark it; the reply
			// arrives in onActivityResult.
			Intent p_intent = new Intent(this, ChooseRecipientActivity.class);
			p_intent.putExtra("checkId", selectedAddressId);
			startActivityForResult(p_intent, REQUEST_RECIPIENT);
			break;
		default:
			break;
		}

	}

	@Override
	public void rightBtnClick(View v) {
		super.rightBtnClick(v);
		// The address texts are sent whatever the flags are, so a caller should read them only
		// when isInsurance and isSendBill are both true.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		String addressee = addresseeText.getText().toString();
		String address_name = addressNameText.getText().toString();
		String zip_code = zipCodeText.getText().toString();
		String zip_beizip = beiZipText.getText().toString();
		bundle.putString("paddressee", addressee);
		bundle.putString("paddress_name", address_name);
		bundle.putString("pzip_code", zip_code);
		bundle.putString("beizip", zip_beizip);
		bundle.putBoolean("isInsurance", isInsurance);
		bundle.putBoolean("isSendBill", isSendBill);
		intent.putExtra(addressFlagKey, bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
