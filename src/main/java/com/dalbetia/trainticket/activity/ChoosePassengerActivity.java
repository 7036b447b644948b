/*
 * Lets the user pick passengers for a booking, or browse saved contacts when opened from the
 * personal center, and hands the picks back as a JSON array string. onCreate reads the passengers
 * already chosen by the caller into passedPassengers. onResume then fills passengerList from the
 * server (queryPassengerList, answered in onResponse) when logged in, or from the local passenger
 * table otherwise. Each loaded row gets a "check" flag that is true when it matches a passed
 * passenger, and those rows are also gathered in checkedPassengers, which rightBtnClick validates
 * and returns.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.dao.PassengerDao;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePassengerActivity extends BaseTitleActivity  implements View.OnClickListener, ResponseCallback{
	//定义常量
	public static int ADD_PASSENGER_REQUEST_CODE = 20481;
	/**
	 * Request codes for the add and edit passenger screens; onActivityResult reloads the list only
	 * for these two codes combined with RESULT_OK.
	 */
	public static int MODIFY_PASSENGER_REQUEST_CODE = 20482;
	/**
	 * Extra key telling NewPassengerActivty whether it should add or edit; onClick always sends
	 * "ADD".
	 */
	public static String FROM_TYPE_KEY = "FROM_TYPE";
	private ListView passengerListView;
	private RelativeLayout addContactsLayout;
	private TextView indicateView;
	public JSONArray linkList;
	/**
	 * Set only when the "FROM" extra equals the class name of PersonalcenterActity; the title then
	 * changes and the right confirm button is hidden.
	 */
	boolean isFromPersonalCenter = false;
	/**
	 * Passengers handed in by the caller; they are kept across reloads and only decide which
	 * loaded rows start checked.
	 */
	List<JSONObject> passedPassengers = new ArrayList<JSONObject>();
	/**
	 * checkedPassengers is rebuilt on every load and is what rightBtnClick sends back, while
	 * passengerList holds every row shown.
	 */
	List<JSONObject> checkedPassengers = new ArrayList<JSONObject>();
	List<JSONObject> passengerList = new ArrayList<JSONObject>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpassenger);
	
		//判断是否从个人中心页面过来的
		Intent intent = this.getIntent();
		String passenger = null;
		setTitleText("\u9009\u62e9\u4e58\u5ba2");
		setRightButtonText("\u786e\u5b9a");
		if(intent != null){
			// "Passenger" is expected to be a JSON array string; if the array fails to parse
			// nothing is added, and if one element fails, the elements before it stay in
			// passedPassengers.
			passenger = intent.getStringExtra("Passenger");
			String from = intent.getStringExtra("FROM");
			if(from !=null && from.equals(PersonalcenterActity.class.getName())){
				isFromPersonalCenter = true;
				setTitleText("\u5e38\u7528\u8054\u7cfb\u4eba");
				hideRightButtons();
			}
		}
		//将传入的乘客加入到passedPassengers里面
		if(passenger != null){
			try {
				JSONArray array = new JSONArray(passenger);
				for(int i=0;i<array.length();i++){
					JSONObject passedPassenger = array.getJSONObject(i);
					passedPassengers.add(passedPassenger);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bindViews();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Loading here rather than in onCreate refreshes the list every time the screen comes back
		// to the front.
		if(TrainUtils.isLoggedIn(this)){
			queryPassengerList();
		}else{
			loadLocalPassengers();
		}
	}
	
	/**
	 * Turns each local table row into a JSONObject whose keys include ids_card and passenger_type,
	 * the two keys rightBtnClick reads, so local rows and server rows can be validated the same
	 * way.
	 */
	public void loadLocalPassengers(){
		//加载本地数据
		Cursor cursor = PassengerDao.getInstance(this).queryAll();
		// Both lists are cleared first so that repeated loads from onResume and onActivityResult
		// do not duplicate rows or stale selections.
		passengerList.clear();
		checkedPassengers.clear();
		JSONObject passenger = null;
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String passId =cursor.getString(cursor.getColumnIndex("pass_id"));
			String passName = cursor.getString(cursor.getColumnIndex("pass_name"));
			String passType = cursor.getString(cursor.getColumnIndex("pass_type"));
			String phoneNum = cursor.getString(cursor.getColumnIndex("pass_phone"));
			String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
			String cardType = cursor.getString(cursor.getColumnIndex("card_type"));
			map.put("id",id);
			map.put("ids_card", cardId);
			map.put("link_id", passId);
			map.put("link_name", passName);
			map.put("passenger_type", passType);
			passenger = new JSONObject(map);
			try {
				// Local rows match passed passengers by "id", so a passed object with id "3"
				// checks the row whose _id is "3"; a passed object without "id" throws, and this
				// row stays unchecked but is still added.
				String passengerId = passenger.getString("id");
				passenger.put("check", false);
				for (JSONObject passedItem : passedPassengers) {
					if (passedItem.getString("id")
							.equals(passengerId)) {
						passenger.put("check", true);
						if (!checkedPassengers.contains(passenger)) {
							checkedPassengers.add(passenger);
						}
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			passengerList.add(passenger);
		}
		// The loop above has read every row, so the cursor can be closed before the view is
		// refreshed.
		cursor.close();
		refreshPassengerList();
	}
	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		Toast.makeText(this, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Handles the queryLinkList reply: return code "000" rebuilds the list from link_list, while
	 * any other code shows the indicator and the server's message. It returns false for a null
	 * reply and for an empty list, and true otherwise, including after a JSONException.
	 */
	@Override
	public boolean onResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if ("000".equals(jsonObject.getString("return_code"))) {
					// 获取到了乘客列表
					linkList = jsonObject.getJSONArray("link_list");
					passengerList.clear();
					checkedPassengers.clear();
					// With an empty list, the previous adapter is taken off the list view and only
					// the indicator shows.
					if (linkList == null || linkList.length() == 0) {
						// 没有返回乘客数据
						passengerListView.setAdapter(null);
						indicateView.setVisibility(View.VISIBLE);
						indicateView.setText("\u65e0\u4e58\u5ba2\u4fe1\u606f!");
						return false;
					}
					indicateView.setVisibility(View.GONE);
					// The objects from link_list are used directly as rows, with "check" written
					// into them in place.
					for (int i = 0; i < linkList.length(); i++) {
						JSONObject passenger = linkList.getJSONObject(i);
						String link_id = passenger.getString("link_id");
						passenger.put("check", false);
						for (JSONObject passedItem : passedPassengers) {
							// Server rows are matched by link_id, so passed passengers need that
							// key here; one without it throws, and the catch ends the whole loop
							// with only the rows added so far.
							if (passedItem.getString("link_id")
									.equals(link_id)) {
								passenger.put("check", true);
								if (!checkedPassengers.contains(passenger)) {
									checkedPassengers.add(passenger);
								}
								break;
							}
						}
						passengerList.add(passenger);
					}
					refreshPassengerList();
				} else {
					indicateView.setVisibility(View.VISIBLE);
					indicateView.setText("\u65e0\u4e58\u5ba2\u4fe1\u606f!");
					Toast.makeText(this, jsonObject.getString("message"),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	/**
	 * Sends a queryLinkList POST whose key and value arrays pair up by position (terminal type, a
	 * yyyyMMddHHmmss timestamp, type, version, user id); passing this activity as callback routes
	 * the reply to onResponse or onError.
	 */
	public void queryPassengerList() {
		String timestamp = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		TApplication app = (TApplication) getApplication();
		String[] keys = { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,
				ParamKeys.userIdParamKey };
		String[] values = { AppConfig.appType, timestamp, "queryLinkList",
				AppConfig.appVersion, app.getUserInfo().getUserId() };
		HttpService.getInstance().sendPost(this, keys, values,this);
	}
	/**
	 * This must run before any load, because loadLocalPassengers, onResponse and
	 * refreshPassengerList all use indicateView and passengerListView; onCreate calls it before
	 * onResume can fire.
	 */
	public void bindViews() {
		indicateView = (TextView) findViewById(R.id.select_passenger_indicate);
		addContactsLayout = (RelativeLayout) findViewById(R.id.addcontacts);
		passengerListView = (ListView) findViewById(R.id.select_passager_listview);
		addContactsLayout.setOnClickListener(this);
	}
	/**
	 * An empty list only shows the indicator and leaves any adapter already set; otherwise a new
	 * adapter is built over passengerList each time.
	 */
	public void refreshPassengerList() {
		if (passengerList == null || passengerList.size() == 0) {
			indicateView.setVisibility(View.VISIBLE);
			indicateView.setText("\u65e0\u4e58\u5ba2\u4fe1\u606f");
			return;
		}
		indicateView.setVisibility(View.GONE);
		GenericListAdapter<JSONObject> adapter =  new GenericListAdapter<JSONObject>(this, passengerList, R.layout.selectpassengerlistview, new PassengerViewBinder(this));
		passengerListView.setAdapter(adapter);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == ADD_PASSENGER_REQUEST_CODE
				|| requestCode == MODIFY_PASSENGER_REQUEST_CODE)
				&& resultCode == RESULT_OK) {
			// 添加或者更新乘客成功的话，需要重新执行查询
			if (TrainUtils.isLoggedIn(this)) {
				queryPassengerList();
			} else {
				loadLocalPassengers();
			}
		}
	}
	/**
	 * Only the add-contact row is handled; its result returns through onActivityResult with
	 * ADD_PASSENGER_REQUEST_CODE.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		//添加联系人
		case R.id.addcontacts:
			Intent intent = new Intent(this, NewPassengerActivty.class);
			intent.putExtra(FROM_TYPE_KEY, "ADD");
			startActivityForResult(intent, ADD_PASSENGER_REQUEST_CODE);
			break;
		}
	}
	/**
	 * Before returning the picks under "SELECTED_PERSON", every checked child (passenger_type "1")
	 * needs another checked entry with the same ids_card and passenger_type "0", and then more
	 * than two children is refused. For example, two children and one adult on card X pass, but a
	 * third child on X makes the count 3, so a toast shows and the screen stays open. A
	 * JSONException is printed and the selection is still returned.
	 */
	@Override
	public void rightBtnClick(View v) {
		//当点击确定按钮时，校验儿童票，再将选中的乘客传回上一个页面
		Intent intent = new Intent();
		// The array is built before validation but is only put in the result if both checks pass.
		JSONArray passengerArray = new JSONArray(checkedPassengers);
		//对于儿童票大于两张的情况的处理
		try {
			int childTicketCount = 0;
			for (JSONObject child : checkedPassengers) {
				String childIdCard = child.getString("ids_card");
				if ("1".equals(child.getString("passenger_type"))) {
					// 是儿童票
					childTicketCount++;
					boolean adultMissing = true;
					for (JSONObject adult : checkedPassengers) {
						// The reference comparison skips the child itself, so a child entry can
						// never count as its own adult.
						if (child == adult) {
							continue;
						}
						String adultIdCard = adult.getString("ids_card");
						String ticketType = adult.getString("passenger_type");
						if (adultIdCard.equals(childIdCard)
								&& "0".equals(ticketType)) {
							adultMissing = false;
						}
					}
					if (adultMissing) {
						Toast.makeText(this, "\u513f\u7ae5\u7968\u5fc5\u987b\u6709\u76f8\u540c\u8eab\u4efd\u8bc1\u53f7\u7684\u6210\u4eba\u7968\uff01",
								Toast.LENGTH_SHORT).show();
						return;
					}

				}
			}
			if (childTicketCount>2){
				Toast.makeText(this, "\u4e0d\u80fd\u5927\u4e8e2\u5f20\u513f\u7ae5\u7968\uff01",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("SELECTED_PERSON", passengerArray.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
