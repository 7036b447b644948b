/*
 * Shows one train's details for a chosen date and lists the seat classes the server returns, each
 * with its price and count. It also loads the train's stops and lets the user save the route as a
 * favourite or go on to booking. Train data arrives as a serialized TrainCollection extra or as
 * separate string extras and is written into the text views. From then on the views supply the
 * train code, stations and date for every query. The date view holds a yyyy-MM-dd date followed by
 * "星期" and a weekday, so each reader splits at "星期" to get the date back. Seat queries answer to
 * this activity's onResponse or onError, while the station query answers to a separate
 * StationInfoCallback.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.Widget.DragListView;
import com.dalbetia.trainticket.Widget.OnRefreshListener;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.common.TimeUtil;
import com.dalbetia.trainticket.dao.TrainDao;
import com.dalbetia.trainticket.entity.TrainCollection;
import com.dalbetia.trainticket.entity.TrainSeatType;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainDetailActivity extends BaseTitleActivity implements
		View.OnClickListener, OnRefreshListener, ResponseCallback {

	private TextView fromStationView;
	private TextView arriveStationView;
	private DragListView seatListView;
	ListView passStationView;
	private TextView indicateView;
	Bundle extras;
	TextView dateView, beforeTodayView, afterTodayView;
	private TextView trainCodeView, startTimeView, endTimeView;
	TrainCollection trainCollection;
	/**
	 * Cleared and refilled by every successful seat response; the seat adapter is built on this
	 * list the first time one arrives.
	 */
	List<TrainSeatType> seatTypes = new ArrayList<TrainSeatType>();
	GenericListAdapter<TrainSeatType> seatAdapter;
	ItemViewCallback seatBinder = new TrainSeatViewBinder(this);
	/**
	 * costTime is set in onCreate and stored with a favourite; seatType and price are read by
	 * submitOrder but never assigned in this class.
	 */
	String costTime, seatType, price;

	@Override
	public void onRequestStart() {
	}

	/**
	 * 刷新从这儿开始
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh repeats the seat query for the date now on screen, taking the text
		// before "星期".
		String queryDate = dateView.getText().toString().trim()
				.split("星期")[0].trim();
		queryTrainSeats(queryDate);
	}

	@Override
	public void onError(Exception e) {
		// The drag list's refresh state is ended before anything else, so a failed request does
		// not leave it refreshing; a ConnectException shows no toast at all.
		seatListView.onRefreshComplete();
		e.printStackTrace();
		if (e instanceof ConnectTimeoutException) {
			Toast.makeText(this, "系统繁忙,请稍候重试!", Toast.LENGTH_SHORT).show();
		} else if (e instanceof ConnectException) {
		} else {
			Toast.makeText(this, "请求服务异常!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True for any text other than "" and "-", the two values that mean no seat class here;
	 * onResponse uses it to drop seat classes without a price.
	 */
	public boolean isValidSeatValue(String val) {
		return !val.equals("") && !val.equals("-");
	}


	@Override
	public int parseIntOrZero(String val) {
		// "" and "-" map to 0 and "12" maps to 12; any other text that is not an integer throws
		// NumberFormatException.
		return (val.equals("") || val.equals("-")) ? 0 : Integer.valueOf(val);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 521 is the request code the date view's click passes to CalendarActivity, so only
		// results from that picker are handled here.
		if(requestCode==521&&resultCode==RESULT_OK){
			String date = data.getStringExtra(CalendarActivity.selectedNameKey);
			// The picked yyyy-MM-dd string is shown in weekday form, but the query is sent the
			// plain date.
			String day = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(date, "yyyy-MM-dd").getTime());
			dateView.setText(day);
			queryTrainSeats(date);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		// Splitting at "星期" and trimming recovers the yyyy-MM-dd part, which is parsed as the base
		// for moving one day back or forward.
		String[] dateParts = dateView.getText().toString().trim()
				.split("星期");
		String currentDate = dateParts[0].trim();
		// 当前选择的日期
		Date date = DateUtil.parseDate(currentDate, "yyyy-MM-dd");
		calendar.setTime(date);
		switch (v.getId()) {
		// Steps one day back, shows the new date with its weekday and queries seats for it; the
		// after-today branch does the same with +1.
		case R.id.selecttablebeforetoday:
			// 查询前一天
			String beforeDate = DateUtil.formatDateString(
					DateUtil.addDays(date, -1), "yyyy-MM-dd");
			String day = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(beforeDate, "yyyy-MM-dd").getTime());
			dateView.setText(day);
			queryTrainSeats(beforeDate);
			break;
		case R.id.selecttablelisttarttime:
			Intent intent = new Intent(this,CalendarActivity.class);
			intent.putExtra(CalendarActivity.startDateKey, dateParts[0]);
			startActivityForResult(intent, 521);
			break;
		case R.id.selecttableaftertoday:
			// 查询后一天
			String afterDate = DateUtil.formatDateString(
					DateUtil.addDays(date, 1), "yyyy-MM-dd");
			String day2 = TimeUtil.formatDateWithWeekday(this,
					DateUtil.parseDate(afterDate, "yyyy-MM-dd").getTime());
			dateView.setText(day2);
			queryTrainSeats(afterDate);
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
		setContentView(R.layout.queryticketselecttable);
		setTitleText("选择坐席");
		initViews();
		bindClickListeners();
		extras = getIntent().getExtras();
		// A TrainCollection extra is used as given; without one, a TrainCollection is assembled
		// from separate string extras, which also carry the travel date.
		trainCollection = (TrainCollection) getIntent().getSerializableExtra("TrainCollection");
		String date = null;
		if (trainCollection == null && extras != null) {
			date = extras.getString("train_date");
			String trainCode = extras.getString("train_code");
			String startTime = extras.getString("from_time");
			String endTime = extras.getString("arrive_time");
			String fromStation = extras.getString("from_station");
			String destStation = extras.getString("arrive_station");
			costTime = extras.getString("cost_time");
			trainCollection = new TrainCollection();
			trainCollection.setArriveStation(destStation);
			trainCollection.setCostTime(costTime);
			trainCollection.setEndTime(endTime);
			trainCollection.setFromStation(fromStation);
			trainCollection.setFromTime(startTime);
			trainCollection.setTrainCode(trainCode);
		}else{
			// When the TrainCollection extra is present, the date defaults to two days after today
			// and the cost time is taken from the object.
			date = DateUtil.formatDateString(
					DateUtil.addDays(new Date(), 2), "yyyy-MM-dd");
			costTime = trainCollection.getCostTime();
		}
		// Must run before the lines below, which read the train code, stations and date back out
		// of the views.
		showTrainInfo(trainCollection, date);
		String trainCode = trainCodeView.getText().toString();
		String fromSt = fromStationView.getText().toString();
		String destSt = arriveStationView.getText().toString();
		// 判断是否已经收藏过本条车次
		Cursor c = TrainDao.getInstance(this).queryByRoute(
				trainCode, fromSt, destSt);
		if (c != null && c.moveToNext()) {
			setRightButtonText("已收藏");
		} else {
			setRightButtonText("收藏");
		}
		c.close();
		// The seat and station requests are both started here; each reports to its own callback.
		queryTrainSeats(date);
		loadStations(trainCollection);
	}
	
	/**
	 * 显示车次的详细信息
	 */
	private void showTrainInfo(TrainCollection tc,String date){
		trainCodeView.setText(tc.getTrainCode());
		startTimeView.setText(tc.getFromTime());
		endTimeView.setText(tc.getEndTime());
		fromStationView.setText(tc.getFromStation());
		arriveStationView.setText(tc.getArriveStation());
		// The stored date is parsed as yyyy-MM-dd and reformatted with its weekday for display.
		String day = TimeUtil.formatDateWithWeekday(this,
				DateUtil.parseDate(date, "yyyy-MM-dd").getTime());
		dateView.setText(day);
	}
	
	/**
	 * 初始化界面的显示
	 */
	private void initViews(){
		indicateView = (TextView) findViewById(R.id.train_detail_indicate);
		beforeTodayView = (TextView) findViewById(R.id.selecttablebeforetoday);
		afterTodayView = (TextView) findViewById(R.id.selecttableaftertoday);
		dateView = (TextView) findViewById(R.id.selecttablelisttarttime);
		dateView.addTextChangedListener(new DetailDateWatcher(this));
		trainCodeView = (TextView) findViewById(R.id.selecttable_traincode);
		startTimeView = (TextView) findViewById(R.id.selecttable_starttime);
		endTimeView = (TextView) findViewById(R.id.selecttable_endtime);
		fromStationView = (TextView) findViewById(R.id.point_of_departure);
		arriveStationView = (TextView) findViewById(R.id.objective_setting);
		seatListView = (DragListView) findViewById(R.id.ticket_select_type_listview);
		seatListView.setOnRefreshListener(this);
		// Fade in over 150 ms while sliding down from half the item's height over 120 ms; the
		// set's length is the longer, 150 ms.
		AnimationSet set = new AnimationSet(true);
		// Animation的动画效果
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(120);
		set.addAnimation(animation);
		// A delay of 0.5 staggers rows by half the set's length, so each row starts 75 ms after
		// the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		passStationView = (ListView) findViewById(R.id.ticket_select_type_pass_station);
		passStationView.setLayoutAnimation(controller);
		// The same controller drives both the stop list and the seat list.
		seatListView.setLayoutAnimation(controller);
	}
	
	/**
	 * 通过接口查询相应车次的剩余车票信息
	 */
	private void queryTrainSeats(String date){
		String appType = AppConfig.appType;
		String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String type = "queryTrainStationInfo";
		String version = AppConfig.appVersion;
		String trainCode = trainCodeView.getText().toString();
		// Keys and values are matched by position, so all eight pairs must stay in the same order;
		// the date goes out as travel_time.
		String[] keys = { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,
				"train_code", "travel_time",
				"from_station", "arrive_station" };
		String fromStation = fromStationView.getText().toString();
		String arriveStation = arriveStationView.getText().toString();
		String[] values = { appType, timestamp, type, version, trainCode,
				date, fromStation, arriveStation };
		HttpService.getInstance().sendPost(this, keys, values, this);
	}
	
	/**
	 * 给相应控件注册监听者
	 */
	private void bindClickListeners(){
		dateView.setOnClickListener(this);
		afterTodayView.setOnClickListener(this);
		beforeTodayView.setOnClickListener(this);
	}
	
	/**
	 * 返回查询车票的响应结果
	 */
	@Override
	public boolean onResponse(JSONObject response) {
		// Refresh ends before parsing, so it also ends when a JSON error is caught below.
		seatListView.onRefreshComplete();
		try {
			String returnCode = response.getString("return_code");
			// Only return_code "000" is treated as success; any other code shows the server's
			// message and leaves the seat list as it was.
			if ("000".equals(returnCode)) {
				String swz = response.getString("swz");
				String swzNum = response.getString("swz_num");
				String tdz = response.getString("tdz");
				String tdzNum = response.getString("tdz_num");
				String firstSeatNum = response.getString("rz1_num");
				String secondSeatNum = response.getString("rz2_num");
				String firstSeat = response.getString("rz1");
				String secondSeat = response.getString("rz2");
				String highSoftSeatNum = response.getString("gw_num");
				String gws = response.getString("gws");
				String highSoftSeat = response.getString("gwx");
				String softSeatNum = response.getString("rw_num");
				String rws = response.getString("rws");
				String softSeat = response.getString("rwx");
				String hardSeatNum = response.getString("yw_num");
				String yws = response.getString("yws");
				String hardSeat = response.getString("ywx");
				String strawSeat = response.getString("ywz");
				String rz = response.getString("rz");
				String rzNum = response.getString("rz_num");
				String yzNum = response.getString("yz_num");
				String yz = response.getString("yz");
				String wzNum = response.getString("wz_num");
				String wz = response.getString("wz");
				// The three arrays are parallel: index i of prices, counts and labels describes
				// one seat class, for example index 3 is rz2, rz2_num and "二等座".
				String[] seatPrices = new String[] { swz, tdz, firstSeat,
						secondSeat, highSoftSeat, softSeat, hardSeat,
						rz, yz, wz };
				String[] seatNums = new String[] { swzNum, tdzNum,
						firstSeatNum, secondSeatNum, highSoftSeatNum,
						softSeatNum, hardSeatNum, rzNum, yzNum, wzNum };
				String[] typeTextValues = new String[] { "商务座", "特等座", "一等座",
						"二等座", "高级软卧", "软卧", "硬卧", "软座", "硬座", "无座" };
				// The list is cleared and refilled in place rather than replaced, so an existing
				// adapter only has to be notified.
				seatTypes.clear();
				for (int i = 0; i < typeTextValues.length; i++) {
					// A class is kept only when its price is valid: if rz1 is "-" and rz2 is "80",
					// the list gets "二等座" but no "一等座".
					if (isValidSeatValue(seatPrices[i])) {
						TrainSeatType seatType = new TrainSeatType();
						seatType.setSeatPrice(seatPrices[i]);
						seatType.setSeatNum(seatNums[i]);
						seatType.setSeatType(typeTextValues[i]);
						seatTypes.add(seatType);
					}
				}
				if (seatAdapter != null) {
					seatAdapter.notifyDataSetChanged();
				} else {
					seatAdapter = new GenericListAdapter<TrainSeatType>(this, seatTypes,
							R.layout.list_items_seat,seatBinder);
					seatListView.setAdapter(seatAdapter);
				}
				
				// When no class survives the filter, the indicator shows "无坐席信息!" and the method
				// returns false; the other paths return true.
				if(seatAdapter.getCount()==0){
					indicateView.setVisibility(View.VISIBLE);
					indicateView.setText("无坐席信息!");
					return false;
				}
				indicateView.setVisibility(View.GONE);
			} else {
				String message = response.getString("message");
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 查询车次的站点信息
	 */
	private void loadStations(TrainCollection t) {
		String appType = AppConfig.appType;
		String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
		String type = "querySubwayStation";
		String version = AppConfig.appVersion;
		// The station query sends only the four common keys plus train_code, with the values in
		// the same order.
		String[] keyss = { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,
				"train_code" };
		String[] vals = { appType, timestamp, type, version,
				t.getTrainCode() };
		// StationInfoCallback gets this activity and the train so it can handle the stop list when
		// the response arrives.
		HttpService.getInstance().sendPost(
				this, keyss, vals, new StationInfoCallback(this, t));
	}
	
	/**
	 * 预定车票
	 */
	public void submitOrder(){
		Intent intent = new Intent(this,SubmitOrderActivity.class);
		Bundle bundle = new Bundle();
		// The booking date is the text before "星期" in the date view.
		String date  = dateView.getText().toString().trim().split("星期")[0];
		 bundle.putString("from_date", date);
		 bundle.putString("seat_type", seatType);
		 bundle.putString("price", price);
		 bundle.putString("from_time", trainCollection.getFromTime());
		 // The end time from the train data is sent under the key travel_time.
		 bundle.putString("travel_time", trainCollection.getEndTime());
		 bundle.putString("from_station", trainCollection.getFromStation());
		 bundle.putString("train_code", trainCollection.getTrainCode());
		 bundle.putString("arrive_station", trainCollection.getArriveStation());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void rightBtnClick(View v) {
		String trainCode = trainCodeView.getText().toString();
		String startTime = startTimeView.getText().toString();
		String endTime = endTimeView.getText().toString();
		String fromStation = fromStationView.getText().toString();
		String destStation = arriveStationView.getText().toString();
		// The same route lookup as in onCreate decides whether to insert.
		Cursor cursor = TrainDao.getInstance(this).queryByRoute(
				trainCode, fromStation, destStation);
		// 判断有无收藏车次
		if (cursor != null && cursor.moveToNext()) {
			Toast.makeText(this, "此车次已收藏过!", Toast.LENGTH_SHORT).show();
		} else {
			TrainDao.getInstance(this).insertTrain(trainCode, fromStation, destStation,
					startTime, endTime, costTime);
			Toast.makeText(this, "收藏车次成功!", Toast.LENGTH_SHORT).show();
			setRightButtonText("已收藏");
			// The base class's right-button handling runs only after a new favourite has been
			// saved.
			super.rightBtnClick(v);
		}
		cursor.close();
	}
}
