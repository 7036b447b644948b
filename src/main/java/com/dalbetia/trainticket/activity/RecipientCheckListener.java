/*
 * Updates the selection shared through ChooseRecipientActivity. A tap flips the row's "check" flag
 * in the activity's recipients list and records the choice in checkedRecipient and checkedId. It
 * then redraws the list through the adapter.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;

import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.dao.TrainUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles the checked recipient; at most one recipient is checked at a time.
 */
class RecipientCheckListener implements View.OnClickListener{

	final RecipientItemBinder binder;
	private final JSONObject item;
	private final GenericListAdapter adapter;

	RecipientCheckListener(RecipientItemBinder binder, JSONObject item, GenericListAdapter adapter) {
		this.binder = binder;
		this.item = item;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			
			if(!item.getBoolean("check")){
				// Stops at the first checked entry, so the single-selection rule holds only while
				// no more than one flag is already true.
				for(JSONObject r:binder.activity.recipients){
					if(r.getBoolean("check")){
						r.put("check", false);
						break;
					}
				}
				item.put("check", true);
				
				// Logged-in users are identified by "address_id", guests by "id", so checkedId
				// holds whichever key fits the session.
				if(TrainUtils.isLoggedIn(binder.activity)){
					binder.activity.checkedId = item.getString("address_id");
				} else {
					binder.activity.checkedId = item.getString("id");
				}
				
				binder.activity.checkedRecipient = item;
				
			} else {
				// Unchecking leaves no selection: checkedRecipient becomes null and checkedId an
				// empty string.
				item.put("check", false);
				binder.activity.checkedRecipient = null;
				binder.activity.checkedId = "";
			}
			
			// Redrawing makes bindView copy the changed "check" flags onto every visible checkbox.
			adapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	
	
}
