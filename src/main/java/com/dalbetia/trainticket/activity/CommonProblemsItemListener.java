/*
 * Item click listener holding its CommonProblemsActivity; onItemClick has an empty body and leaves
 * the clicked row unused.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.AdapterView;

class CommonProblemsItemListener implements AdapterView.OnItemClickListener{
	
	final CommonProblemsActivity activity;

	CommonProblemsItemListener(CommonProblemsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
