/*
 * Lists saved trains from the local TrainDao store and offers a right-button "清空" that deletes all
 * of them. getSortedCollections refills the list it is given, in place, from a cursor over every
 * row, so the adapter made in initViews keeps seeing the same list instance after a clear. The
 * adapter is only created when at least one saved train exists. rightBtnClick acts only when the
 * list is non-empty, which keeps it from using an adapter that was never made. Closing the screen
 * uses a custom exit transition.
 */
package com.dalbetia.trainticket.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.dao.TrainDao;
import com.dalbetia.trainticket.entity.TrainCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 车次收藏页面
 */
public class RecordCollectActivity extends BaseTitleActivity {
    private ListView collectListView;
    GenericListAdapter<TrainCollection> collectAdapter;
    List<TrainCollection> collections = new ArrayList<TrainCollection>();
    ItemViewCallback itemCallback = new CollectBinder(this);

    /**
     * Clears the given list and appends one TrainCollection per stored row, in the order queryAll
     * returns them, then returns that same list. The column names read here must match the stored
     * table's columns.
     */
    List<TrainCollection> getSortedCollections(List<TrainCollection> allTrains) {
        allTrains.clear();
        Cursor cursor = TrainDao.getInstance(this).queryAll();
        while (cursor.moveToNext()) {
            TrainCollection trainObj = new TrainCollection();// 车次信息
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String TrainCode = cursor.getString(cursor
                    .getColumnIndex("train_code"));
            String fromStation = cursor.getString(cursor
                    .getColumnIndex("from_station"));
            String endStation = cursor.getString(cursor
                    .getColumnIndex("arrive_station"));
            String fromTime = cursor.getString(cursor.getColumnIndex("from_time"));
            String endTime = cursor.getString(cursor.getColumnIndex("end_time"));
            String costTime = cursor.getString(cursor.getColumnIndex("cost_time"));
            // 保存车次信息

            trainObj.setId(_id);
            trainObj.setTrainCode(TrainCode);
            trainObj.setFromStation(fromStation);
            trainObj.setArriveStation(endStation);
            trainObj.setFromTime(fromTime);
            trainObj.setEndTime(endTime);
            trainObj.setCostTime(costTime);
            allTrains.add(trainObj);

        }
        // The cursor is closed once every row has been copied into the list.
        cursor.close();
        return allTrains;
    }

    private void initViews() {
        collectListView = (ListView) findViewById(R.id.col_aty_listview);
        collectListView.setOnItemClickListener(new CollectItemClickListener(this));
        // The returned list is the same instance, so this assignment does not change what the
        // adapter holds.
        collections = getSortedCollections(collections);
        // With no saved trains, no adapter is created and the list stays empty.
        if (collections.size() > 0) {
            collectAdapter = new GenericListAdapter<TrainCollection>(this, collections,
                    R.layout.list_items_collection, itemCallback);
            collectListView.setAdapter(collectAdapter);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition is applied right after finishing, for every way this screen
        // closes.
        overridePendingTransition(R.anim.fade_in, R.anim.push_up_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        setTitleText("车次收藏");
        setRightButtonText("清空");
        initViews();
    }

    @Override
    public void rightBtnClick(View v) {
        // Does nothing on an empty list.
        if (collections.size() != 0) {
            TrainDao.getInstance(this).clearAll();
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

            // After clearAll the reload yields an empty list, and notifying the adapter empties
            // the screen. The base click handling runs only after this.
            collections = getSortedCollections(collections);
            collectAdapter.notifyDataSetChanged();
            super.rightBtnClick(v);
        }
    }

}
