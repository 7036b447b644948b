/*
 * Drives the ticket search screen: the user picks departure and arrival stations, a travel date
 * and a high-speed-only switch, and search validates them and opens TrainListActivity with them in
 * a Bundle. Station and date choices come back through onActivityResult, keyed by request codes,
 * while the switch and the last searched stations are kept through StationPrefs. onCreate must
 * bind views before the default date and restoreSavedState write into them. The header's right
 * button shows login state and leads to login or a logout dialog.
 */
package com.dalbetia.trainticket.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.dao.HistoryDao;
import com.dalbetia.trainticket.dao.StationPrefs;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.TimeUtil;

import java.util.Date;

public class TrainQueryActivity extends BaseTitleActivity implements
		View.OnClickListener {

	// 相关控件
	private RelativeLayout Only_check_Rail_rel, queryticket_date_rel;
	private ImageView Only_check_Rail, changeTrain_iv;
	private TextView starttrain, endtrain, starttime, search;
	private Button query_history;

	/**
	 * onlyGdFlag is "Y" when the rail-only switch is on and "N" when it is off, and is what search
	 * sends as only_gd.
	 */
	private String onlyGdFlag = "N", fromStation, toStation, travelDate;

	/**
	 * Both flags are true when the rail-only switch is off; railOnlyUnchecked tracks the live
	 * state and is what each toggle saves, while savedRailOnlyUnchecked holds the value read at
	 * startup.
	 */
	boolean savedRailOnlyUnchecked = true;
	boolean railOnlyUnchecked = true;

	/**
	 * Request codes for startActivityForResult; the calendar uses the literal 2 instead of a
	 * field.
	 */
	int REQUEST_START_CITY = 2223;
	int REQUEST_END_CITY = 2224;
	int REQUEST_LOGIN = 2225;
	private static int REQUEST_HISTORY = 911;

	// 跳转到收藏记录页面
	public void GoQueryTrainCollection(View v) {
		Intent intent = new Intent(TrainQueryActivity.this,
				RecordCollectActivity.class);
		startActivity(intent);
	}

	public void bindViews() {
		// 仅查询高铁
		Only_check_Rail_rel = (RelativeLayout) findViewById(R.id.Only_check_Rail_rel);
		Only_check_Rail = (ImageView) findViewById(R.id.Only_check_Rail);

		// 出发车站
		starttrain = (TextView) findViewById(R.id.starttrain);
		endtrain = (TextView) findViewById(R.id.endtrain);
		// 交换车站
		changeTrain_iv = (ImageView) findViewById(R.id.imageTurn);
		// 查询日期
		queryticket_date_rel = (RelativeLayout) findViewById(R.id.queryticketdate);
		starttime = (TextView) findViewById(R.id.starttime);
		search = (TextView) findViewById(R.id.search);
		query_history = (Button) findViewById(R.id.query_history);
	}

	public void restoreSavedState() {
		// Keys "fromstation" and "endstatin" are read as stored stations; an empty stored name
		// falls back to 北京 and 上海.
		String fromStationName = StationPrefs.getStationName(this,
				"fromstation");
		String endStationName = StationPrefs.getStationName(this,
				"endstatin");

		if ("".equals(fromStationName)) {
			starttrain.setText("北京");
		} else {
			starttrain.setText(fromStationName);
		}
		if ("".equals(endStationName)) {
			endtrain.setText("上海");
		} else {
			endtrain.setText(endStationName);
		}
		
		// Defaults to true, so a first run shows the switch off and sends only_gd "N".
		savedRailOnlyUnchecked = StationPrefs.getOnlyCheckRail(this, true);
		if (savedRailOnlyUnchecked) {
			Only_check_Rail.setImageResource(R.drawable.button_off);
			onlyGdFlag = "N";
			railOnlyUnchecked = true;
		} else {
			Only_check_Rail.setImageResource(R.drawable.button_on);
			onlyGdFlag = "Y";
			railOnlyUnchecked = false;
		}
	}

	public void bindClickListeners() {
		// 选择火车站
		starttrain.setOnClickListener(this);
		endtrain.setOnClickListener(this);
		// 仅查高铁
		Only_check_Rail_rel.setOnClickListener(this);
		// 查询
		search.setOnClickListener(this);
		// 交换
		changeTrain_iv.setOnClickListener(this);
		// 查询日期
		queryticket_date_rel.setOnClickListener(this);
		//查询历史
		query_history.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both city results are handled the same way: each extra that is present replaces its
		// field, and a missing one leaves the field unchanged.
		if (requestCode == REQUEST_START_CITY && resultCode == RESULT_OK) {
			String startName = data.getStringExtra(ChooseCityActivity.startCityExtra);
			String endName = data.getStringExtra(ChooseCityActivity.arriveCityExtra);
			if (startName != null) {
			    starttrain.setText(startName);
            }
			if (endName != null) {
                endtrain.setText(endName);
            }
		} else if (requestCode == REQUEST_END_CITY && resultCode == RESULT_OK) {
			String startName = data.getStringExtra(ChooseCityActivity.startCityExtra);
            String endName = data.getStringExtra(ChooseCityActivity.arriveCityExtra);
            if (startName != null) {
                starttrain.setText(startName);
            }
            if (endName != null) {
                endtrain.setText(endName);
            }
		} 		//日历点击回传日期
		else if(requestCode == 2 && resultCode == RESULT_OK) {
			String selectedName = data.getStringExtra(CalendarActivity.selectedNameKey);
			if (selectedName != null) {
                // The calendar returns yyyy-MM-dd; it is reparsed and shown with its weekday, the
                // same form onClick later splits on 星期.
                Date d = DateUtil.parseDate(selectedName, "yyyy-MM-dd");
                selectedName = TimeUtil.formatDateWithWeekday(this, d.getTime());
            }
			starttime.setText(selectedName);
			
		} else if (requestCode == REQUEST_HISTORY && resultCode == RESULT_OK) {
			String fromStationName = data.getStringExtra("from_historyH");
			String endStationName = data.getStringExtra("end_historyH");
			starttrain.setText(fromStationName);
			endtrain.setText(endStationName);
		} else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			// Login state is read again rather than assumed from RESULT_OK.
			if (TrainUtils.isLoggedIn(this)) {
				setRightButtonText("已登陆");
			} else {
				setRightButtonText("未登陆");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both names are read up front so each city picker is opened with the current pair.
		String starttrainName = starttrain.getText().toString();
		String endtrainName = endtrain.getText().toString();
		
		switch (v.getId()) {
		case R.id.starttrain:
			// 选择出发站Start City
			Intent intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("from", "start");
			intent.putExtra(ChooseCityActivity.startCityExtra, starttrainName);
            intent.putExtra(ChooseCityActivity.arriveCityExtra, endtrainName);
			startActivityForResult(intent, REQUEST_START_CITY);

			break;
		case R.id.endtrain:
			//选择到达站 End City
			Intent intent1 = new Intent(this, ChooseCityActivity.class);
			intent1.putExtra("from", "end");
			intent1.putExtra(ChooseCityActivity.startCityExtra, starttrainName);
            intent1.putExtra(ChooseCityActivity.arriveCityExtra, endtrainName);
			startActivityForResult(intent1, REQUEST_END_CITY);
			break;
		case R.id.imageTurn:
			// 交换起点和终点
			final String endtrain_before = endtrain.getText().toString();
			final String starttrain_before = starttrain.getText().toString();

			// 为起点控件和终点控件的控件做动画
			int start_arr[] = new int[2];
			// Positions are read before the texts swap; each animation starts at the other field's
			// x offset and slides to 0, so a name appears to travel across. With starttrain at x
			// 40 and endtrain at x 300, starttrain starts 260 px right and endtrain 260 px left.
			starttrain.getLocationInWindow(start_arr);
			int arrive_arr[] = new int[2];
			endtrain.getLocationInWindow(arrive_arr);

			TranslateAnimation ta = new TranslateAnimation(arrive_arr[0]
					- start_arr[0], 0, 0, 0);
			ta.setDuration(800);
			// FillAfter keeps each view at its end position, which is its own place, and the
			// overshoot makes it pass that place and settle back.
			ta.setFillAfter(true);
			ta.setInterpolator(new OvershootInterpolator());
			TranslateAnimation ta_start = new TranslateAnimation(
					start_arr[0] - arrive_arr[0], 0, 0, 0);
			ta_start.setDuration(800);
			ta_start.setFillAfter(true);
			ta_start.setInterpolator(new OvershootInterpolator());

			starttrain.setText(endtrain_before);
			endtrain.setText(starttrain_before);
			starttrain.startAnimation(ta);
			endtrain.startAnimation(ta_start);
			break;
			
		case R.id.queryticketdate:
			// 选择查询日期
			Intent intent2 = new Intent(TrainQueryActivity.this,
					CalendarActivity.class);
			String dateText = starttime.getText().toString().trim();
			// Only the text before 星期 is sent as the start date; split returns the whole string as
			// element 0 when 星期 is absent.
			String[] dateParts = dateText.split("星期");
			intent2.putExtra(CalendarActivity.startDateKey, dateParts[0]);
			startActivityForResult(intent2, 2);
			break;
			
		case R.id.Only_check_Rail_rel:
			if (railOnlyUnchecked) {
				// 未选中
				Only_check_Rail.setImageResource(R.drawable.button_on);
				onlyGdFlag = "Y";
				railOnlyUnchecked = false;
			} else {
				Only_check_Rail.setImageResource(R.drawable.button_off);
				onlyGdFlag = "N";
				railOnlyUnchecked = true;
			}
			//每次点击都保存选中状态
			StationPrefs.saveOnlyCheckRail(this, railOnlyUnchecked);
			break;
			
		case R.id.search:
			// 开始查询
			travelDate = starttime.getText().toString().trim();
			String[] times = travelDate.split("星期");
			fromStation = starttrain.getText().toString().trim();
			toStation = endtrain.getText().toString().trim();
			// Equality is checked first, so two empty station names report that the stations match
			// rather than that one is missing.
			if (fromStation.equals(toStation)) {
				Toast.makeText(TrainQueryActivity.this, "出发车站和目的车站不能相同",
						Toast.LENGTH_LONG).show();
			} else {
				if (fromStation.equals("")) {
					Toast.makeText(TrainQueryActivity.this, "请选择出发车站",
							Toast.LENGTH_LONG).show();
				} else {
					if (toStation.equals("")) {
						Toast.makeText(TrainQueryActivity.this, "请选择目的车站",
								Toast.LENGTH_LONG).show();

					} else {
						Intent intent3 = new Intent();
						intent3.setClass(TrainQueryActivity.this,
								TrainListActivity.class);
						Bundle msg = new Bundle();
						msg.putString("only_gd", onlyGdFlag);
						msg.putString("from_station", fromStation);
						msg.putString("arrive_station", toStation);
						// travel_timefront carries the date part before 星期, trimmed.
						msg.putString("travel_timefront", times[0].trim());
						intent3.putExtras(msg);
						startActivity(intent3);

						// The pair is saved only after validation passes, and added to history
						// only when queryByStations finds no row; a null cursor counts as no row,
						// and a cursor is closed on both paths.
						StationPrefs.saveStations(this, fromStation, toStation);
						HistoryDao dao = HistoryDao.getInstance(this);
						Cursor c = dao.queryByStations(fromStation, toStation);
						if (c == null || !c.moveToNext()) {
							if (c != null) {
								c.close();
							}
							dao.insertHistory(fromStation, toStation);
						} else {
							c.close();
						}
					}
				}
			}
			break;
		case R.id.query_history:
			//查询历史
			Intent intent4 = new Intent();
			intent4.setClass(TrainQueryActivity.this, RecordQueryActivity.class);
			startActivityForResult(intent4, REQUEST_HISTORY);
			break;
		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryticket);

		setTitleText("高铁精灵");
		//不显示左上角返回
		hideLeftButton();

		bindViews();

		// The default travel date is two days after today, set before restoreSavedState, which
		// does not change it.
		Date today = new Date();
		String defaultDate = TimeUtil.formatDateWithWeekday(this, DateUtil.addDays(today, 2).getTime());
		starttime.setText(defaultDate);

		restoreSavedState();

		bindClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume so the header reflects logins or logouts made on other screens.
		if (TrainUtils.isLoggedIn(this)) {
			setRightButtonText("已登陆");
		} else {
			setRightButtonText("未登陆");
		}
		
	}

	/**
	 * Shows the login state on the header's right button, as onResume does.
	 */
	void updateLoginState(String state) {
		setRightButtonText(state);
	}
	
	@Override
	public void rightBtnClick(View v) {
		// 右上角按钮：未登录时去登录，已登录时提示注销
		
		super.rightBtnClick(v);
			
		// When logged out, LoginActivity opens for REQUEST_LOGIN, whose result refreshes the
		// header in onActivityResult; when logged in, a confirmation dialog comes before
		// LogoutClickListener runs.
		if (!TrainUtils.isLoggedIn(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否注销登陆")
			.setPositiveButton("注销", new LogoutClickListener(this))
			.setNegativeButton("取消", new DismissClickListener(this))
			.create().show();
		}
			
	}
}
