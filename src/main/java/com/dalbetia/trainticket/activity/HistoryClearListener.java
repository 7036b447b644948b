/*
 * Clear-history handler: it empties the in-memory list, deletes all stored history through
 * HistoryDao, then reloads the history so the screen shows the empty store.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;

import com.dalbetia.trainticket.dao.HistoryDao;

class HistoryClearListener implements View.OnClickListener {
    final RecordQueryActivity activity;

    HistoryClearListener(RecordQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.historyList.clear();
        HistoryDao.getInstance(this.activity.getApplicationContext()).clearAll();
        this.activity.loadHistory();
    }
}
