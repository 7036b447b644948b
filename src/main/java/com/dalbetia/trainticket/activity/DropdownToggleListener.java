/*
 * Opens or closes the order filter popup from the title. The title's right compound drawable holds
 * the state: the expand arrow means closed and the collapse arrow means open.
 */
package com.dalbetia.trainticket.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalbetia.trainticket.R;

class DropdownToggleListener implements View.OnClickListener {
    final OrderListActivity activity;

    DropdownToggleListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Drawable[] compoundDrawables = this.activity.getTitleView().getCompoundDrawables();
        Drawable expandDrawable = this.activity.getResources().getDrawable(R.drawable.expand);
        Drawable collapseDrawable = this.activity.getResources().getDrawable(R.drawable.collapse);
        // Index 2 is the right drawable. It is compared by ConstantState because each getDrawable
        // call returns a new object, and matching states mean the same resource.
        if (compoundDrawables[2].getConstantState().equals(expandDrawable.getConstantState())) {
            int mTitleWidth = view.getWidth();
            int yOffset = -12;
            // The x offset centres the popup under the title: a 300 px title and a 200 px popup
            // give 50. The y offset of -12 lifts the popup slightly.
            this.activity.filterPopup.showAsDropDown(view, (mTitleWidth - this.activity.filterPopup.getWidth()) / 2, yOffset);
            this.activity.setTitleDrawables(null, null, collapseDrawable, null);
        } else if (compoundDrawables[2].getConstantState().equals(collapseDrawable.getConstantState()) && this.activity.filterPopup != null && this.activity.filterPopup.isShowing()) {
            this.activity.filterPopup.dismiss();
        }
    }
}
