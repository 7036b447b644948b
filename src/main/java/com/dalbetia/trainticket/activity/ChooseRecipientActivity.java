/*
 * Lets the user pick one mail recipient and returns it as a JSON string. The "checkId" extra names
 * the current choice. onResume loads recipients from the server (queryRecipientList, answered in
 * onResponse) when logged in, or from the local ReceiverDao table otherwise. In either case the
 * matching row is marked with "check" true and kept in checkedRecipient. Returning with RESULT_OK
 * from the add or edit request code reloads the list the same way.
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
import com.dalbetia.trainticket.dao.ReceiverDao;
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

public class ChooseRecipientActivity extends BaseTitleActivity implements View.OnClickListener, ResponseCallback {
	private RelativeLayout addRecipientLayout;
	private ListView recipientListView;
	/**
	 * Created by refreshRecipientList; once it exists, onResponse only calls notifyDataSetChanged
	 * on it instead of building a new one.
	 */
	private GenericListAdapter<JSONObject> recipientAdapter;
	public JSONArray recipientArray;
	private TextView indicateView;
	/**
	 * Replaced in onCreate by the "checkId" extra, which may be null; both loaders then leave
	 * every row unchecked.
	 */
	String checkedId = "";
	JSONObject checkedRecipient = null;
	List<JSONObject> recipients = new ArrayList<JSONObject>();
	/**
	 * The edit code has package access, unlike the add code; onActivityResult reloads the list for
	 * either one.
	 */
	static int EDIT_RECIPIENT_REQUEST_CODE = 1201;
	private static int ADD_RECIPIENT_REQUEST_CODE = 1202;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selecrecipient);
		Intent intent = getIntent();
		checkedId = intent.getStringExtra("checkId");
		bindViews();
	}
	@Override
	protected void onResume(){
		super.onResume();
		if(TrainUtils.isLoggedIn(this)){
			queryRecipientList();
		}else{
			loadLocalRecipients();
		}
	}
	//从数据库中去取出收件人数据，保存到集合中
	public void loadLocalRecipients(){
		// Local rows use the table's _id as "id" and are matched against checkedId by it, whereas
		// server rows match by address_id; columns are renamed on the way, e.g. user_phone becomes
		// addressee_phone.
		Cursor cursor = ReceiverDao.getInstance(this).queryAll();
		recipients.clear();
		checkedRecipient = null;
		while(cursor.moveToNext()){
			JSONObject recipient = null;
			Map<String, String> map = new HashMap<String, String>();
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String addressId = cursor.getString(cursor.getColumnIndex("address_id"));
			String addressee = cursor.getString(cursor.getColumnIndex("addressee"));
			String zipCode = cursor.getString(cursor.getColumnIndex("zip_code"));
			String addressName = cursor.getString(cursor.getColumnIndex("address_name"));
			String addresseePhone = cursor.getString(cursor.getColumnIndex("user_phone"));
			map.put("id", id);
			map.put("address_id", addressId);
			map.put("addressee", addressee);
			map.put("zip_code", zipCode);
			map.put("address_name", addressName);
			map.put("addressee_phone", addresseePhone);
			recipient = new JSONObject(map);
			try {
				recipient.put("check", false);
				// If more than one row matched, the last one would become checkedRecipient, though
				// every match keeps "check" true.
				if(checkedId!=null && checkedId.equals(recipient.getString("id"))){
					recipient.put("check", true);
					checkedRecipient = recipient;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			recipients.add(recipient);					
		}
		cursor.close();
		//刷新界面			
		refreshRecipientList();
	}
	//绑定所有的视图
	private void bindViews(){
		setTitleText("\u9009\u62e9\u6536\u4ef6\u4eba");
		setRightButtonText("\u786e\u5b9a");
		indicateView = (TextView) findViewById(R.id.select_aperson_indicate);
		addRecipientLayout = (RelativeLayout) findViewById(R.id.addrecipient_selecrel);
		recipientListView = (ListView) findViewById(R.id.select_aperson_listview);
		addRecipientLayout.setOnClickListener(this);
		
	}

	//从服务器查询收件人列表数据
	private void queryRecipientList() {
		// Sends a queryLinkAddressList POST whose key and value arrays pair up by position; this
		// activity is the callback, so the reply arrives in onResponse or onError.
		String timestamp = DateUtil.formatDateString(new Date(),
				"yyyyMMddHHmmss");
		TApplication app = (TApplication) getApplication();
		String[] keys = { ParamKeys.terminalKey, ParamKeys.timestampKey,
				ParamKeys.typeKey, ParamKeys.versionKey,
				ParamKeys.userIdParamKey };
		String[] values = { AppConfig.appType, timestamp, "queryLinkAddressList",
				AppConfig.appVersion, app.getUserInfo().getUserId() };
		HttpService.getInstance().sendPost(this, keys, values,this);
	}
		
	//刷新收件人列表的方法
	private void refreshRecipientList(){
		//判断是否有收件人信息，有的话通过适配器展示
		if(recipients == null || recipients.size() == 0) {
			// An empty list only shows the indicator and leaves whatever adapter the list view
			// already has.
			indicateView.setVisibility(View.VISIBLE);
			indicateView.setText("\u65e0\u6536\u4ef6\u4eba\u4fe1\u606f!");
			return;
		}
		indicateView.setVisibility(View.GONE);
		
		// Whenever rows exist, a new adapter is built here and stored in recipientAdapter,
		// replacing any earlier one.
		recipientAdapter =new GenericListAdapter<JSONObject>(this,
				recipients, R.layout.selectrecipientlistview,
				new RecipientItemBinder(this));
		recipientListView.setAdapter(recipientAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == ADD_RECIPIENT_REQUEST_CODE
				|| requestCode == EDIT_RECIPIENT_REQUEST_CODE)
				&& resultCode == RESULT_OK) {
			if (TrainUtils.isLoggedIn(this)) {
				queryRecipientList();
			} else {
				loadLocalRecipients();
			}

		}
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		Toast.makeText(this, "\u8bf7\u6c42\u670d\u52a1\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles the queryLinkAddressList reply: return code "000" rebuilds recipients from
	 * link_address_list, while any other code shows the indicator and the server's message. It
	 * returns false for a null reply and for an empty list, and true otherwise.
	 */
	@Override
	public boolean onResponse(JSONObject jsonObject) {
		if(jsonObject != null){
			try{
				if("000".equals(jsonObject.getString("return_code"))){
					recipientArray = jsonObject.getJSONArray("link_address_list");
					recipients.clear();
					checkedRecipient = null;
					// With an empty list, the adapter is kept and told it now holds no rows, and
					// only the indicator shows.
					if(recipientArray == null || recipientArray.length() == 0){
						//没有收件人数据
						if (recipientAdapter != null) {
							recipientAdapter.notifyDataSetChanged();
						}
						indicateView.setVisibility(View.VISIBLE);
						indicateView.setText("\u65e0\u6536\u4ef6\u4eba\u4fe1\u606f!");
						return false;
					}
					indicateView.setVisibility(View.GONE);
					for(int i = 0;i < recipientArray.length();i++){
						JSONObject recipent = recipientArray.getJSONObject(i);
						recipent.put("check", false);
						// Server rows are matched by address_id; with a null checkedId every row
						// stays unchecked and checkedRecipient stays null.
						if(checkedId!=null){
							String address_id = recipent.getString("address_id");
							if(checkedId.equals(address_id)){
								recipent.put("check", true);
								checkedRecipient = recipent;
							}
						}
						
						recipients.add(recipent);
					}
					//判断适配器是否为空，为空交给refreshRecipientList()方法处理，不为空在此处理
					if(recipientAdapter == null){
						// The first successful server load creates the adapter here; later loads
						// take the notifyDataSetChanged branch.
						refreshRecipientList();
					}else{
						recipientAdapter.notifyDataSetChanged();
					}
				}else{
					indicateView.setVisibility(View.VISIBLE);
					indicateView.setText("\u65e0\u6536\u4ef6\u4eba\u4fe1\u606f!");
					Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//添加收件人
		case R.id.addrecipient_selecrel: 
			Intent intent = new Intent(this,NewRecipientActivity.class);
			intent.putExtra("FROM_TYPE", "ADD");
			startActivityForResult(intent, ADD_RECIPIENT_REQUEST_CODE);
			break;
		}
	}
	/**
	 * The result is RESULT_OK even when no recipient is checked; the caller then gets an intent
	 * without the "checdedPerson" extra.
	 */
	public void rightBtnClick(View v){
		super.rightBtnClick(v);
		Intent intent = new Intent();
		//选择了收件人时，将收件人信息传回到预订页面
		if(checkedRecipient != null)
			intent.putExtra("checdedPerson", checkedRecipient.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
