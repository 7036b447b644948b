/*
 * Handles order entry. Route, seat and price come from the launching Intent, and passengers,
 * insurance and invoice options, and the payment method are collected through child activities
 * started for result. Each child returns to onActivityResult, which updates the shared state
 * (passengers, insured, sendBill, invoice fields, payType) and always recomputes totalAmount as
 * the unit price, plus 20 if insured, times the passenger count. submitOrder validates the phone,
 * passengers and payment type, builds a BookInfo from that state and the on-screen text,
 * serializes it with Gson, and hands it to TrainUtils.requestCreateOrder. The quick-insurance view
 * switches insurance on without opening the package screen.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.InputValidator;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.BookDetail;
import com.dalbetia.trainticket.entity.BookInfo;
import com.dalbetia.trainticket.entity.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 提交订单界面
 */
public class SubmitOrderActivity extends BaseTitleActivity implements
		android.view.View.OnClickListener {
	private TextView travelDateText;
	private TextView fromStationText;
	private TextView fromTimeText;
	private TextView trainCodeText;
	private TextView arriveStationText;
	private TextView arriveTimeText;
	TextView insuranceNumText;
	private TextView seatTypeText;
	private TextView payWayText;
	private TextView priceText;
	private EditText phoneInput;

	ListView passengerList;
	GenericListAdapter<JSONObject> passengerAdapter;

	TextView quicketView;
	ImageView logoImage;
	private LinearLayout ticketDescText;
	private RelativeLayout ticketDescLayout;//订票说明
	private RelativeLayout addContactLayout;
	private RelativeLayout packageInsuranceLayout;// 包裹保险
	private RelativeLayout payWayLayout;// 支付方式
	private RelativeLayout submitLayout;
	private ImageView drawerImage;
	TextView totalPriceText;
	String orderTimestamp;// 记录创建订单时的timestamp

	boolean insured = true;// 是否选择保险
	boolean sendBill = false;// 是否选择发送行程单
	// 包裹的收件人姓名、邮寄地址、邮政编码、电话
	String invoiceReceiver = "", invoiceAddress = "", invoiceZipCode = "",
			invoicePhone = "";

	int payType = AppConfig.payTypeAlipay;// 支付类型,默认由支付宝支付

	private String ticketPrice = "0";// 票价
	/**
	 * unitPrice is parsed once from the price extra. insuranceFee is 20 per passenger when insured
	 * and 0 otherwise. totalAmount is their sum times the passenger count, and submitOrder sends
	 * it as sum_amount.
	 */
	double unitPrice = 0, insuranceFee = 0, totalAmount = 0;
	/**
	 * Mirrors passengers as a JSONArray passed to ChoosePassengerActivity as the current
	 * selection; it stays null until the first passenger result.
	 */
	JSONArray passengerArray = null;
	List<JSONObject> passengers = new ArrayList<JSONObject>();

	/**
	 * These request codes route child results in onActivityResult; REQUEST_PAYMENT is matched with
	 * result code 88888 rather than RESULT_OK.
	 */
	public static int REQUEST_PASSENGER = 1234, REQUEST_EDIT_PASSENGER = 1235,
			REQUEST_PACKAGE = 1236, REQUEST_PAY_WAY = 1237,
			REQUEST_PAYMENT = 1238;

	/**
	 * packageResult keeps the last bundle from the package screen, so that screen can be reopened
	 * with the same entries.
	 */
	Bundle routeExtras, packageResult;
	/**
	 * Row position and object of the passenger being edited; the REQUEST_EDIT_PASSENGER branch
	 * reads them, and this class never assigns them.
	 */
	int editIndex;
	JSONObject editPassenger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitticketorders);
		setTitleText("填写订单");
		hideRightButtons();

		initViews();
		bindClickListeners();

		Bundle extras = getIntent().getExtras();
		routeExtras = extras;
		travelDateText.setText(extras.getString("from_date"));
		fromStationText.setText(extras.getString("from_station"));
		fromTimeText.setText(extras.getString("from_time"));
		trainCodeText.setText(extras.getString("train_code"));
		arriveStationText.setText(extras.getString("arrive_station"));
		arriveTimeText.setText(extras.getString("travel_time"));
		seatTypeText.setText(extras.getString("seat_type"));
		ticketPrice = extras.getString("price");
		// parseDouble throws if the price extra is missing or not numeric, so the launcher must
		// send a numeric string.
		unitPrice = Double.parseDouble(ticketPrice);
		priceText.setText("￥" + ticketPrice);
		totalPriceText.setText("￥ 0.0");
		insuranceNumText.setText(AppConfig.insuranceCountLabel + "0");
		// Insurance starts switched on, so the quick-insurance offer is hidden from the start.
		quicketView.setVisibility(View.INVISIBLE);
		payWayText.setText("支付宝");

		// 默认使用登陆用户的手机号
		if (TrainUtils.isLoggedIn(this)) {
			TApplication app = (TApplication) getApplication();
			UserInfo userInfo = app.getUserInfo();
			phoneInput.setText(userInfo.getUserPhone());
		}
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		logoImage = (ImageView) findViewById(R.id.submit_logo2);
		quicketView = (TextView) findViewById(R.id.submit_quicket);

		drawerImage = (ImageView) findViewById(R.id.drawer_img);
		totalPriceText = (TextView) findViewById(R.id.price_total);
		ticketDescText = (LinearLayout) findViewById(R.id.ticket_desc_text);
		payWayText = (TextView) findViewById(R.id.pay_way_selected);
		payWayLayout = (RelativeLayout) findViewById(R.id.select_pay_way);
		payWayLayout.setOnClickListener(this);
		ticketDescLayout = (RelativeLayout) findViewById(R.id.ticket_order_desc);
		ticketDescLayout.setOnClickListener(this);
		passengerList = (ListView) findViewById(R.id.listview);
		passengerList.setOnItemClickListener(new PassengerItemClickListener(
				this));
		insuranceNumText = (TextView) findViewById(R.id.insurancenum);
		fromStationText = (TextView) findViewById(R.id.from_station);
		fromTimeText = (TextView) findViewById(R.id.from_time);
		seatTypeText = (TextView) findViewById(R.id.seat_type);
		trainCodeText = (TextView) findViewById(R.id.train_code);
		travelDateText = (TextView) findViewById(R.id.travel_date);
		arriveStationText = (TextView) findViewById(R.id.arrive_station);
		arriveTimeText = (TextView) findViewById(R.id.arrive_time);
		priceText = (TextView) findViewById(R.id.price);
		phoneInput = (EditText) findViewById(R.id.submitticketphone);
	}

	/**
	 * 批量绑定控件点击事件
	 */
	private void bindClickListeners() {
		packageInsuranceLayout = (RelativeLayout) findViewById(R.id.package_insurance);
		addContactLayout = (RelativeLayout) findViewById(R.id.addcontact);
		submitLayout = (RelativeLayout) findViewById(R.id.submitbutton);

		phoneInput.setOnClickListener(this);
		addContactLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		packageInsuranceLayout.setOnClickListener(this);
		quicketView.setOnClickListener(this);
	}

	/**
	 * 刷新乘客信息列表
	 */
	private void refreshPassengerList() {
		// A fresh adapter is built over the same passengers list on every refresh, then the list
		// height is recomputed from it.
		passengerAdapter = new GenericListAdapter<JSONObject>(this, passengers,
				R.layout.selectedpassengerlistview, new PassengerBinder(this));
		passengerList.setAdapter(passengerAdapter);
		adjustPassengerListHeight();
	}

	/**
	 * 调整乘客列表的高度
	 */
	final void adjustPassengerListHeight() {
		// Each row is measured with a zero (unspecified) spec, and the dividers between rows are
		// added. For example, three 60 px rows with a 1 px divider give 180 + 2 = 182.
		int totalHeight = 0;
		for (int i = 0; i < passengerAdapter.getCount(); i++) {
			View listItem = passengerAdapter.getView(i, null, passengerList);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// The height is written into the list's existing LayoutParams object.
		ViewGroup.LayoutParams params = passengerList.getLayoutParams();
		params.height = totalHeight
				+ (passengerList.getDividerHeight() * (passengerAdapter
						.getCount() - 1));
	}

	/**
	 * 点击调转到我的火车票活动
	 */
	public void openTicketList() {
		Intent it = new Intent();
		it.setClass(SubmitOrderActivity.this, MainTabActivity.class);
		it.putExtra("TabFlag", R.id.radio_button_ticketview);
		// CLEAR_TOP drops activities above an existing MainTabActivity, and TabFlag selects the
		// ticket-view tab.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SubmitOrderActivity.this.startActivity(it);
	}

	/**
	 * 填完订单信息后点击提交
	 */
	public void submitOrder() {
		String phone = phoneInput.getText().toString().trim();
		// Validation stops at the first failure, in this order: empty phone, bad format per
		// InputValidator, no passengers, no payment type.
		if (phone == null || phone.length() == 0) {
			Toast.makeText(SubmitOrderActivity.this, "请输入联系人手机号",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 校验手机号码格式
		if (!InputValidator.isMobilePhone(phone)) {
			Toast.makeText(SubmitOrderActivity.this, "抱歉，手机号码不合法！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (passengers.size() == 0) {
			Toast.makeText(this, "请添加乘客信息！", Toast.LENGTH_LONG).show();
			return;
		}

		// -1 is what onActivityResult stores when the pay-way screen returns no PayType.
		if (payType == -1) {
			Toast.makeText(SubmitOrderActivity.this, "请选择支付方式！",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 提交和填写的信息
		BookInfo book = new BookInfo();
		List<BookDetail> detailList = new ArrayList<BookDetail>();
		try {
			// Each passenger gets one BookDetail. Every row's bx follows the insured flag and
			// ids_type is always "2". Each passenger object must hold passenger_type, ids_card and
			// link_name.
			for (JSONObject person : passengers) {
				BookDetail detail = new BookDetail();
				detail.setBx(insured ? "1" : "0");
				detail.setIds_type("2");
				detail.setTicket_type(person.getString("passenger_type"));
				detail.setUser_ids(person.getString("ids_card"));
				detail.setUser_name(person.getString("link_name"));
				detailList.add(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		book.setArrive_station(arriveStationText.getText().toString());
		book.setArrive_time(arriveTimeText.getText().toString());
		book.setBook_detail_list(detailList);

		// Invoice fields are sent only when sendBill is set; otherwise they are blanked, so
		// entries kept from the package screen are not sent.
		book.setBx_invoice(sendBill ? "1" : "0");
		if (book.getBx_invoice().equals("1")) {
			book.setBx_invoice_address(invoiceAddress);
			book.setBx_invoice_phone(invoicePhone);
			book.setBx_invoice_receiver(invoiceReceiver);
			book.setBx_invoice_zip_code(invoiceZipCode);
		} else {
			book.setBx_invoice_address("");
			book.setBx_invoice_phone("");
			book.setBx_invoice_receiver("");
			book.setBx_invoice_zip_code("");
		}

		// Route fields are read back from the TextViews filled in onCreate, so what is displayed
		// is what gets submitted.
		book.setFrom_station(fromStationText.getText().toString());
		book.setFrom_time(fromTimeText.getText().toString());
		// order_pro1 separates Alipay from the card payment types, and the displayed seat name is
		// turned into a code by TrainUtils.seatNameToCode.
		book.setOrder_pro1(payType == AppConfig.payTypeAlipay ? "11" : "00");
		book.setOrder_pro2("");
		book.setGps_info("");
		book.setLink_name("");
		book.setLink_phone(phone);
		book.setProduct_type("10000");
		book.setSeat_type(TrainUtils.seatNameToCode(seatTypeText.getText()
				.toString()));
		book.setSms_notify("0");
		// This is the last totalAmount computed by onActivityResult or the quick-insurance click;
		// it is not recomputed here.
		book.setSum_amount(Double.toString(totalAmount));
		book.setTicket_price(ticketPrice);
		book.setTrain_code(trainCodeText.getText().toString());
		book.setTravel_time(travelDateText.getText().toString());
		book.setWz_ext("0");

		// User id and phone stay empty for a guest or when no UserInfo is held.
		String uid = "";
		String uphone = "";
		if (TrainUtils.isLoggedIn(this)) {
			TApplication app = (TApplication) getApplication();
			UserInfo userInfo = app.getUserInfo();
			if (userInfo != null) {
				uid = userInfo.getUserId();
				uphone = userInfo.getUserPhone();
			}
		}

		book.setUser_phone(uphone);
		book.setUser_id(uid);
		book.setOrder_level(insured ? "1" : "0");

		Gson gson = new Gson();
		String jsonString = gson.toJson(book);

		// Values are positional, in the same terminal, timestamp, type, version order as the
		// registration requests, followed by the serialized BookInfo.
		String[] paramVals = new String[] { AppConfig.appType, orderTimestamp,
				"createOrder", AppConfig.appVersion, jsonString };

		TrainUtils.requestCreateOrder(this, paramVals, payType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the whole passenger list with the JSON array returned as SELECTED_PERSON.
		if (requestCode == REQUEST_PASSENGER && resultCode == Activity.RESULT_OK) {
			String selectPassengers = data.getStringExtra("SELECTED_PERSON");
			try {
				passengerArray = new JSONArray(selectPassengers);
				passengers.clear();
				for (int i = 0; i < passengerArray.length(); i++) {
					JSONObject passenger = passengerArray.getJSONObject(i);
					passengers.add(passenger);
				}
				refreshPassengerList();
				if (insured) {
					insuranceNumText.setText(AppConfig.insuranceCountLabel
							+ passengers.size());
					quicketView.setVisibility(View.INVISIBLE);
					logoImage.setVisibility(View.VISIBLE);
				} else {
					insuranceNumText.setText("普通购票");
					quicketView.setVisibility(View.VISIBLE);
					logoImage.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == SubmitOrderActivity.REQUEST_PACKAGE
				&& resultCode == Activity.RESULT_OK) {
			// The package screen's bundle is kept for reopening, and beizip is the key read into
			// invoicePhone. Missing insurance or bill flags default to false.
			packageResult = data.getBundleExtra(ChoosePackageActivity.addressFlagKey);
			invoiceReceiver = packageResult.getString("paddressee");
			invoiceAddress = packageResult.getString("paddress_name");
			invoiceZipCode = packageResult.getString("pzip_code");
			invoicePhone = packageResult.getString("beizip");

			insured = packageResult.getBoolean("isInsurance", false);
			sendBill = packageResult.getBoolean("isSendBill", false);
			if (insured) {
				insuranceNumText
						.setText(AppConfig.insuranceCountLabel + passengers.size());
				quicketView.setVisibility(View.INVISIBLE);
				logoImage.setVisibility(View.VISIBLE);
			} else {
				insuranceNumText.setText("普通购票");
				quicketView.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.INVISIBLE);
			}
		} else if (requestCode == REQUEST_PAY_WAY
				&& resultCode == Activity.RESULT_OK) {
			// A missing PayType gives -1, which keeps the prompt text on screen and makes
			// submitOrder refuse.
			payType = data.getIntExtra("PayType", -1);
			String payWayName = "请选择支付方式";
			if (payType == AppConfig.payTypeCreditCard) {
				payWayName = "信用卡支付";
			} else if (payType == AppConfig.payTypeDebitCard) {
				payWayName = "储蓄卡支付";
			} else if (payType == AppConfig.payTypeAlipay) {
				payWayName = "支付宝支付";
			}
			payWayText.setText(payWayName);
		} else if (requestCode == REQUEST_PAYMENT && resultCode == 88888) {
			// The payment screen's result message is shown before switching to the ticket list.
			String ret = data.getStringExtra("umpResultMessage");// 获得支付返回结果
			Toast.makeText(SubmitOrderActivity.this, ret, Toast.LENGTH_SHORT)
					.show();
			openTicketList();
		} else if (requestCode == REQUEST_EDIT_PASSENGER
				&& resultCode == Activity.RESULT_OK) {
			String modifiedPassenger = data
					.getStringExtra(NewPassengerActivty.MODIFY_PASSENGER_RETURN);
			try {
				// JSONObject does not override equals, so this removes the exact object being
				// edited. An empty result string leaves it removed; otherwise the new object is
				// inserted at editIndex.
				passengers.remove(editPassenger);
				if (!modifiedPassenger.equals("")) {
					JSONObject newPerson = new JSONObject(modifiedPassenger);
					passengers.add(editIndex, newPerson);
				}
				// Rebuilt so the next launch of the passenger picker receives the edited list.
				passengerArray = new JSONArray(passengers);
				refreshPassengerList();
				if (insured) {
					insuranceNumText.setText(AppConfig.insuranceCountLabel
							+ passengers.size());
					quicketView.setVisibility(View.INVISIBLE);
					logoImage.setVisibility(View.VISIBLE);
				} else {
					insuranceNumText.setText("普通购票");
					quicketView.setVisibility(View.VISIBLE);
					logoImage.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs after every result, including cancelled ones. For example, price 100.5, insured, 3
		// passengers gives (100.5 + 20) * 3 = 361.5, shown as ￥361.5.
		if (insured) {
			insuranceFee = 20d;
		} else {
			insuranceFee = 0d;
		}
		totalAmount = (unitPrice + insuranceFee) * passengers.size();
		totalPriceText.setText("￥" + Double.toString(totalAmount));
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcontact: // 添加乘客
			Intent intent = new Intent(this, ChoosePassengerActivity.class);
			// Passes the current selection, or null before any selection has been made.
			intent.putExtra("Passenger",
					passengerArray != null ? passengerArray.toString() : null);
			startActivityForResult(intent, REQUEST_PASSENGER);
			break;
		case R.id.package_insurance:// 包裹保险
			intent = new Intent(this, ChoosePackageActivity.class);
			// Copies the saved bundle, so overriding the flags leaves packageResult unchanged,
			// then sends the current insured and sendBill state.
			Bundle states = packageResult != null ? new Bundle(packageResult) : new Bundle();
			states.putBoolean("isInsurance", insured);
			states.putBoolean("isSendBill", sendBill);
			intent.putExtra(ChoosePackageActivity.addressFlagKey, states);
			startActivityForResult(intent, REQUEST_PACKAGE);
			break;
		case R.id.submitbutton:// 提交订单
			// The timestamp is taken at the click, before validation, and becomes the createOrder
			// timestamp.
			this.orderTimestamp = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");
			submitOrder();
			break;
		case R.id.ticket_order_desc:// 订票说明
			// Toggles between VISIBLE and GONE; an INVISIBLE description is left unchanged.
			if (ticketDescText.getVisibility() == View.VISIBLE) {
				ticketDescText.setVisibility(View.GONE);
				drawerImage.setImageResource(R.drawable.logo_down);
			} else if (ticketDescText.getVisibility() == View.GONE) {
				ticketDescText.setVisibility(View.VISIBLE);
				drawerImage.setImageResource(R.drawable.logo_up);
			}
			break;
		case R.id.select_pay_way:// 支付方式
			intent = new Intent();
			// Sends the current choice so the picker can show it as checked.
			intent.putExtra("payTypecheked", payType);
			intent.setClass(SubmitOrderActivity.this, ChoosePayWayActivity.class);
			startActivityForResult(intent, REQUEST_PAY_WAY);
			break;
		case R.id.submit_quicket:// 选择包裹保险
			// Switches insurance on with the same total formula as onActivityResult and clears
			// sendBill, without opening the package screen.
			insuranceFee = 20d;
			insuranceNumText.setText(AppConfig.insuranceCountLabel + passengers.size());
			totalAmount = (unitPrice + insuranceFee) * passengers.size();
			totalPriceText.setText("￥" + Double.toString(totalAmount));
			logoImage.setVisibility(View.VISIBLE);
			quicketView.setVisibility(View.INVISIBLE);
			insured = true;
			sendBill = false;
			break;
		default:
			break;
		}
	}
}
