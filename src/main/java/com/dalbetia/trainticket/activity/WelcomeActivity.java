/*
 * Shows a full-screen splash layout and starts three things together: a Timer that runs
 * SplashTimerTask first after 2000 ms and then every 500 ms, a system-setting request and a
 * message request, each with a callback holding this activity.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.util.Timer;

/**
 * 欢迎界面activity
 */
public class WelcomeActivity extends Activity {
	
	boolean versionChecked = false;
	boolean messagesChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mainn);
		
		//设置欢迎页面，让用户停留2s
		Timer timer = new Timer();
		SplashTimerTask timeTask = new SplashTimerTask(this);
		timer.schedule(timeTask, 2000, 500);
		
		TrainUtils.requestSystemSetting(this, new WelcomeVersionCallback(this, this));
		
		TrainUtils.requestMessages(this, 
				new WelcomeMessageCallback(this, this, null));
	}

}
