/*
 * Adds, edits or deletes one passenger. onCreate reads the mode from the FROM_TYPE_KEY extra; in
 * MODIFY mode it parses the JSON extra and fillForm copies it into the form. Tapping the add row
 * validates the input, then either posts addLinkInfo or modifyLinkInfo when logged in, with
 * onResponse finishing on success, or writes straight to PassengerDao when not. Edits return the
 * updated passenger JSON to the caller under MODIFY_PASSENGER_RETURN.
 */
package com.dalbetia.trainticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.InputValidator;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.dao.PassengerDao;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPassengerActivty extends BaseTitleActivity implements View.OnClickListener,ResponseCallback {
	/**
	 * Either ADD or MODIFY; onClick, submitPassenger and onResponse call equals on it, so they
	 * expect it to be set.
	 */
	public String actionMode = null;
	private Spinner passengerTypeSpinner;
	private EditText nameEditText;
	private EditText idCardEditText;
	private String originalPassengerType;
	
	private LinearLayout addGuestLayout;
	
	@SuppressLint("InlinedApi")
	private void initViews() {
		nameEditText = (EditText)findViewById(R.id.link_name);
		idCardEditText = (EditText)findViewById(R.id.ids_card);
		passengerTypeSpinner = (Spinner)findViewById(R.id.passenger_type);
		// Item order matters: index 0 is the adult ticket and index 1 the child ticket, matching
		// passenger type codes 0 and 1.
		ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"成人票", "儿童票"});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		passengerTypeSpinner.setAdapter(adapter);
		
		addGuestLayout=(LinearLayout)findViewById(R.id.addguestlinear);
		addGuestLayout.setOnClickListener(this);
	}
	
	/**
	 * Set only in MODIFY mode; saveResult and the local edit path write into this same object
	 * rather than a copy.
	 */
	private JSONObject passengerJson = null;
	private void fillForm() {
		try {
			nameEditText.setText(passengerJson.getString("link_name"));
			idCardEditText.setText(passengerJson.getString("ids_card"));
			originalPassengerType = passengerJson.getString("passenger_type");
			// Only type 1 selects the child item; any other value, including an empty string,
			// shows adult.
			if (originalPassengerType.equals("1")) {
				passengerTypeSpinner.setSelection(1);
			} else {
				passengerTypeSpinner.setSelection(0);
			}			
			// A logged-in passenger is addressed by its server link_id and a local one by its
			// database id; only the matching field is filled, and the other stays empty.
			if (TrainUtils.isLoggedIn(this)) {
				linkId = passengerJson.getString("link_id");
				Log.i("link_id-modify",linkId);
			} else { 
				localId = passengerJson.getString("id");
				Log.i("modify_id_local",localId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static String MODIFY_PASSENGER_RETURN = "MODIFY_PASSENGER_RETURN";
	public void saveResult(){
		String personName=nameEditText.getText().toString().trim();
		String idCardCode=idCardEditText.getText().toString().trim();
		String passengerType = null;
		// Maps the selected label back to its code: the adult label gives 0, anything else gives
		// 1.
		String passengerTypeString=passengerTypeSpinner.getSelectedItem().toString();
		if (passengerTypeString.equals("成人票")) {
			passengerType = "0";
		}else {
			passengerType = "1";
		}
		Intent intent=new Intent();
		JSONObject jsonObject=passengerJson;
		try {
			jsonObject.put(ParamKeys.linkNameKey, personName);
			jsonObject.put(ParamKeys.idsCardKey, idCardCode);
			jsonObject.put(ParamKeys.passengerTypeKey, passengerType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String putJson=jsonObject.toString();
		intent.putExtra(MODIFY_PASSENGER_RETURN, putJson);
		// When reached from onResponse this runs after its setResult(RESULT_OK), so this later
		// call replaces it and the caller receives the edited JSON.
		NewPassengerActivty.this.setResult(RESULT_OK, intent);
		
	}
	@Override
	public void onError(Exception exception) {
		Toast.makeText(this, "系统繁忙，请稍后重试!", Toast.LENGTH_SHORT).show();
	}
	
	public void submitPassenger(String linkName, String idsCard, String passengerType){
		TApplication application = (TApplication)getApplication();
		String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		if (actionMode.equals("ADD")) {
			String [] paramKeys = new String[]{ParamKeys.terminalKey,ParamKeys.timestampKey, ParamKeys.typeKey,ParamKeys.versionKey,ParamKeys.userIdParamKey,ParamKeys.linkNameKey,ParamKeys.idsTypeKey,ParamKeys.idsCardKey,ParamKeys.passengerTypeKey};
			// ADD identifies the owner by user id, while MODIFY below identifies the passenger by
			// linkId; both send the fixed id-type value 2.
			String [] paramVals = new String[]{AppConfig.appType,timestamp,"addLinkInfo",AppConfig.appVersion, application.getUserInfo().getUserId(), linkName, "2", idsCard, passengerType};
			HttpService.getInstance().sendPost(this, paramKeys, paramVals, this);
		} else if (actionMode.equals("MODIFY")) {
			String [] paramKeys = new String[]{ParamKeys.terminalKey,ParamKeys.timestampKey, ParamKeys.typeKey,ParamKeys.versionKey,ParamKeys.linkIdKey,ParamKeys.linkNameKey,ParamKeys.idsTypeKey,ParamKeys.idsCardKey,ParamKeys.passengerTypeKey};
			String [] paramVals = new String[]{AppConfig.appType,timestamp,"modifyLinkInfo",AppConfig.appVersion, linkId, linkName, "2", idsCard, passengerType};
			HttpService.getInstance().sendPost(this, paramKeys, paramVals, this);
		}
	}
	
	@Override
	public boolean onResponse(JSONObject responseJson) {
		// A null reply returns false and leaves the screen open; any non-null reply returns true,
		// even when the server reports a failure.
		if(responseJson == null) {
			return false;
		} else {
			try {
				if("000".equals(responseJson.getString("return_code"))) {
					NewPassengerActivty.this.setResult(RESULT_OK);
					if (actionMode.equals("ADD")) {
						Toast.makeText(this, "添加乘客成功！", Toast.LENGTH_LONG).show();
					} else if (actionMode.equals("MODIFY")) {
						Toast.makeText(this, "修改乘客成功！", Toast.LENGTH_LONG).show();
						saveResult();
					}
					finish();
				} else {
					// On failure the server's message is shown and the form stays open for another
					// try.
					Toast.makeText(this, responseJson.getString("message"),
							Toast.LENGTH_LONG).show();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addguestlinear:
			String linkName = nameEditText.getText().toString().trim();
			String idsCard = idCardEditText.getText().toString().trim();
			String passengerType = null;
			if (passengerTypeSpinner.getSelectedItem().toString().equals("成人票")) {
				passengerType = "0";
			} else {
				passengerType = "1";
			}
			// When opened from the order screen the type is locked; for example, a stored type 0
			// with the child item selected gives 1 and is rejected.
			if (lockedType && !passengerType.equals(originalPassengerType)){ 
				Toast.makeText(this, "此乘客已在订单中,不允许乘客类型!", Toast.LENGTH_LONG).show();
				break;
			}
			// The remaining checks stop at the first failure: empty name, empty id number, then
			// InputValidator's name and id-card rules.
			if(linkName == null || linkName.length() == 0) {
				Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(idsCard == null || idsCard.length() == 0) {
				Toast.makeText(this, "证件号码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (!InputValidator.isValidName(linkName)) {
				Toast.makeText(this, "抱歉，姓名不合法！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (!InputValidator.isValidIdCard(idsCard)) {
				Toast.makeText(this, "抱歉，身份证号码不合法！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Logged-in users save through the server and the activity waits for onResponse;
			// otherwise the change is applied locally and the activity finishes at once.
			if(TrainUtils.isLoggedIn(this)) {
				submitPassenger(linkName, idsCard, passengerType);
				break;
			}  else {			
				// not logged in: passengers are kept in the local database
				if (this.actionMode.equals("ADD")) {
					PassengerDao.getInstance(this).insertPassenger(null, linkName, passengerType, null, idsCard, null);
					Toast.makeText(this, "添加乘客成功！", Toast.LENGTH_LONG).show();
					NewPassengerActivty.this.setResult(RESULT_OK);
					finish();
				} else if (this.actionMode.equals("MODIFY")) {
					// Local edits use localId and repeat saveResult's steps inline, returning the
					// edited JSON.
					PassengerDao.getInstance(this).updatePassenger(localId, null, linkName, passengerType, null, idsCard, null);
					Toast.makeText(this, "修改乘客成功！", Toast.LENGTH_LONG).show();
					Intent intent=new Intent();
					JSONObject jsonObject = passengerJson;
					try {
						jsonObject.put(ParamKeys.linkNameKey, linkName);
						jsonObject.put(ParamKeys.idsCardKey, idsCard);
						jsonObject.put(ParamKeys.passengerTypeKey, passengerType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String putJson=jsonObject.toString();
					intent.putExtra(MODIFY_PASSENGER_RETURN, putJson);
					NewPassengerActivty.this.setResult(RESULT_OK, intent);
					finish();	
				}		
			}
			break;	
		}
	}

	/**
	 * Both stay empty in ADD mode, where no existing passenger is addressed.
	 */
	private String localId = "";
	private String linkId = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addguestinformation);
		initViews();
		Intent intent = this.getIntent();
		actionMode = intent.getStringExtra(ChoosePassengerActivity.FROM_TYPE_KEY);
		String whichActivity = intent.getStringExtra("WHICH");

		if (whichActivity != null) {			
			// The caller passes its class name in WHICH; only SubmitOrderActivity locks the
			// passenger type.
			if (whichActivity.equals(SubmitOrderActivity.class.getName())) {
				lockedType = true;
			}
		}		
		// MODIFY also turns the right button into a delete action; any other mode, including a
		// missing one, shows the add title and hides the right buttons.
		if (actionMode != null && actionMode.equals("MODIFY")) {
			setTitleResource(R.string.modify_passenger);
			setRightButtonText("删除");
		
			try {
				passengerJson = new JSONObject(intent.getStringExtra("JSON"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fillForm();
		} else {
			setTitleResource(R.string.add_passenger);
			hideRightButtons();
		}
	}

	@Override
	public void rightBtnClick(View view) {
		
		// Deletes by the same id split as editing: linkId through the server, with
		// DeletePassengerCallback handling the reply, or localId in the local database.
		if(TrainUtils.isLoggedIn(this)) {
			String [] paramKeys = new String[]{ParamKeys.terminalKey,ParamKeys.timestampKey, ParamKeys.typeKey,ParamKeys.versionKey,ParamKeys.linkIdKey};
			String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
			String [] paramVals = new String[]{AppConfig.appType,timestamp,"removeLinkInfo",AppConfig.appVersion, linkId};
			HttpService.getInstance().sendPost(this, paramKeys, paramVals, new DeletePassengerCallback(this));
		} else {
			PassengerDao.getInstance(this).deletePassengers(localId);
			Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
			Intent intent=new Intent();
			// A local delete returns an empty string under MODIFY_PASSENGER_RETURN, unlike an
			// edit, which returns the passenger JSON.
			intent.putExtra(MODIFY_PASSENGER_RETURN, "");
			NewPassengerActivty.this.setResult(RESULT_OK, intent);		
			finish();
		}			
	}
	
	/**
	 * Set in onCreate when the caller is SubmitOrderActivity; onClick then refuses any type
	 * change.
	 */
	public boolean lockedType = false;

	

}
