/*
 * Handles taps in ChooseCityActivity's city list. The tapped city's name fills whichever of the
 * start or end filter fields has focus, then focus moves to the other field and the list is
 * refiltered with an empty query. Nothing happens when neither field is focused.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalbetia.trainticket.entity.CityChinaEntity;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCityActivity activity;

	CityItemClickListener(ChooseCityActivity chooseCityActivity) {
		this.activity = chooseCityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selected = ((CityChinaEntity) activity.cityAdapter.getItem(position)).getName();
		// 判断当前聚焦在起点还是终点
		if (activity.startFilterEdit.isFocused()) {
			activity.needsDefaultFocus = false;
			activity.startFilterEdit.setText(selected);
			activity.endFilterEdit.requestFocus();
			activity.filterCities("");
		} else if (activity.endFilterEdit.isFocused()) {
			activity.needsDefaultFocus = false;
			activity.endFilterEdit.setText(selected);
			// When the screen was opened with fromPage "start", picking the end city finishes
			// through the right button handler instead of sending focus back to the start field.
			if (activity.fromPage != null && "start".equals(activity.fromPage)) {
				activity.rightBtnClick(null);
			} else {
				activity.startFilterEdit.requestFocus();
				activity.filterCities("");
			}
		}
	}
}
