/*
 * Draws the sections in equal-height slots down the view and maps the touch's Y position to a
 * slot. The chosen index is shared by onTouchEvent and onDraw: touches set it and invalidate,
 * drawing highlights it, and a lift or cancel resets it to -1 and hides the TextView. The listener
 * fires only when the slot changes, not on every move.
 */
package com.dalbetia.trainticket.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter bar beside the city list: "热门" then A to Z, top to bottom. Touching a section tells the
 * SectionChangeListener and shows the section in the given TextView until the finger lifts.
 */
public class SideBar extends View {
	private static final String[] SECTIONS = { "热门", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private SectionChangeListener sectionChangeListener;
	private TextView textView;
	/** Index of the touched section, -1 while no finger is down. */
	private int chosen = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setOnTouchingLetterChangedListener(SectionChangeListener listener) {
		this.sectionChangeListener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each of the 27 sections gets an equal share of the height; a 540 px bar gives 20 px
		// each.
		float singleHeight = (float) getHeight() / SECTIONS.length;
		float maxSize = 14 * getResources().getDisplayMetrics().scaledDensity;
		for (int i = 0; i < SECTIONS.length; i++) {
			// The size is reset on every pass because the shrink below changes it for wide labels.
			paint.setTextSize(Math.min(singleHeight * 0.8f, maxSize));
			paint.setColor(i == chosen ? Color.rgb(0x33, 0x99, 0xFF) : Color.DKGRAY);
			paint.setFakeBoldText(i == chosen);
			// "热门" is two characters wide, so it is shrunk to fit a narrow bar.
			float textWidth = paint.measureText(SECTIONS[i]);
			if (textWidth > width) {
				paint.setTextSize(paint.getTextSize() * width / textWidth);
				textWidth = paint.measureText(SECTIONS[i]);
			}
			float x = (width - textWidth) / 2;
			// The baseline sits half of slot height plus text size below the slot top; with slot
			// 20 and text 16, section 1 is drawn at y = 20 + 18 = 38.
			float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
			canvas.drawText(SECTIONS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Y is scaled to a slot index; y 100 on a 540 px bar gives 100 / 540 * 27 = 5, the letter
		// E. Indexes outside the bar fail the range check below.
		int index = (int) (event.getY() / getHeight() * SECTIONS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (index != chosen && index >= 0 && index < SECTIONS.length) {
			chosen = index;
			if (sectionChangeListener != null) {
				sectionChangeListener.onSectionSelected(SECTIONS[index]);
			}
			if (textView != null) {
				textView.setText(SECTIONS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Every event is consumed so the bar keeps getting the rest of the gesture.
		return true;
	}
}
