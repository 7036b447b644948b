/*
 * Hosts three tabs (train query, order list, personal center) in a TabHost driven by a bottom
 * radio group, where each radio id maps to a tab tag. onCreate builds the tabs, picks the first
 * tab from the TabFlag extra and, once per application run, offers an update. onResume refreshes
 * the personal-center icon from the unread-message count, and a Back press asks before exiting.
 */
package com.dalbetia.trainticket.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.dao.MessageDao;
import com.dalbetia.trainticket.entity.UserInfo;

public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup tabRadioGroup;
	private TabHost tabHost;
	private RadioButton personalCenterButton;
	//是否退出客户端
	private AlertDialog.Builder exitDialogBuilder;
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of Back is handled; repeats while the key is held, and the
		// key-up, fall through to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			
			exitDialogBuilder = new AlertDialog.Builder(this);

			exitDialogBuilder.create();

			exitDialogBuilder.setTitle("退出客户端");

			exitDialogBuilder.setMessage("您是否要退出高铁精灵客户端");
			
			// The negative slot carries the confirm label and MainTabExitListener, while the
			// positive slot carries the cancel label.
			exitDialogBuilder.setNegativeButton("确定",
					new MainTabExitListener(this));
			
			exitDialogBuilder.setPositiveButton("取消", new MainTabDismissListener(this));

			exitDialogBuilder.show();
			// Consumed, so Back does not also close the tabs under the dialog.
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tags must equal those given to newTabSpec in onCreate; an unknown id leaves the
		// current tab unchanged.
		switch (checkedId) {
		case R.id.radio_button_ticketorder:
			tabHost.setCurrentTabByTag("ONE");
			break;

		case R.id.radio_button_ticketview:
			tabHost.setCurrentTabByTag("TWO");
			break;
		case R.id.radio_button_personalcenter:
			tabHost.setCurrentTabByTag("THREE");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		personalCenterButton = (RadioButton)findViewById(R.id.radio_button_personalcenter);
		
		tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		intent = new Intent(this, TrainQueryActivity.class);
		spec = tabHost.newTabSpec("ONE").setIndicator("ONE").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent(this, OrderListActivity.class);
		spec = tabHost.newTabSpec("TWO")
				.setIndicator("TWO").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent(this, PersonalcenterActity.class);
		spec = tabHost.newTabSpec("THREE")
				.setIndicator("THREE").setContent(intent);
		tabHost.addTab(spec);
		
		tabRadioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);

		// Tabs are added before this check because check fires onCheckedChanged, which needs the
		// tags to exist; with no TabFlag extra the ticket-order tab opens.
		int initTabId = this.getIntent().getIntExtra("TabFlag", R.id.radio_button_ticketorder);
		tabRadioGroup.check(initTabId);
		
		
		TApplication myApplication = (TApplication) getApplication();
		
		// updatePromptShown lives on the application object, so the prompt appears at most once
		// per process even if this activity is recreated.
		if(myApplication.updateAvailable&&!myApplication.updatePromptShown) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("版本提示!").setMessage("有新版本哦,是否下载更新?")
			   .setNegativeButton("以后再说", new MainTabCancelListener(this))
			   .setPositiveButton("立即更新", new MainTabUpdateListener(this))
			   .create().show();
			
			myApplication.updatePromptShown = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, so the badge follows messages read elsewhere; with
		// no user the query uses an empty phone.
		TApplication application = (TApplication)getApplication();
		UserInfo userInfo = application.getUserInfo();
		String userPhone = "";
		if (userInfo != null) {
			userPhone = userInfo.getUserPhone();
		}
		
		MessageDao messageDao = MessageDao.getInstance(this);
		Cursor cursor = messageDao.queryUnread(userPhone == null ? "" : userPhone);
		int unreadCount = cursor.getCount();
		// Any unread row switches to the personalcenter_new icon; zero rows restore the plain one.
		if (unreadCount > 0) {
			Drawable newDrawable = getResources().getDrawable(R.drawable.personalcenter_new);
			personalCenterButton.setCompoundDrawablesWithIntrinsicBounds(null, newDrawable, null, null);
		} else {
			Drawable newDrawable = getResources().getDrawable(R.drawable.personalcenter);
			personalCenterButton.setCompoundDrawablesWithIntrinsicBounds(null, newDrawable, null, null);
		}
		cursor.close();
	}
	
	
}
