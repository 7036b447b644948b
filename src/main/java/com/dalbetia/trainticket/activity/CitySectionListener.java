/*
 * Scrolls the city list to the section picked on the side index: 热门 (hot) jumps to the hot-city
 * block, and any other section jumps by its first character.
 */
package com.dalbetia.trainticket.activity;

import com.dalbetia.trainticket.Widget.SectionChangeListener;

class CitySectionListener implements SectionChangeListener {
    final ChooseCityActivity activity;

    CitySectionListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(String section) {
        int selid;
        if (section.equals("热门")) {
            selid = this.activity.cityAdapter.findHotCityPosition();
        } else {
            selid = this.activity.cityAdapter.getPositionForSection(section.charAt(0));
        }
        // -1 means no row matched, so the list stays where it is.
        if (selid != -1) {
            this.activity.cityListView.setSelection(selid);
        }
    }
}
