/*
 * Resets a forgotten password in two requests: TestGetCode posts a getVerifyCode request for the
 * typed phone, and onResponse keeps the verify_code the server returns and starts the countdown
 * runnable on a new thread. rightBtnClick then checks the typed code against that stored value
 * before posting resetNewPwd, whose reply goes to ForgetPasswordCallback rather than to this
 * activity. initViews prefills the phone field from the user_phone extra, and onCreate calls it
 * after setContentView so the views exist.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseTitleActivity implements ResponseCallback {
	EditText phoneEditText;
	private EditText codeEditText;
	private EditText newPasswordEditText;
	TextView getCodeTextView;

	/**
	 * Null until a getVerifyCode reply with return_code 000 arrives, so before that any typed code
	 * fails the equality check in rightBtnClick.
	 */
	private String verifyCode;
	
	public void TestGetCode (View view) {
		if (phoneEditText.getText().toString().equals("")) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
		}else {
			String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
			// Keys and values are parallel arrays: entry i of one pairs with entry i of the other,
			// so both must keep the same order and length.
			String [] paramKeys = new String[]{"terminal", "timestamp", "type", "version", "user_phone", "no_regist"};
			String [] paramVals = new String[]{AppConfig.appType,timestamp,"getVerifyCode",AppConfig.appVersion,phoneEditText.getText().toString(), "no_regist"};
			HttpService.getInstance().sendPost(this, paramKeys, paramVals, this);
		}
	}
	
	public void initViews() {
		phoneEditText = (EditText)findViewById(R.id.forget_phone);
		codeEditText = (EditText)findViewById(R.id.forget_code);
		newPasswordEditText = (EditText)findViewById(R.id.forget_newpassword);
		getCodeTextView = (TextView)findViewById(R.id.forget_getcodetext);
		
		String userPhone = this.getIntent().getStringExtra("user_phone");
		phoneEditText.setText(userPhone);
	}
	
	@Override
	public void onError(Exception exception) {
		// A connect timeout gets a try-later message; every other failure gets a generic
		// service-error message.
		if ( exception instanceof ConnectTimeoutException ) {
			Toast.makeText(this, "系统繁忙,请稍候再试!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请求服务异常!", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public boolean onResponse(JSONObject responseJson) {
		try {
			if("000".equals(responseJson.getString("return_code"))) {
				this.verifyCode = responseJson.getString("verify_code");
				// Each successful reply starts timerTask on a fresh thread.
				new Thread(timerTask).start();
			} else {
				Toast.makeText(this, responseJson.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Countdown state, starting at 0; timerHandler and timerTask are both built with this
	 * activity.
	 */
	int countdownSeconds = 0;
	Handler timerHandler = new ForgetPasswordHandler(this);
	Runnable timerTask = new ForgetPasswordCountdownRunnable (this);

	


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		setTitleText("忘记密码");
		setRightButtonText("确定");
		initViews();
	}

	@Override
	public void rightBtnClick(View view) {
		super.rightBtnClick(view);
		String userPhone = phoneEditText.getText().toString();
		
		
		// Shadows the field; the comparison below uses this.verifyCode for the server's value.
		String verifyCode = codeEditText.getText().toString();
		String strNewPassword =newPasswordEditText.getText().toString();
		
		// Checks run in order and stop at the first failure: empty phone, empty code, a code
		// differing from the server's, then an empty new password.
		if (userPhone.equals("")) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
		} else if (verifyCode.equals("")) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!verifyCode.equals(this.verifyCode)) {
			Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
		} else if (strNewPassword.equals("")) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else {
			if (userPhone != null && verifyCode != null && verifyCode.equals(this.verifyCode) && strNewPassword != null) {
				String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
				String [] paramKeys = new String[]{ParamKeys.terminalKey,ParamKeys.timestampKey, ParamKeys.typeKey,ParamKeys.versionKey,"user_phone", "new_password"};
				String [] paramVals = new String[]{AppConfig.appType,timestamp,"resetNewPwd",AppConfig.appVersion,userPhone, strNewPassword};
				HttpService.getInstance().sendPost(this, paramKeys, paramVals, new ForgetPasswordCallback(this));
			}
		}	
	}
	
	
	
}
