/*
 * Delete button handler for one saved train: it removes the record from storage by id, replaces
 * the activity's collection list, redraws the adapter and shows a 删除成功 (deleted) toast.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.Toast;

import com.dalbetia.trainticket.dao.TrainDao;
import com.dalbetia.trainticket.entity.TrainCollection;

class CollectDeleteListener implements View.OnClickListener {
    final CollectBinder binder;
    private final TrainCollection collection;

    CollectDeleteListener(CollectBinder binder, TrainCollection collection) {
        this.binder = binder;
        this.collection = collection;
    }

    @Override
    public void onClick(View view) {
        TrainDao.getInstance(this.binder.activity).deleteTrains(this.collection.getId());
        // The activity's list is replaced before notifyDataSetChanged so that the redraw happens
        // after the data has changed.
        this.binder.activity.collections = this.binder.activity.getSortedCollections(this.binder.activity.collections);
        this.binder.activity.collectAdapter.notifyDataSetChanged();
        Toast.makeText(this.binder.activity, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
