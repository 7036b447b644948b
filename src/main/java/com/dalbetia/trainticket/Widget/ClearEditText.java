/*
 * EditText that shows a clear icon as its right compound drawable only while it is focused and
 * non-empty, and empties the text when a touch is released over that icon. Text changes and focus
 * changes both go through the same visibility check.
 */
package com.dalbetia.trainticket.Widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalbetia.trainticket.R;

/**
 * 带有删除功能的输入框。
 * 当输入框有内容且获得焦点时显示删除按钮，点击删除按钮可以清空输入框中的内容。
 */

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * 删除按钮的引用
	 */
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		// Index 2 is the right drawable; if the layout sets none, the cancel drawable is used.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.cancel);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// icon would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 抬起手指的位置在 EditText的宽度 - 删除图标的宽度 - EditText的右内边距 到 EditText的宽度 - 右内边距
	 * 之间时，视为点击了删除图标并清空内容，竖直方向没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is non-null only while the icon is shown, so touches in that area do
		// nothing when it is hidden.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < getWidth() - getPaddingRight());
				if (touchable) {
					this.setText("");
				}
			}
		}
		// The event still goes to EditText, so cursor and focus handling continue.
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reusing the focus handler shows the icon once text is typed and hides it when the text
		// becomes empty.
		onFocusChange(this, isFocused());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
