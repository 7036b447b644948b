/*
 * Lets the user choose a departure and an arrival city from a pinyin-sorted list with a letter
 * side bar and two filter fields. The list comes from the application-wide cache. When that cache
 * is empty, the list is requested from the server, and onResponse rewrites the CityDao table in
 * one transaction before reloading from the cache. refreshCityList sorts the list and puts ten hot
 * cities at its head. filterCities narrows what the adapter shows, and rightBtnClick returns both
 * field texts to the caller.
 */
package com.dalbetia.trainticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.Widget.ClearEditText;
import com.dalbetia.trainticket.Widget.SideBar;
import com.dalbetia.trainticket.adapter.CityListAdapter;
import com.dalbetia.trainticket.common.CityComparator;
import com.dalbetia.trainticket.dao.CityDao;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.CityChinaEntity;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseTitleActivity implements
		ResponseCallback {
	/**
	 * Both extra keys start with the class name, so they are used both to prefill the fields and
	 * to return the chosen cities.
	 */
	public static String startCityExtra = ChooseCityActivity.class.getName()
			+ "start_city";
	public static String arriveCityExtra = ChooseCityActivity.class.getName()
			+ "arrive_city";
	String fromPage;
	ListView cityListView;
	private SideBar sideBar;
	private TextView dialogText;
	CityListAdapter cityAdapter;
	ClearEditText startFilterEdit;
	ClearEditText endFilterEdit;
	private CityComparator pinyinComparator;
	private List<CityChinaEntity> cityList = new ArrayList<CityChinaEntity>();
	TApplication app;
	boolean needsDefaultFocus = true;

	/**
	 * Sorting comes before addHotCities, so the hot entries stay at the top, above the sorted
	 * cities. The adapter is created on the first call, and later calls only notify it.
	 */
	private void refreshCityList() {
		Collections.sort(cityList, pinyinComparator);
		addHotCities(cityList);
		if (cityAdapter == null) {
			cityAdapter = new CityListAdapter(this, cityList);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryticketcityshow);
		initViews();
		setTitleText("选择城市");
		setRightButtonText("确定");

		Intent callIntent = getIntent();
		fromPage = callIntent.getStringExtra("from");
		String startFilterContent = callIntent.getStringExtra(startCityExtra);
		String endFilterContent = callIntent.getStringExtra(arriveCityExtra);
		app = (TApplication) getApplication();
		if (app.getCityList() != null) {
			cityList.addAll(app.getCityList());
		}

		if (startFilterContent != null) {
			needsDefaultFocus = false;
			startFilterEdit.setText(startFilterContent);
		}

		if (endFilterContent != null) {
			needsDefaultFocus = false;
			endFilterEdit.setText(endFilterContent);
		}

		// cityList is created with the field and is never null here. An empty list means the cache
		// was empty, so a request is sent with this activity as callback, and the list is filled
		// later in onResponse.
		if (cityList == null || cityList.size() == 0) {
			TrainUtils.requestChinaCitys(this, this);
		} else {
			refreshCityList();
		}

		// Only the value "end" focuses the arrival field. Any other value, or no extra at all,
		// focuses the departure field.
		if (fromPage != null && "end".equals(fromPage)) {
			endFilterEdit.requestFocus();
		} else {
			startFilterEdit.requestFocus();
		}

	}

	@SuppressLint("DefaultLocale")
	void filterCities(String cityFilter) {
		List<CityChinaEntity> filteredCities = new ArrayList<CityChinaEntity>();
		// The filter is upper-cased so that it can match the upper-cased pinyin forms. Chinese
		// names are compared as typed.
		cityFilter = cityFilter.toUpperCase();
		// An empty filter hands the adapter the full list itself, hot entries included, and not a
		// copy.
		if (TextUtils.isEmpty(cityFilter)) {
			filteredCities = cityList;
		} else {
			filteredCities.clear();
			for (CityChinaEntity mcity : cityList) {
				// Hot entries are built with only a name and pinyin, so they are skipped before
				// their quanpin is read.
				if (mcity.getPinyin().equals("热门"))
					continue;
				String mPinyin = mcity.getPinyin();
				String mQuanpin = mcity.getQuanpin();
				String mName = mcity.getName();
				mPinyin = mPinyin.toUpperCase();
				mQuanpin = mQuanpin.toUpperCase();

				// Prefix match: "BEI" matches a city whose full pinyin upper-cases to "BEIJING",
				// and "北" matches a name that starts with that character.
				if (mPinyin.startsWith(cityFilter)
						|| mQuanpin.startsWith(cityFilter)
						|| mName.startsWith(cityFilter)) {
					filteredCities.add(mcity);
				}
			}

			Collections.sort(filteredCities, pinyinComparator);
		}
		cityAdapter.setCities(filteredCities);
	}

	/**
	 * The side bar shows the touched letter in dialogText. Each filter field gets its own watcher,
	 * which knows which field it serves.
	 */
	private void initViews() {
		pinyinComparator = new CityComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new CitySectionListener(this));

		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		startFilterEdit = (ClearEditText) findViewById(R.id.filter_edit_start);
		endFilterEdit = (ClearEditText) findViewById(R.id.filter_edit_end);
		startFilterEdit.addTextChangedListener(new CityFilterWatcher(this, startFilterEdit));

		endFilterEdit.addTextChangedListener(new CityFilterWatcher(this, endFilterEdit));

	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		Toast.makeText(this, "请求服务异常!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Inserting at index i keeps the ten names in array order ahead of the existing items, so [A,
	 * B] becomes [北京, 上海, …, 合肥, A, B]. The pinyin value "热门" is the marker that filterCities uses
	 * to skip these entries.
	 */
	public void addHotCities(List<CityChinaEntity> inputCities) {
		String hotCityNames[] = { "北京", "上海", "广州", "深圳", "杭州", "重庆", "青岛",
				"沈阳", "武汉", "合肥" };
		for (int i = 0; i < hotCityNames.length; i++) {
			CityChinaEntity hotCity = new CityChinaEntity();
			hotCity.setName(hotCityNames[i]);
			hotCity.setPinyin("热门");
			inputCities.add(i, hotCity);
		}

	}

	@Override
	public boolean onResponse(JSONObject rspJson) {
		try {
			// "000" is the success code. Any other code shows the server's message and leaves the
			// list as it is.
			if ("000".equals(rspJson.getString("return_code"))) {
				JSONArray provinceList = rspJson.getJSONArray("city_list");
				if (provinceList == null || "".equals(rspJson)) {
					Toast.makeText(this, "获取到数据为空!", Toast.LENGTH_SHORT).show();
				}

				CityDao cityDao = CityDao.getInstance(getApplicationContext());
				// clearAll runs inside the same transaction as the inserts, so the old rows are
				// kept unless the whole reply is stored.
				cityDao.db.beginTransaction();
				try {
					cityDao.clearAll();

					// Each element of "city_list" holds a "content" array of cities. Every city
					// needs "name", "quanpin" and "pinyin", or a JSONException stops parsing and
					// the transaction ends without its changes.
					for (int i = 0; i < provinceList.length(); i++) {
						JSONObject provinceObject = provinceList.getJSONObject(i);
						JSONArray cityArray = provinceObject.getJSONArray("content");
						for (int j = 0; j < cityArray.length(); j++) {
							JSONObject cityObject = cityArray.getJSONObject(j);
							cityDao.insertCity(cityObject.getString("name"),
									cityObject.getString("quanpin"),
									cityObject.getString("pinyin"));
						}

					}

					cityDao.db.setTransactionSuccessful();
				} finally {
					cityDao.db.endTransaction();
				}

				// The displayed list is refilled from the application cache, not from the parsed
				// JSON.
				if (app.getCityList() != null) {
					cityList.addAll(app.getCityList());
				}
				refreshCityList();
			} else {
				Toast.makeText(this, rspJson.getString("message"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The method returns true on every path, JSON errors included.
		return true;
	}

	@Override
	public void rightBtnClick(View v) {
		// The result goes back on the intent that started this screen, carrying both field texts
		// as they are, empty strings included. finish runs before the base-class handler.
		Intent cityintent = getIntent();
		String startCity = startFilterEdit.getText().toString();
		String endCity = endFilterEdit.getText().toString();
		cityintent.putExtra(startCityExtra, startCity);
		cityintent.putExtra(arriveCityExtra, endCity);
		setResult(Activity.RESULT_OK, cityintent);
		finish();
		super.rightBtnClick(v);
	}

}
