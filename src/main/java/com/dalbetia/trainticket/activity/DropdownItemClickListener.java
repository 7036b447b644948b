/*
 * Handles a pick in the order filter popup. A tapped TextView's text becomes the title and the
 * order list is refreshed, and then the popup is closed if it is still showing.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.TextView;

class DropdownItemClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    DropdownItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            this.activity.setTitleText(((TextView) view).getText().toString());
            this.activity.refreshOrderList();
        }
        if (this.activity.filterPopup != null && this.activity.filterPopup.isShowing()) {
            this.activity.filterPopup.dismiss();
        }
    }
}
