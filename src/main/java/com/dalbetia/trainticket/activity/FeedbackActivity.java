/*
 * Posts the text the user typed as a "userComplain" request when the right title button is tapped;
 * the reply is handled by FeedbackResponseHandler.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.net.HttpService;

import java.util.Date;

public class FeedbackActivity extends BaseTitleActivity {
	private EditText questionInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalfeedback);
		setRightButtonText("\u63d0\u4ea4");
		setTitleText("\u610f\u89c1\u53cd\u9988");
		
		questionInput =(EditText) findViewById(R.id.questiondescribe);
	}
	@Override	
	public void rightBtnClick(View v){
		super.rightBtnClick(v);
		String question = questionInput.getText().toString();
		String timestamp = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		TApplication app = (TApplication) getApplication();
		//获取用户Id
		String userId = "";
		// Without user info, the request is still sent, with an empty user id.
		if(app.getUserInfo() != null){
			userId = app.getUserInfo().getUserId();
		}
		// Keys and values pair up by position: question_type is sent as "55" and permission as
		// "1", and question is the raw input, sent as typed even when empty.
		String[] keys = {ParamKeys.terminalKey,ParamKeys.timestampKey,ParamKeys.typeKey,ParamKeys.versionKey,
				ParamKeys.userIdParamKey,"question_type","question","permission"};
		String[] values = {AppConfig.appType,timestamp,"userComplain",AppConfig.appVersion,userId,"55",question,"1"};
		HttpService.getInstance().sendPost(this, keys, values,new FeedbackResponseHandler(this));
	}
}
