/*
 * Offers three payment choices as checkboxes, two card kinds and Alipay, and returns the choice to
 * the caller as the "PayType" int extra. The "payTypecheked" extra preselects a choice. Tapping
 * either a choice's row or its own checkbox selects it and finishes at once with RESULT_OK. The
 * left title button also finishes, returning whatever selectedPayType holds.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;

public class ChoosePayWayActivity extends BaseTitleActivity implements View.OnClickListener{

	private LinearLayout alipayLayout;
	private LinearLayout creditCardLayout;
	private LinearLayout debitCardLayout;
	private CheckBox alipayCheck;
	private CheckBox creditCardCheck;
	private CheckBox debitCardCheck;
	/**
	 * Holds AppConfig.payTypeCreditCard, payTypeDebitCard or payTypeAlipay once chosen; it stays 0
	 * until then.
	 */
	public int selectedPayType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.methodofpayment);
		setTitleText("\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
		hideRightButtons();
		
		//绑定布局
		bindViews();
		//设置监听
		setListeners();
		Intent intent = getIntent();
		// A value matching none of the three AppConfig types leaves the checkboxes as the layout
		// set them and selectedPayType at 0.
		int payTypeCheked = intent.getIntExtra("payTypecheked", 0);
		if(payTypeCheked == AppConfig.payTypeCreditCard){
			alipayCheck.setChecked(false);
			creditCardCheck.setChecked(true);
			debitCardCheck.setChecked(false);
			selectedPayType = AppConfig.payTypeCreditCard;
		}else if(payTypeCheked == AppConfig.payTypeDebitCard){
			alipayCheck.setChecked(false);
			creditCardCheck.setChecked(false);
			debitCardCheck.setChecked(true);
			selectedPayType = AppConfig.payTypeDebitCard;
		}else if(payTypeCheked == AppConfig.payTypeAlipay){
			alipayCheck.setChecked(true);
			creditCardCheck.setChecked(false);
			debitCardCheck.setChecked(false);
			selectedPayType = AppConfig.payTypeAlipay;
		}
	}

	public void bindViews() {
		alipayLayout = (LinearLayout) findViewById(R.id.payway_zfb_layout);
		creditCardLayout = (LinearLayout) findViewById(R.id.payway_xyk_layout);
		debitCardLayout =(LinearLayout) findViewById(R.id.payway_cxk_layout);
		alipayCheck = (CheckBox) findViewById(R.id.zhifubaopay);
		creditCardCheck = (CheckBox) findViewById(R.id.xinyongkapay);
		debitCardCheck = (CheckBox) findViewById(R.id.chuxukapay);
	}
	
	/**
	 * Each choice is wired twice, through its row and through its checkbox, which is why onClick
	 * maps six ids onto three select methods.
	 */
	public void setListeners(){
		creditCardLayout.setOnClickListener(this);
		debitCardLayout.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		creditCardCheck.setOnClickListener(this);
		debitCardCheck.setOnClickListener(this);
		
	}
	
	/**
	 * This returns RESULT_OK even when nothing was picked; the caller then receives PayType 0, or
	 * the type preselected from the intent.
	 */
	public void leftBtnClick(View v){
		super.leftBtnClick(v);
		//将数据保存到intent中，传给上一个activity
		Intent intent = new Intent();
		intent.putExtra("PayType",this.selectedPayType);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payway_zfb_layout:
			selectAlipay();
			break;
		case R.id.payway_xyk_layout:
			selectCreditCard();
			break;
		case R.id.payway_cxk_layout:
			selectDebitCard();
			break;
		case R.id.zhifubaopay:
			selectAlipay();
			break;
		case R.id.xinyongkapay:
			selectCreditCard();
			break;
		case R.id.chuxukapay:
			selectDebitCard();
			break;
		}
		
	}
	
	//选择储蓄卡支付并返回
	private void selectDebitCard() {
		// Each select method ticks only its own checkbox, stores its AppConfig type in
		// selectedPayType, and finishes with that type as the result.
		alipayCheck.setChecked(false);
		creditCardCheck.setChecked(false);
		debitCardCheck.setChecked(true);
		Intent intent = new Intent();
		this.selectedPayType = AppConfig.payTypeDebitCard;
		intent.putExtra("PayType", this.selectedPayType);
		setResult(RESULT_OK, intent);
		finish();
	}

	//选择信用卡支付并返回
	private void selectCreditCard() {
		alipayCheck.setChecked(false);
		creditCardCheck.setChecked(true);
		debitCardCheck.setChecked(false);
		Intent intent = new Intent();
		this.selectedPayType = AppConfig.payTypeCreditCard;
		intent.putExtra("PayType", this.selectedPayType);
		setResult(RESULT_OK, intent);
		finish();
	}

	//选择支付宝支付并返回
	private void selectAlipay() {
		alipayCheck.setChecked(true);
		creditCardCheck.setChecked(false);
		debitCardCheck.setChecked(false);
		Intent intent = new Intent();
		this.selectedPayType = AppConfig.payTypeAlipay;
		intent.putExtra("PayType", this.selectedPayType);
		setResult(RESULT_OK, intent);
		finish();
	}
}
