/*
 * Builds the loading dialog with code alone: padded horizontal row, indeterminate spinner, text
 * beside it.
 */
package com.dalbetia.trainticket.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the loading dialog shown while a request runs: a spinner and a line of text.
 */
public class LoadingDialogs {

	public static Dialog createLoadingDialog(Context context, String message) {
		int padding = DensityUtil.dpToPx(context, 16.0F);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		layout.addView(spinner);

		TextView text = new TextView(context);
		// A null message falls back to a default loading text.
		text.setText(message == null ? "正在加载..." : message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);

		Dialog dialog = new Dialog(context);
		// This must come before setContentView, or the Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// A tap outside does not close it, but back still cancels, since cancelable is left at its
		// default; the caller shows and dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
