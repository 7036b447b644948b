/*
 * Builds and fills the passenger picker's rows through the ItemViewCallback pair. setupView finds
 * a row's widgets once and stores them in a ViewHolder tag. bindView reads that tag back, shows
 * one passenger JSON object and attaches fresh click handlers. The checkbox is hidden when the
 * list was opened from the personal center.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerViewBinder implements ItemViewCallback {
	final ChoosePassengerActivity activity;

	PassengerViewBinder(ChoosePassengerActivity choosePassengerActivity) {
		this.activity = choosePassengerActivity;
	}

	@Override
	public void setupView(View row, int position, GenericListAdapter adapter) {
		ImageButton btn = (ImageButton) row.findViewById(R.id.modifyimagebutton);
		RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.select_passager_check_layout);
		TextView linkName = (TextView) row.findViewById(R.id.slink_name);
		TextView idsCard = (TextView) row.findViewById(R.id.sids_card);
		TextView passType = (TextView) row.findViewById(R.id.spassenger_type);
		CheckBox select = (CheckBox) row.findViewById(R.id.selectbutton);
		// Visibility is set once, when the row is created; bindView never changes it.
		if (activity.isFromPersonalCenter) {
			select.setVisibility(View.GONE);
		} else {
			select.setVisibility(View.VISIBLE);
		}

		ViewHolder holder = new ViewHolder();
		holder.slink_name = linkName;
		holder.sids_card = idsCard;
		holder.spassenger_type = passType;
		holder.selectbutton = select;
		holder.modifyBtn = btn;
		holder.select = rl;
		// bindView reads this tag back, so a row that skipped setupView would give a null holder.
		row.setTag(holder);
	}

	@Override
	public void bindView(View row, int position, GenericListAdapter adapter) {
		ViewHolder holder = (ViewHolder) row.getTag();
		// Items are org.json objects holding the "check" flag that the click handler flips.
		JSONObject entity = (JSONObject) adapter.getItem(position);
		holder.modifyBtn.setOnClickListener(new ModifyPassengerClickListener(this, entity)); // 修改乘客

		// One handler serves both the checkbox and the wider row area, so either tap toggles the
		// same passenger. Handlers are rebuilt on each bind because a recycled row can show a
		// different passenger.
		View.OnClickListener checkListener = new PassengerCheckClickListener(this, entity, adapter);
		holder.selectbutton.setOnClickListener(checkListener);
		holder.select.setOnClickListener(checkListener);

		try {
			holder.selectbutton.setChecked(entity.getBoolean("check")); // 复选框
			holder.slink_name.setText(entity.getString("link_name"));
			holder.sids_card.setText(entity.getString("ids_card"));
			// passenger_type "0" shows the adult label and "1" the child label; any other code
			// leaves the text view as it was.
			if ("0".equals(entity.getString("passenger_type"))) { //TODO 硬编码没有提取出来
				holder.spassenger_type.setText("成人票");
			}
			if ("1".equals(entity.getString("passenger_type"))) {//TODO 硬编码没有提取出来
				holder.spassenger_type.setText("儿童票");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
