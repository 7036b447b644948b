/*
 * Login screen that prefills the account and password from shared preferences and sends a login
 * request through TrainUtils.requestLogin when the login row is tapped. The forgot-password and
 * change-password screens are started for a result, and onActivityResult puts the returned phone
 * into the account field and clears the password. The title's right button opens registration.
 */
package com.dalbetia.trainticket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.util.Date;

public class LoginActivity extends BaseTitleActivity  implements View.OnClickListener  {
	private EditText accountEditText;
	private EditText passwordEditText;
	private RelativeLayout loginLayout;
	
	String account = null;
	String password = null;
	String entryKey = null;
	
	public void initViews(){
		setTitleText("登录");
		setRightButtonText("注册");
		
		accountEditText=(EditText)findViewById(R.id.user_name_login);
		passwordEditText=(EditText)findViewById(R.id.user_password_login);
		loginLayout=(RelativeLayout)findViewById(R.id.user_loginrel);
	}
	
	/**
	 * Missing preferences yield empty strings, so on first run the fields are simply left blank.
	 */
	public void restoreSavedAccount(){
		SharedPreferences preferences=getSharedPreferences(AppConfig.sharedPrefsName, Context.MODE_PRIVATE);
		String pass_word=preferences.getString(AppConfig.userPasswordKey, "");
		String userPhone=preferences.getString(AppConfig.userPhoneKey, "");
		Log.i("user-dev", userPhone);
		accountEditText.setText(userPhone);
		passwordEditText.setText(pass_word);
		
	}
	
	public void bindListeners(){
		loginLayout.setOnClickListener(this);
	}
	
	/**
	 * Request codes that let onActivityResult tell the two password screens apart.
	 */
	private static int REQUEST_FORGET_PASSWORD = 888;
	private static int REQUEST_CHANGE_PASSWORD = 777;
	
	public void login_ForgetPassword (View view) {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_phone", accountEditText.getText().toString().trim());
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_FORGET_PASSWORD );
	}
	
	public void login_changepassword(View view){
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		Bundle bundle = new Bundle();
		// The change-password screen receives the account under user_name, while the
		// forgot-password screen receives it under user_phone.
		bundle.putString("user_name", accountEditText.getText().toString().trim());
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CHANGE_PASSWORD );
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need RESULT_OK, and each reads its own extra key: user_id for
		// change-password, forget_phone for forgot-password.
		if (requestCode == REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK) {
			String userPhone = data.getStringExtra("user_id");
			accountEditText.setText(userPhone);
			passwordEditText.setText("");
		} else if (requestCode == REQUEST_FORGET_PASSWORD && resultCode == RESULT_OK) {
			String userPhone = data.getStringExtra("forget_phone");
			accountEditText.setText(userPhone);
			passwordEditText.setText("");
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_loginrel:
			account=accountEditText.getText().toString().trim();
			password=passwordEditText.getText().toString().trim();	
			String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
			// Positional values only; the matching keys live in TrainUtils.requestLogin, so the
			// trimmed password must stay at index 6 and the account at index 7.
			String [] paramVals = new String[]{AppConfig.appType,timestamp,AppConfig.loginCheckAction,AppConfig.appVersion, "", "", password, account,"demoapp"};
			TrainUtils.requestLogin(LoginActivity.this, paramVals);
			
			break;

		default:
			break;
		}
		
			
			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		// Read before the views are built; initViews must precede restoreSavedAccount and
		// bindListeners, which use the fields it assigns.
		entryKey = this.getIntent().getStringExtra("key");
		initViews();
		restoreSavedAccount();
		bindListeners();
		
		
	}

	@Override
	public void rightBtnClick(View view) {
		super.rightBtnClick(view);
		// Started without a result, so nothing flows back from registration into this screen.
		Intent intent=new Intent(LoginActivity.this,RegisterActivitity.class);
		startActivity(intent);
	}
	

}
