/*
 * Two-step row contract for GenericListAdapter: setupView runs on first inflation, and bindView
 * runs each time a row is shown.
 */
package com.dalbetia.trainticket.adapter;

import android.view.View;

public interface ItemViewCallback {
	public void setupView(View view, int position, GenericListAdapter adapter);

	public void bindView(View view, int position, GenericListAdapter adapter);
}
