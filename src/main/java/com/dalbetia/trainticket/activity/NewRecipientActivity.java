/*
 * Adds or edits one delivery recipient (name, phone, zip code, address), either on the server or
 * in a local table, depending on whether the user is logged in. onCreate reads the mode from the
 * intent and, for an edit, fills the form through fillFields, which also stores the record id that
 * later calls use. A click on the form runs onClick, which validates the fields and then either
 * calls submitRecipient, whose reply comes back to onResponse or onError, or writes through
 * ReceiverDao and closes at once. rightBtnClick deletes the record by the same stored id.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.InputValidator;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.dao.ReceiverDao;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收件人信息页面
 */
public class NewRecipientActivity extends BaseTitleActivity implements
		View.OnClickListener, ResponseCallback {

	private EditText addresseeInput;
	private EditText phoneInput;
	private EditText zipCodeInput;
	private EditText addressInput;
	/**
	 * Holds the local record id, set only when fillFields runs while logged out. addressId holds
	 * the server id, set only when logged in; both stay empty in ADD mode.
	 */
	private String localId = "";
	private String addressId = "";
	private LinearLayout recipientLayout;
	String mode;

	private void bindViews() {
		addresseeInput = (EditText) findViewById(R.id.addressee);
		phoneInput = (EditText) findViewById(R.id.user_phone);
		zipCodeInput = (EditText) findViewById(R.id.zip_code);
		addressInput = (EditText) findViewById(R.id.address_name);
		// The whole form container is the click target, so tapping it triggers onClick and the
		// save.
		recipientLayout = (LinearLayout) findViewById(R.id.addrecipientlinear);
		recipientLayout.setOnClickListener(this);
	}

	/**
	 * Sends a save request for a logged-in user. paramArray and valueArray are paired by index, so
	 * both arrays must keep the same length and order. The timestamp is the current time as a
	 * 14-digit yyyyMMddHHmmss string.
	 */
	private void submitRecipient(String addressee, String inputPhone,
			String inputZipCode, String inputAddress) {
		TApplication appApplication = (TApplication) getApplication();
		String timeStamp = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		// mode comes from the "FROM_TYPE" extra, and onCreate makes any other value "ADD". "ADD"
		// creates a record under the user id and "MODIFY" updates the record named by addressId,
		// which fillFields sets.
		if(mode.equals("ADD")){
			String paramArray[] = { ParamKeys.terminalKey,
					ParamKeys.timestampKey, ParamKeys.typeKey,
					ParamKeys.versionKey, ParamKeys.userIdParamKey,
					ParamKeys.addressNameKey, ParamKeys.addresseeKey,
					ParamKeys.addresseePhoneKey, ParamKeys.zipCodeKey};
			// The fifth slot is the user id here, while the MODIFY branch sends addressId in that
			// slot under a different key.
			String valueArray[] = { AppConfig.appType, timeStamp,
					"addLinkAddressInfo", AppConfig.appVersion, appApplication.getUserInfo().getUserId(), 
					inputAddress, addressee,inputPhone,inputZipCode};
			HttpService.getInstance().sendPost(this, paramArray,
					valueArray, this);
		}else if(mode.equals("MODIFY")){
			String paramArray[] = { ParamKeys.terminalKey,
					ParamKeys.timestampKey, ParamKeys.typeKey,
					ParamKeys.versionKey, ParamKeys.addressIdKey,
					ParamKeys.addressNameKey, ParamKeys.addresseeKey,
					ParamKeys.addresseePhoneKey, ParamKeys.zipCodeKey};
			String valueArray[] = { AppConfig.appType, timeStamp,
					"modifyLinkAddressInfo", AppConfig.appVersion, addressId, 
					inputAddress, addressee,inputPhone,inputZipCode};
			HttpService.getInstance().sendPost(this, paramArray,
					valueArray, this);
		}
	}
	

	/**
	 * Copies the four form fields from the JSON record. It keeps only one id, chosen by the login
	 * state at the time of the call. A missing key throws, which stops filling at that field and
	 * leaves the later fields and the id unchanged.
	 */
	private void fillFields(JSONObject jsonObject) {
		try {
			addresseeInput.setText(jsonObject.getString("addressee"));
			phoneInput.setText(jsonObject.getString("addressee_phone"));
			zipCodeInput.setText(jsonObject.getString("zip_code"));
			addressInput.setText(jsonObject.getString("address_name"));
			if (TrainUtils.isLoggedIn(this)) {
				addressId = jsonObject.getString("address_id");
				Log.i("address_id-modify", addressId);
			} else {
				this.localId = jsonObject.getString("id");
				Log.i("modify_id_local", localId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A network failure only shows a toast, so the page stays open for a retry.
	 */
	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		Toast.makeText(this, "系统繁忙，请稍后重试!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Only return_code "000" sets RESULT_OK, shows the mode's success message and closes the page.
	 * Any other code shows the server's message and keeps the form open. It returns false in every
	 * case.
	 */
	@Override
	public boolean onResponse(JSONObject jsonObject) {
		try {
			String returnCode = jsonObject.getString("return_code");
			if ("000".equals(returnCode)) {
				setResult(RESULT_OK);
				if (mode.equals("ADD")) {
					Toast.makeText(this, "添加收件人成功！", Toast.LENGTH_LONG)
							.show();
				} else if (mode.equals("MODIFY")) {
					Toast.makeText(this, "修改收件人成功！", Toast.LENGTH_LONG)
							.show();
				}
				finish();
			} else {
				Toast.makeText(this, jsonObject.getString("message"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes an input of only spaces count as empty.
		String addressee = addresseeInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String zipCode = zipCodeInput.getText().toString().trim();
		String address = addressInput.getText().toString().trim();

		// 验证输入是否合法

		if (addressee == null || addressee.length() == 0) {
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (!InputValidator.isValidName(addressee)) {
			Toast.makeText(this, "抱歉，姓名不合法！", Toast.LENGTH_SHORT).show();
			return;
		} else if (phone == null || phone.length() == 0) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (!InputValidator.isValidPhone(phone)) {
			Toast.makeText(this, "抱歉，手机号码不合法！", Toast.LENGTH_SHORT).show();
			return;
		} else if (zipCode == null || zipCode.length() == 0) {
			Toast.makeText(this, "邮编不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (!InputValidator.isValidZipCode(zipCode)) {
			Toast.makeText(this, "抱歉，邮编不合法！", Toast.LENGTH_SHORT).show();
			return;
		} else if (address == null || address.length() == 0) {
			Toast.makeText(this, "地址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// This login check must agree with the one in fillFields. A logged-in save finishes later
		// in onResponse, while a local save finishes here right away.
		if (TrainUtils.isLoggedIn(this)) {
			submitRecipient(addressee, phone, zipCode, address);
		} else {
			if(this.mode.equals("ADD")){
				ReceiverDao.getInstance(this).insertReceiver(null, addressee,
						zipCode, address, phone);
				Toast.makeText(this, "添加收件人成功！", Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}else if(this.mode.equals("MODIFY")){
				ReceiverDao.getInstance(this).updateReceiver(localId,
						address, addressee, zipCode, address, phone);
				Toast.makeText(this, "修改收件人成功！", Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrecipientinformation);
		bindViews();
		Intent starter = getIntent();
		// The value can be null, which the check below treats the same as any mode other than
		// "MODIFY".
		mode = starter.getStringExtra("FROM_TYPE");
		// Only "MODIFY" fills the form from the "JSON" extra and offers the delete button. A
		// missing or other mode is shown, and saved, as the add page.
		if (mode != null && mode.equals("MODIFY")) {
			setTitleText("修改收件人");
			setRightButtonText("删除");
			String jsonString = starter
					.getStringExtra("JSON");
			JSONObject jsonObject = null;
			try {
				// If parsing fails, jsonObject stays null and is still passed on to fillFields.
				jsonObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fillFields(jsonObject);
		} else {
			setTitleText("添加收件人");
			mode = "ADD";
			this.hideRightButtons();
		}
	}

	/**
	 * Handles the title's right button, which only MODIFY mode shows. A logged-in user gets a
	 * remove request by addressId, whose reply goes to DeleteRecipientCallback. Otherwise the
	 * local row is deleted by localId and the page closes without setting a result.
	 */
	@Override
	public void rightBtnClick(View view) {
		if (TrainUtils.isLoggedIn(this)) {
			String paramArray[] = { ParamKeys.terminalKey,
					ParamKeys.timestampKey, ParamKeys.typeKey,
					ParamKeys.versionKey, ParamKeys.addressIdKey };
			String timeStamp = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");
			String valueArray[] = { AppConfig.appType, timeStamp,
					"removeLinkAddressInfo", AppConfig.appVersion, addressId };
			HttpService.getInstance().sendPost(this, paramArray,
					valueArray, new DeleteRecipientCallback(this));
		} else {
			ReceiverDao.getInstance(this).deleteReceivers(localId);
			Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
			finish();
		}
	}

}
