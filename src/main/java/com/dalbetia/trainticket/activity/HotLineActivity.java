/*
 * Shows the customer hotline screen with no right-hand title buttons and hands taps on the call
 * text to CallClickListener, which is created once per activity with this activity.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.R;

public class HotLineActivity extends BaseTitleActivity {
	private View.OnClickListener callClickListener = new CallClickListener (this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline);
		setTitleText("客服热线");
		hideRightButtons();
		
		TextView callTextView = (TextView)findViewById(R.id.hotline_call);
		callTextView.setOnClickListener(callClickListener);
	}
}
