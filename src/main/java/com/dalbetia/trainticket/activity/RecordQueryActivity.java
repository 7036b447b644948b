/*
 * Shows past station-to-station searches stored by HistoryDao. Taps on an entry go to
 * HistoryItemClickListener and taps on the clear area go to HistoryClearListener. loadHistory
 * turns each stored row into a JSONObject under the keys "from_historyH" and "end_historyH",
 * appends it to historyList, and then binds a new adapter built with HistoryBinder. onCreate must
 * find the list view before loadHistory runs, since the adapter is set on it.
 */
package com.dalbetia.trainticket.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.dao.HistoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询记录页面
 */
public class RecordQueryActivity extends BaseTitleActivity {

    private ListView historyListView;

    private LinearLayout cleanLayout;

    /**
     * loadHistory appends to this list without clearing it first.
     */
    List<JSONObject> historyList = new ArrayList<JSONObject>();

    // 清空历史记录
    private View.OnClickListener cleanClickListener = new HistoryClearListener(this);

    // ListView的监听器
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

    /**
     * 加载历史记录数据
     */
    public void loadHistory() {

        // Only the departure and arrival station columns are read from each row.
        Cursor cursor = HistoryDao.getInstance(this).queryAll();
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            String frominfo = cursor.getString(cursor
                    .getColumnIndex("from_station"));
            String endinfo = cursor.getString(cursor
                    .getColumnIndex("arrive_station"));
            map.put("from_historyH", frominfo);
            map.put("end_historyH", endinfo);
            // Each entry is a two-key JSONObject; the row binder receives these objects.
            JSONObject jsonData = new JSONObject(map);
            historyList.add(jsonData);
        }
        cursor.close();
        showHistoryAdapter();

    }

    /**
     * ListView 显示历史列表adapter
     */
    public void showHistoryAdapter() {
        // A new adapter is built over historyList on every call.
        GenericListAdapter<JSONObject> historyAdapter = new GenericListAdapter<JSONObject>(this,
                historyList, R.layout.query_history, new HistoryBinder(this));
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_up_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_record);
        setTitleText("历史记录");
        hideRightButtons();
        // The list view and clear area are wired up before loadHistory, which needs
        // historyListView to exist.
        historyListView = (ListView) findViewById(R.id.select_aperson_listview);
        historyListView.setOnItemClickListener(itemClickListener);
        cleanLayout = (LinearLayout) findViewById(R.id.clean_query_history);
        cleanLayout.setOnClickListener(cleanClickListener);
        loadHistory();

    }

}
