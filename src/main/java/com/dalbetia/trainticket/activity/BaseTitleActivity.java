/*
 * Base activity that gives every screen the same title bar and hides the soft keyboard on any
 * touch. Calling setContentView(int) inflates the layout and then runs initHeaderViews, which
 * looks up the title bar views by id and keeps them in fields. All title and button methods act on
 * those fields, so they work only after setContentView(int) has run; before that the fields are
 * null and each call throws NullPointerException. The left button's default action closes the
 * activity, and the right button's handler is empty for subclasses to override.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;

public class BaseTitleActivity extends Activity {

	/**
	 * Set only by initHeaderViews; null until setContentView(int) runs or when the inflated layout
	 * lacks the matching id.
	 */
	private FrameLayout headerLayout;
	private RelativeLayout headerButtonLayout;
	private Button headerLeftButton, headerRightButton;
	private ImageButton headerRightButtonImg;
	private TextView headerTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 设置右侧按钮图片
	 * 
	 * @param resId
	 */
	public void setRightButtonImage(int resId) {
		// Hides the text button and sets the image, but leaves the image button's visibility
		// unchanged, so an image hidden earlier by hideRightButtons or setRightButtonText stays
		// hidden.
		headerRightButton.setVisibility(View.GONE);
		headerRightButtonImg.setImageResource(resId);
	}

	/**
	 * 设置标题的左上右下的图像
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setTitleDrawables(Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		headerTitleView.setCompoundDrawablesWithIntrinsicBounds(left, top,
				right, bottom);
	}

	public void setTitleClickListener(OnClickListener onClickListener) {
		headerTitleView.setOnClickListener(onClickListener);
	}

	/**
	 * "" and "-" give 0. Any other string goes to Integer.valueOf, so "12" gives 12, a non-numeric
	 * string throws NumberFormatException, and null throws NullPointerException at the first
	 * equals.
	 */
	public int parseIntOrZero(String ticketStr) {
		if (ticketStr.equals("") || ticketStr.equals("-")) {
			return 0;
		}
		return Integer.valueOf(ticketStr);
	}

	@Override
	public void setContentView(int layoutResID) {
		// super must inflate the layout first; otherwise findViewById in initHeaderViews finds
		// nothing and every header field stays null.
		super.setContentView(layoutResID);
		initHeaderViews();
	}

	public void setTitleResource(int resid) {
		headerTitleView.setText(resid);
	}

	public void setRightButtonText(String text) {
		// Hides the image button but does not make the text button visible again, for example
		// after setRightButtonImage has hidden it.
		headerRightButton.setText(text);
		headerRightButtonImg.setVisibility(View.GONE);
	}

	public void setTitleText(String text) {
		headerTitleView.setText(text);
	}

	/**
	 * 用来处理软键盘的问题
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before each touch reaches any view, so a tap anywhere closes the keyboard of the
		// focused input.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getWindow().getCurrentFocus();
		if (view != null) {
			if (imm.isActive(view)) {
				// A view that is not attached to a window has no token, and then the keyboard is
				// left as it is.
				IBinder binder = view.getWindowToken();
				if (binder != null) {
					imm.hideSoftInputFromWindow(binder,
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
			}
		}
		// The event is always passed on, so hiding the keyboard never stops normal touch handling.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Protected so a subclass that inflates its content another way can fill the header fields
	 * itself.
	 */
	protected void initHeaderViews() {
		headerLayout = (FrameLayout) findViewById(R.id.header);
		headerButtonLayout = (RelativeLayout) findViewById(R.id.headerButtonLayout);
		headerLeftButton = (Button) findViewById(R.id.headerLeftButton);
		headerRightButton = (Button) findViewById(R.id.headerRightButton);
		headerRightButtonImg = (ImageButton) findViewById(R.id.headerRightButtonImg);
		headerTitleView = (TextView) findViewById(R.id.headerTitleView);
	}

	public void hideLeftButton() {
		headerLeftButton.setVisibility(View.GONE);
	}

	public void hideRightButtons() {
		headerRightButton.setVisibility(View.GONE);
		headerRightButtonImg.setVisibility(View.GONE);
	}

	public String getTitleText() {
		return headerTitleView.getText().toString();
	}

	public TextView getTitleView() {
		return headerTitleView;
	}

	public void leftBtnClick(View view) {
		// The View argument is not used; finishing returns to the previous activity on the back
		// stack.
		finish();
	}

	/**
	 * Does nothing by default; a subclass overrides it to give the right button an action.
	 */
	public void rightBtnClick(View view) {
	}
}
