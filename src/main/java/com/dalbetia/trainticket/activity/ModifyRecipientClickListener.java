/*
 * Opens NewRecipientActivity in "MODIFY" mode for one recipient. It passes the recipient's JSON as
 * a string, and startActivityForResult uses EDIT_RECIPIENT_REQUEST_CODE so the reply comes back to
 * the list screen.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class ModifyRecipientClickListener implements View.OnClickListener{
	
	final RecipientItemBinder binder;
	private final JSONObject item;

	ModifyRecipientClickListener(RecipientItemBinder binder, JSONObject item) {
		this.binder = binder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		intent.putExtra("FROM_TYPE", "MODIFY");
		// The object travels as a string extra under "JSON", so the receiving screen gets text,
		// not this JSONObject.
		intent.putExtra("JSON", item.toString());
		intent.setClass(binder.activity, NewRecipientActivity.class);
		binder.activity.startActivityForResult(intent,
				ChooseRecipientActivity.EDIT_RECIPIENT_REQUEST_CODE);
		
	}

}
