/*
 * Dials the hotline shown in the tapped view, which must be a TextView. Everything but digits and
 * plus signs is stripped before the tel: URI is built.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * A tap on the hotline number opens the dialer with that number filled in.
 */
class CallClickListener implements View.OnClickListener {
	final HotLineActivity activity;

	CallClickListener(HotLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the digits of the shown text are dialled, so separators such as "-" do not matter.
		String number = ((TextView) v).getText().toString().replaceAll("[^0-9+]", "");
		// ACTION_DIAL opens the dialer prefilled; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		activity.startActivity(intent);
	}
}
