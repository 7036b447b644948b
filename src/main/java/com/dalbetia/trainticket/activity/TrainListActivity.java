/*
 * Fetches the trains running between two stations on a date and shows them in a pull-to-refresh
 * list. The user can change the date or sort the list by departure, arrival or travel time. The
 * station names come from intent extras and are kept only in the title text "A  至  B", which
 * queryTrains splits to build each request. The date lives in the date view as a yyyy-MM-dd date
 * followed by "星期" and a weekday. onCreate must set up the views and the title before the first
 * query, and each result arrives in onResponse or onError. Sorting reorders the current trains
 * list in place and then refreshes the adapter.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.Widget.DragListView;
import com.dalbetia.trainticket.Widget.OnRefreshListener;
import com.dalbetia.trainticket.adapter.TrainListAdapter;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.common.TimeUtil;
import com.dalbetia.trainticket.entity.TrainInfo;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainListActivity extends BaseTitleActivity implements
		View.OnClickListener, OnRefreshListener, ResponseCallback {

	private DragListView listView;

	private TextView indicateView;

	private CheckedTextView endEarlyCheck;
	private CheckedTextView startEarlyCheck;
	private CheckedTextView costMinCheck;

	/**
	 * Sent as only_gd in every query; the initial "N" is replaced by the only_gd extra in
	 * onCreate.
	 */
	private String onlyGd = "N";

	/**
	 * Stays null until the first non-empty response, which is why each sort method checks it
	 * before notifying.
	 */
	private TrainListAdapter trainListAdapter = null;

	/**
	 * Replaced by a new list on each successful response; the sort methods reorder whatever list
	 * is current.
	 */
	List<TrainInfo> trains = new ArrayList<TrainInfo>();

	TextView dateView, beforeTodayView, afterTodayView;
	private String travelDate;

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh queries again for the date before "星期" in the date view.
		String dateText = dateView.getText().toString();
		queryTrains(dateText.trim().split("星期")[0].trim());
	}

	@Override
	public void onError(Exception e) {
		// Refresh state ends first; a ConnectException shows no toast, while a timeout and any
		// other error each show their own message.
		listView.onRefreshComplete();
		e.printStackTrace();
		if (e instanceof ConnectTimeoutException) {
			Toast.makeText(this, "系统繁忙,请稍候重试!", Toast.LENGTH_SHORT).show();
		} else if (e instanceof ConnectException) {
		} else {
			Toast.makeText(this, "请求服务异常!", Toast.LENGTH_SHORT).show();
		}
	}

	public void queryTrains(String date) {
		String type = AppConfig.queryLeftTicketAction;
		String appType = AppConfig.appType;
		String time = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String version = AppConfig.appVersion;
		// The title must contain "至": "A  至  B" splits into "A  " and "  B", which trim to the two
		// station names.
		String[] val = getTitleText().split("至");
		String fromStation = val[0].trim();
		String arriveStation = val[1].trim();
		// Keys and values are matched by position, eight of each, so both arrays must change
		// together.
		String[] key = { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey, "only_gd",
				"travel_time", "from_station",
				"arrive_station" };
		String[] values = { appType, time, type, version, onlyGd, date,
				fromStation, arriveStation };
		HttpService.getInstance().sendPost(
				this, key, values, this);
	}

	@Override
	public boolean onResponse(JSONObject response) {
		// Stays true; only the empty-list branch returns false.
		boolean flag = true;
		try {
			String returnCode = response.getString("return_code");
			if ("000".equals(returnCode)) {
				JSONArray array = response.getJSONArray("train_data");
				// A missing train_data key makes getJSONArray throw a JSONException, which is
				// caught below rather than reaching this check.
				if(array==null||array.length()==0){
					indicateView.setVisibility(View.VISIBLE);
					indicateView.setText("无车次列表!");
					return false;
				}
				indicateView.setVisibility(View.GONE);
				Gson gson = new Gson();
				// Gson builds a new TrainInfo list, and a new adapter is attached each time rather
				// than reusing the old one.
				trains = gson.fromJson(array.toString(),
						new TrainInfoListType(this).getType());
				trainListAdapter = new TrainListAdapter(this, trains);
				listView.setAdapter(trainListAdapter);
				listView.startLayoutAnimation();
			} else {
				String message = response.getString("message");
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				// A non-"000" code shows the server's message and the empty indicator but keeps
				// whatever adapter the list already has.
				indicateView.setVisibility(View.VISIBLE);
				indicateView.setText("无车次列表!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The finally block also runs on the early return false, so refresh always ends once
			// the response arrives.
			listView.onRefreshComplete();
		}
		return flag;
	}

	public void initViews() {
		endEarlyCheck = (CheckedTextView) findViewById(R.id.train_lists_end_early);
		startEarlyCheck = (CheckedTextView) findViewById(R.id.train_lists_start_early);
		costMinCheck = (CheckedTextView) findViewById(R.id.train_lists_cost_min);
		endEarlyCheck.setOnClickListener(this);
		startEarlyCheck.setOnClickListener(this);
		costMinCheck.setOnClickListener(this);
		indicateView = (TextView) findViewById(R.id.train_lists_indicate);
		listView = (DragListView) findViewById(R.id.ticket_lists_listview);
		listView.setOnRefreshListener(this);
		beforeTodayView = (TextView) findViewById(R.id.querybeforetoday);
		afterTodayView = (TextView) findViewById(R.id.queryaftertoday);
		dateView = (TextView) findViewById(R.id.querylisttarttime);
		dateView.addTextChangedListener(new ListDateWatcher(this));
	}

	public void bindListeners() {
		dateView.setOnClickListener(this);
		beforeTodayView.setOnClickListener(this);
		afterTodayView.setOnClickListener(this);
		// 动画
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(120);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		listView.setLayoutAnimation(controller);
		// 车票列表项的监听
		listView.setOnItemClickListener(new TrainItemClickListener(this));
	}
	

	/**
	 * Exactly one of the three sort checks ends up checked, the one matching the sort just
	 * applied.
	 */
	public void sortByCost() {
		endEarlyCheck.setChecked(false);
		startEarlyCheck.setChecked(false);
		costMinCheck.setChecked(true);
		// The list is sorted in place, so the adapter is only notified, and the layout animation
		// replays to show the new order.
		Collections.sort(trains, new CostTimeComparator(this));
		if (trainListAdapter != null) {
			trainListAdapter.notifyDataSetChanged();
		}
		listView.startLayoutAnimation();
	}

	public void sortByStartTime() {
		endEarlyCheck.setChecked(false);
		costMinCheck.setChecked(false);
		startEarlyCheck.setChecked(true);
		Collections.sort(trains, new FromTimeComparator(this));
		if (trainListAdapter != null) {
			trainListAdapter.notifyDataSetChanged();
		}
		listView.startLayoutAnimation();
	}

	public void sortByEndTime() {
		costMinCheck.setChecked(false);
		startEarlyCheck.setChecked(false);
		endEarlyCheck.setChecked(true);
		Collections.sort(trains, new ArriveTimeComparator(this));
		if (trainListAdapter != null) {
			trainListAdapter.notifyDataSetChanged();
		}
		listView.startLayoutAnimation();
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 520 is the request code used when the date view opens CalendarActivity.
		if (requestCode == 520
				&& resultCode == RESULT_OK) {
			String date = data
					.getStringExtra(CalendarActivity.selectedNameKey);
			// With no selected date in the result, the shown date and list are left unchanged.
			if (date == null) {
				return;
			}
			String day = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(date, "yyyy-MM-dd").getTime());
			dateView.setText(day);
			queryTrains(date);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		// The text before "星期" is the current yyyy-MM-dd date and the base for moving one day back
		// or forward.
		String[] dateParts = dateView.getText().toString().trim()
				.split("星期");
		String currentDate = dateParts[0].trim();
		// 当前选择的日期
		Date date = DateUtil.parseDate(currentDate, "yyyy-MM-dd");
		calendar.setTime(date);
		switch (v.getId()) {
		case R.id.querybeforetoday:
			// 查询前一天
			String beforeDate = DateUtil.formatDateString(
					DateUtil.addDays(date, -1), "yyyy-MM-dd");
			String day = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(beforeDate, "yyyy-MM-dd").getTime());
			dateView.setText(day);
			queryTrains(beforeDate);
			break;
		case R.id.querylisttarttime:
			// 选择日期
			Intent intent = new Intent(this,CalendarActivity.class);
			intent.putExtra(CalendarActivity.startDateKey, dateParts[0]);
			startActivityForResult(intent, 520);
			break;
		case R.id.queryaftertoday:
			// 查询后一天
			String afterDate = DateUtil.formatDateString(
					DateUtil.addDays(date, 1), "yyyy-MM-dd");
			String day2 = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(afterDate, "yyyy-MM-dd").getTime());
			dateView.setText(day2);
			queryTrains(afterDate);
			break;
		// The three sort views share this click handler with the date controls.
		case R.id.train_lists_start_early:
			sortByStartTime();
			break;
		case R.id.train_lists_end_early:
			sortByEndTime();
			break;
		case R.id.train_lists_cost_min:
			sortByCost();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querytickettrainresult);
		// initViews must come before bindListeners, which attaches listeners to the views it
		// finds.
		initViews();
		bindListeners();
		Bundle extras = getIntent().getExtras();
		onlyGd = extras.getString("only_gd");
		String fromStation = extras.getString("from_station");
		String arriveStation = extras.getString("arrive_station");
		// The title must be set before queryTrains, which reads both station names back from it.
		setTitleText(fromStation + "  至  " + arriveStation);
		hideRightButtons();
		// The first date comes from travel_timefront, must be yyyy-MM-dd, and is shown with its
		// weekday before the first query.
		travelDate = extras.getString("travel_timefront");
		String day = TimeUtil.formatDateWithWeekday(this,
				DateUtil.parseDate(travelDate, "yyyy-MM-dd").getTime());
		dateView.setText(day);
		queryTrains(travelDate);
	}
}
