/*
 * When the order filter popup closes, this sets the title's right-hand drawable back to the expand
 * arrow, which DropdownToggleListener reads to decide whether to open it.
 */
package com.dalbetia.trainticket.activity;

import android.widget.PopupWindow;

import com.dalbetia.trainticket.R;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final OrderListActivity activity;

    DropdownDismissListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.setTitleDrawables(null, null, this.activity.getResources().getDrawable(R.drawable.expand), null);
    }
}
