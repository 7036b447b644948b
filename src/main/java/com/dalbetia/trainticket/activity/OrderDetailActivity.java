/*
 * Shows one order's details and lets the user pay for it or ask for a refund. onCreate binds the
 * views, then loadOrder requests the order by the "order_id" extra, with the reply going to
 * orderInfoCallback. fillOrderDetail draws orderInfo, so orderInfo must be set before it runs; the
 * order status decides which of the pay section, ticket number and cancel button appear. bankCode
 * is shared state: the pay-way chooser sets it in onActivityResult, and the submit click reads it.
 * Payment, refund and Alipay results go to the callback and handler objects created with this
 * activity, and launchPaySdk and startPaymentThread are the entry points they can use.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.AppOrderInfo;
import com.dalbetia.trainticket.entity.QueryPassage;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * This is the order's status code, copied from orderInfo in fillOrderDetail.
	 */
	String orderStatus = "";
	ListView personList;
	GenericListAdapter personAdapter = null;
	private TextView dateCostingText;
	private TextView trainCodeText;
	private TextView fromStationText;
	private TextView endStationText;
	private TextView fromTimeText;
	private TextView endTimeText;
	private TextView seatTypeText;
	private TextView numText;
	private TextView priceTotalText;
	private TextView orderNumberText;
	private TextView orderHeadText;
	private RelativeLayout costingNumberLayout;
	private RelativeLayout submitLayout;
	private RelativeLayout submitOrderLayout;
	private RelativeLayout payWayLayout;
	private TextView payTypeText;
	private TextView dateText;
	private Button cancelButton;
	/**
	 * The adapter holds this same list instance, so fillOrderDetail clears and refills it rather
	 * than replacing it.
	 */
	List<QueryPassage> passengers = new ArrayList<QueryPassage>();
	//订单的详细信息实体类
	AppOrderInfo orderInfo;
	TextView indicateText;
	/**
	 * The extras are kept so the cancel click can read "order_id" again after loading.
	 */
	Bundle extras;
	/**
	 * launchPaySdk passes this value to the payment SDK, so it must be set before that call.
	 */
	String tradeNo;//交易订单号
	//订单详情查询回调
	ResponseCallback orderInfoCallback = new OrderDetailCallback(this);
	/**
	 * This is the request code for the pay-way chooser result handled in onActivityResult.
	 */
	private int payRequestCode = 5000;
	/**
	 * The default is Alipay, which matches the label set in bindViews. The submit click maps this
	 * value to pay_type.
	 */
	int bankCode = AppConfig.payTypeAlipay;//默认支付宝通道
	final Handler uiHandler = new AlipayResultHandler(this);
	//订单支付回调
	ResponseCallback payCallback = new OrderPayCallback(this);
	//创建申请退款回调接口
	ResponseCallback refundCallback = new RefundApplyCallback(this);

	/**
	 * The submit section starts hidden, and only fillOrderDetail shows it, for status "00".
	 */
	private void bindViews() {
		indicateText = (TextView) findViewById(R.id.order_detail_indicate);
		payWayLayout = (RelativeLayout) findViewById(R.id.tvcm_select_payway);
		payTypeText = (TextView) findViewById(R.id.tvcm_paytype);
		payTypeText.setText("支付宝");
		payWayLayout.setOnClickListener(this);
		personList = (ListView) findViewById(R.id.tvcm_listview);
		dateCostingText = (TextView) findViewById(R.id.datecosting);
		trainCodeText = (TextView) findViewById(R.id.train_codecosting);
		fromStationText = (TextView) findViewById(R.id.train_fromstationcosting);
		endStationText = (TextView) findViewById(R.id.train_endstationcosting);
		fromTimeText = (TextView) findViewById(R.id.train_fromtimecosting);
		orderHeadText = (TextView) findViewById(R.id.order_head);
		orderNumberText = (TextView) findViewById(R.id.order_number);
		costingNumberLayout = (RelativeLayout) findViewById(R.id.costing_order_number);
		endTimeText = (TextView) findViewById(R.id.train_endtimecosting);
		seatTypeText = (TextView) findViewById(R.id.seat_typecosting);
		numText = (TextView) findViewById(R.id.num_costing);
		dateText = (TextView) findViewById(R.id.date_ordering);
		submitOrderLayout = (RelativeLayout) findViewById(R.id.submit_order);
		submitOrderLayout.setVisibility(View.GONE);
		priceTotalText = (TextView) findViewById(R.id.tvcvf_price_total);
		submitLayout = (RelativeLayout) findViewById(R.id.tvcf_submit_layout);
		submitLayout.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancle_order_btn);
		cancelButton.setOnClickListener(this);
	}
	/**
	 * 订单请求接口
	 */
	private void loadOrder() {
		extras = getIntent().getExtras();
		// Without extras, no request is sent and the page stays empty.
		if (extras != null) {
			String orderId = extras.getString("order_id");
			Log.i("order_id", orderId);
			// The user id stays empty when no user info is stored.
			String userId = "";
			TApplication appApplication = (TApplication) getApplication();
			if (appApplication.getUserInfo() != null) {
				userId = appApplication.getUserInfo().getUserId();
			}
			String timeStamp = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");
			// Only values are built here, in a fixed order, and passed to
			// TrainUtils.requestOrderInfo.
			String paramArray[] = { AppConfig.appType,
					timeStamp, "queryOrderInfo", AppConfig.appVersion,
					userId, orderId };
			TrainUtils.requestOrderInfo(this, paramArray,
					orderInfoCallback);
		}
	}
	/**
	 * 请求接口的所有业务参数填充UI界面
	 */
	final void fillOrderDetail() {
		dateCostingText.setText(orderInfo.getTravel_time());
		trainCodeText.setText(orderInfo.getTrain_code());
		fromStationText.setText(orderInfo.getFrom_station());
		endStationText.setText(orderInfo.getArrive_station());
		fromTimeText.setText(orderInfo.getFrom_time());
		orderNumberText.setText(orderInfo.getOut_ticket_billno());
		endTimeText.setText(orderInfo.getArrive_time());
		seatTypeText.setText(TrainUtils
				.codeToSeatName(orderInfo.getSeat_type()));
		numText.setText("￥" + orderInfo.getTicket_pay_price());
		String createTimeStr = orderInfo.getCreate_time();
		// This keeps the part before the first space, so "A B" shows "A". A string without a space
		// is shown whole.
		String createDate = createTimeStr.split(" ")[0];
		dateText.setText(createDate);
		orderStatus = orderInfo.getOrder_status();
		// Only status "00" shows the pay-way row, the submit section and the amount to pay.
		if(orderStatus.equals("00")){
			payWayLayout.setVisibility(View.VISIBLE);
			submitOrderLayout.setVisibility(View.VISIBLE);
			priceTotalText.setText("￥"+orderInfo.getPay_money());
		}
		
		if(isRefundableStatus(orderStatus)){
			orderHeadText.setVisibility(View.VISIBLE);
			orderNumberText.setVisibility(View.VISIBLE);
		}else{
			orderHeadText.setVisibility(View.GONE);
			orderNumberText.setVisibility(View.GONE);
		}
		setTitleText(TrainUtils.orderStatusText(orderStatus));
		// The cancel button is hidden first so that a refill with another status can hide it
		// again. Only "44" shows it.
		cancelButton.setVisibility(View.GONE);
		if(orderStatus.equals("44")){
			cancelButton.setVisibility(View.VISIBLE);
		}
		passengers.clear();
		Log.i("getBook_detail_list_count",""+orderInfo.getBook_detail_list().size());
		passengers.addAll(orderInfo.getBook_detail_list());
		// The first fill creates the adapter, and later fills refresh it and measure the list
		// again.
		if (personAdapter != null) {
			personAdapter.notifyDataSetChanged();
			resizeListView();
		} else {
			setupAdapter();
		}
	}
	
	/**
	 * listview展开，高度自适应
	 */
	private void resizeListView() {
		// 计算所有乘客信息的总高度
		int totaleight = 0;
		// Each row is measured at its natural size using an unspecified spec of 0. The total adds
		// one divider between each pair of rows. For example, 3 rows of 100 px with a 2 px divider
		// give 300 + 2×2 = 304. With no rows, the divider term becomes minus one divider height.
		for (int i = 0; i < personAdapter.getCount(); i++) {
			View item = personAdapter.getView(i, null, personList);
			item.measure(0, 0);
			totaleight += item.getMeasuredHeight();
		}
		// 根据乘客总高度修改ListView高度
		ViewGroup.LayoutParams lp = personList.getLayoutParams();
		lp.height = totaleight
				+ (personList.getDividerHeight() * (personAdapter.getCount() - 1));
	}
	
	/**
	 * 适配器绑定乘客信息
	 */
	private void setupAdapter() {
		// The adapter reads from passengers, and PassageItemBinder fills each row from the
		// list_item_order_person layout.
		personAdapter = new GenericListAdapter<QueryPassage>(this, passengers,
				R.layout.list_item_order_person, new PassageItemBinder(this));
		personList.setAdapter(personAdapter);
		resizeListView();
	}
	
	//开启支付线程
	final void startPaymentThread(){
		// Starts an AlipayPayThread bound to this activity.
		new AlipayPayThread(this).start();
	}

	/**
	 * The bank code is sent as a string, and the SDK's result comes back to onActivityResult under
	 * SubmitOrderActivity.REQUEST_PAYMENT.
	 */
	final void launchPaySdk() {
		// 在OnActivityResult()方法中得到支付结果
		UmpPayInfoBean info = new UmpPayInfoBean();
		info.setCardHolder("");
		info.setEditFlag("");
		info.setMobileId("");
		info.setIdentityCode("");
		UmpayQuickPay.requestPayWithBind(this, tradeNo, "",
				bankCode + "", "", info, SubmitOrderActivity.REQUEST_PAYMENT);

		Log.i("","传入SDK参数"+"tradeNo:"+tradeNo+"\nbankCode:"+bankCode+"\nidentityCode:"+payRequestCode);
	}
	
	/**
	 * A status is refundable only on an exact match with one of four codes, so null returns false.
	 */
	public boolean isRefundableStatus( String orderStatus){
		String[] statusArray = { "44", "77", "78", "79" };
		for (String status : statusArray) {
			if (status.equals(orderStatus))
				return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK result is acted on only when the result code is 88888. It shows the SDK's
		// message, then closes the page with RESULT_OK.
		if (requestCode == SubmitOrderActivity.REQUEST_PAYMENT && resultCode == 88888) {
			String resultMsg = data.getStringExtra("umpResultMessage");
			Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == payRequestCode && resultCode == RESULT_OK) {
			// A missing "PayType" gives -1, and any code not listed below leaves the label as
			// "请选择".
			bankCode = data.getIntExtra("PayType", -1);
			String bankText = "请选择";
			if (bankCode == AppConfig.payTypeCreditCard) {
				bankText = "信用卡";
			} else if (bankCode == AppConfig.payTypeDebitCard) {
				bankText = "储蓄卡";
			} else if (bankCode == AppConfig.payTypeAlipay) {
				bankText = "支付宝支付";
			}
			payTypeText.setText(bankText);
		}
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.tvcm_select_payway:
			Intent intent = new Intent();
			// The current bankCode is passed along so the chooser can mark it as selected.
			intent.putExtra("payTypecheked", bankCode);
			intent.setClass(OrderDetailActivity.this,
					ChoosePayWayActivity.class);
			startActivityForResult(intent, payRequestCode);
			break;
		case R.id.tvcf_submit_layout:
			String timeStamp = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");
			String paramArray[] = { ParamKeys.terminalKey,
					ParamKeys.timestampKey, ParamKeys.typeKey,
					ParamKeys.versionKey, "order_id",
					"pay_type" };
			// Alipay sends pay_type "11", and every other bankCode sends "00". For example, a
			// debit card sends "00".
			String payType = bankCode ==AppConfig.payTypeAlipay?"11":"00";
			String valueArray[] = { AppConfig.appType, timeStamp,
					"checkOrderPay", AppConfig.appVersion,
					orderInfo.getOrder_id(), payType };
			HttpService.getInstance().sendPost(this, paramArray,
					valueArray, payCallback);
			break;
		case R.id.cancle_order_btn:
			String timeStamp2 = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");
			String paramArray2[] = { ParamKeys.terminalKey,
					ParamKeys.timestampKey, ParamKeys.typeKey,
					ParamKeys.versionKey, ParamKeys.jsonParamKey };
			String jsonParam = "";
			// The order id fills both order_id and request_id. refund_type is "all", and
			// refundinfo is the string "[]", not a JSON array.
			String idString = extras.getString("order_id");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("comment", "");
				jsonObject.put("order_id", idString);
				jsonObject.put("request_id", idString);
				jsonObject.put("refund_type", "all");
				jsonObject.put("refundinfo", "[]");
				jsonParam = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String valueArray2[] = { AppConfig.appType, timeStamp2,
					"refundTicket", AppConfig.appVersion, jsonParam };
			HttpService.getInstance().sendPost(this, paramArray2,
					valueArray2, refundCallback);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketviewcosting);
		setTitleText("订单详情");
		this.hideRightButtons();
		// bindViews must run before loadOrder, because the load's reply writes into these views.
		bindViews();
		loadOrder();
	}

}
