package com.dalbetia.trainticket.adapter;

import android.view.View;

public interface ItemViewCallback {
	/**
	 * Called once per inflated row view. bindView follows on every getView.
	 */
	public void setupView(View v, int p, GenericListAdapter adapter);

	public void bindView(View v, int p, GenericListAdapter adapter);
}
