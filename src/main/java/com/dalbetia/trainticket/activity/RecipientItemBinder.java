/*
 * Binds rows of the recipient list for GenericListAdapter in two steps. setupView finds a row's
 * widgets once and stores them in a RecipientViewHolder as the view's tag. bindView reads that tag
 * back and fills the widgets from the JSONObject at the position. It also attaches edit and select
 * listeners for that item. setupView must have run on a view before bindView, or getTag yields no
 * holder.
 */
package com.dalbetia.trainticket.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RecipientItemBinder implements ItemViewCallback {

	final ChooseRecipientActivity activity;

	RecipientItemBinder(ChooseRecipientActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void setupView(View view, int position, GenericListAdapter adpt) {

		// A new holder per view keeps each row's widget references separate.
		RecipientViewHolder holder = new RecipientViewHolder(activity);

		TextView nameView = (TextView) view.findViewById(R.id.saddressee);
		TextView phoneView = (TextView) view.findViewById(R.id.suser_phone);
		TextView zipView = (TextView) view.findViewById(R.id.szip_code);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.select_aperson_checkbox_layout);

		ImageButton modifyBtn = (ImageButton) view
				.findViewById(R.id.select_aperson_modifybtn);
		TextView addressView = (TextView) view
				.findViewById(R.id.saddress_name);
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.select_aperson_checkbox);

		
		holder.checkBox = checkBox;
		holder.layout = layout;
		holder.modifyButton = modifyBtn;
		holder.nameView = nameView;
		holder.phoneView = phoneView;
		holder.addressView = addressView;
		holder.zipView = zipView;

		view.setTag(holder);
	}

	@Override
	public void bindView(View view, int position, GenericListAdapter adapter) {
		
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		Log.i("XXN_OBJ ---", obj.toString());
		
		// New listeners are set on every bind, so a click refers to the item currently shown in
		// this row, not an earlier one.
		holder.modifyButton.setOnClickListener(new ModifyRecipientClickListener(this, obj));
		// Selection listens on the surrounding layout, so taps anywhere in that area toggle the
		// recipient.
		holder.layout.setOnClickListener(new RecipientCheckListener(this,obj,adapter));
		
		
		// Fields are set in order, so a missing key stops the rest; for example, without
		// "address_name" the zip text and checkbox keep their earlier values.
		try {
			
			holder.phoneView.setText(obj.getString("addressee_phone")); 
			holder.nameView.setText(obj.getString("addressee"));  
			holder.addressView.setText(obj.getString("address_name")); 
			holder.zipView.setText(obj.getString("zip_code"));
			holder.checkBox.setChecked(obj.getBoolean("check"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
	}

	

}
