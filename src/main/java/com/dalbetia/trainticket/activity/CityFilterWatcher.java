/*
 * Wired to the station field of ChooseCityActivity. On each change it passes the field's whole
 * current text to filterCities, reading it from the field rather than from the change arguments.
 * The before and after hooks do nothing.
 */
package com.dalbetia.trainticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalbetia.trainticket.Widget.ClearEditText;

/**
 * Filters the city list by the text of the station field it watches.
 */
class CityFilterWatcher implements TextWatcher {
	final ChooseCityActivity activity;
	final ClearEditText filterEdit;

	CityFilterWatcher(ChooseCityActivity activity, ClearEditText filterEdit) {
		this.activity = activity;
		this.filterEdit = filterEdit;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// onCreate puts the prefilled text in before it makes the adapter, so that text does not
		// filter the list; typing does.
		if (activity.cityAdapter != null) {
			activity.filterCities(filterEdit.getText().toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
