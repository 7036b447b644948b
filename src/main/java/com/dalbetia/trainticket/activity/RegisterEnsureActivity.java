/*
 * Runs the second step of phone registration. It shows the phone passed in by the previous screen,
 * fetches an SMS verification code on request, checks the entered code and password on the device,
 * then sends the registration. On success it stores the login and opens the main tabs. Both server
 * calls go through HttpService with this activity as the ResponseCallback, and requestType, set
 * each time a request is sent, tells onResponse which reply it is handling. codeStatus gates both
 * actions: a new code can be requested only while it is 0, and registration is sent only while it
 * is above 0.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEnsureActivity extends BaseTitleActivity implements
		View.OnClickListener, ResponseCallback {

	private TextView phoneText;
	TextView resendCodeView;
	private EditText passwordInput;
	private EditText verifyCodeInput;
	private String phone;
	private String recommendPhone;
	/**
	 * Set only from a successful verify-code reply and null until then, so any entered code counts
	 * as wrong before the first fetch.
	 */
	private String expectedVerifyCode;
	/**
	 * 0 means a verify-code request and 1 a registration request; it is assigned right after
	 * sendPost and read by onResponse.
	 */
	private int requestType;
	/**
	 * This class never writes it after this initializer; the countdown task started on a
	 * successful code reply is the only thing launched that touches timing.
	 */
	int codeStatus = 0;// 0表示失效，大于0表示有效（剩余秒数）

	Handler handler = new CountdownHandler(this);

	// 计时器，90秒后验证码失效
	Runnable countdownTask = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerensureticket);
		setTitleText("注册");
		setRightButtonText("确定");
		initViews();
		bindListeners();

		// Assumes the starting Intent carries extras; the recommender is read under the key
		// "recommand_phone" and sent unchanged as recommend_user when registering.
		Bundle extras = getIntent().getExtras();
		phone = extras.getString("phone");
		recommendPhone = extras.getString("recommand_phone");
		phoneText.setText(phone);
	}

	public void initViews() {
		phoneText = (TextView) findViewById(R.id.ensureregisterphone);
		verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		resendCodeView = (TextView) findViewById(R.id.againget_code);
		passwordInput = (EditText) findViewById(R.id.registerpassword);
	}

	public void bindListeners() {
		resendCodeView.setOnClickListener(this);
	}

	@Override
	public void onError(Exception e) {
		// A connect timeout gets the busy, try-later message; every other exception gets the
		// generic service-error message.
		if (e instanceof ConnectTimeoutException) {
			Toast.makeText(RegisterEnsureActivity.this, "系统繁忙,请稍候再试!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(RegisterEnsureActivity.this, "请求服务异常!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onResponse(JSONObject json) {
		try {
			// Only a return_code of "000" counts as success; any other code shows the server's
			// message field instead.
			if ("000".equals(json.getString("return_code"))) {
				if (requestType == 0) {
					// 请求验证码返回
					expectedVerifyCode = json.getString("verify_code");
					// A new countdown thread is started on each successful fetch.
					new Thread(countdownTask).start();
				} else if (requestType == 1) {
					// 注册请求返回
					String sid = json.getString("user_sid");
					String uid = json.getString("user_id");
					String password = json.getString("user_password");
					// This local phone shadows the field, so the saved login uses the phone the
					// server returned, not the one typed earlier.
					String phone = json.getString("user_phone");
					TrainUtils.saveLogin(this, uid, password, phone, sid);
					// 注册成功后进入主页面
					Intent intent = new Intent();
					intent.setClass(RegisterEnsureActivity.this,
							MainTabActivity.class);
					intent.putExtra("TabFlag", R.id.radio_button_ticketorder);
					// CLEAR_TOP removes activities above an existing MainTabActivity in the task,
					// and TabFlag selects the ticket-order tab.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					RegisterEnsureActivity.this.startActivity(intent);
				}
			} else {
				Toast.makeText(RegisterEnsureActivity.this,
						json.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns false on every path, success or failure.
		return false;
	}

	public void requestVerifyCode() {
		String dateString = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		// Names and values are paired by position, so both arrays must keep the same length and
		// order; no_regist is sent as an empty string.
		String[] paramNames = new String[] { "terminal", "timestamp", "type",
				"version", "user_phone", "no_regist" };
		String[] paramVals = new String[] { AppConfig.appType, dateString,
				"getVerifyCode", AppConfig.appVersion, phone, "" };
		HttpService
				.getInstance()
				.sendPost(this, paramNames, paramVals, this);
		requestType = 0;
	}

	// 注册请求
	public void requestRegister() {
		String password = passwordInput.getText().toString();
		String dateString = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		// Eight names map to eight values: user_name and user_phone both get the phone, and the
		// password is read from the field again at send time.
		String[] paramNames = new String[] { "terminal", "timestamp", "type",
				"version", "user_name", "user_phone", "user_password",
				"recommend_user" };
		String[] paramVals = new String[] { AppConfig.appType, dateString,
				"registUserInfo", AppConfig.appVersion, phone, phone, password,
				recommendPhone };
		HttpService
				.getInstance()
				.sendPost(this, paramNames, paramVals, this);
		requestType = 1;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.againget_code:// 重新获取验证码
			// Ignored while a code is still valid, that is while codeStatus is above 0.
			if (codeStatus == 0) {
				requestVerifyCode();
			}
			break;
		default:
			break;
		}
	}

	// 提交事件
	@Override
	public void rightBtnClick(View view) {
		super.rightBtnClick(view);
		// The checks run in order: empty password, empty code, mismatch, then expiry. For example,
		// if 1234 was issued, 1234 is entered and codeStatus is 0, the user sees the expired
		// message, not the wrong-code one.
		String password = passwordInput.getText().toString();
		if (password.equals("")) {
			Toast.makeText(RegisterEnsureActivity.this, "密码为空，请输入密码！",
					Toast.LENGTH_LONG).show();
		} else if (verifyCodeInput.getText().toString().equals("")) {
			Toast.makeText(RegisterEnsureActivity.this, "请输入验证码！",
					Toast.LENGTH_LONG).show();
		} else if (verifyCodeInput.getText().toString()
				.equals(expectedVerifyCode)) {
			if (codeStatus == 0) {
				Toast.makeText(RegisterEnsureActivity.this, "验证码已失效，请重新获取!",
						Toast.LENGTH_LONG).show();
			} else {
				requestRegister();
			}
		} else {
			Toast.makeText(RegisterEnsureActivity.this, "验证码错误!",
					Toast.LENGTH_LONG).show();
		}
	}
}
