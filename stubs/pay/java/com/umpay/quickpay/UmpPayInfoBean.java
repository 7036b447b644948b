/*
 * Stand-in for the UMPay quick-pay SDK's payer info bean, which can't be had here. It only holds
 * the values the app sets.
 */
package com.umpay.quickpay;

/** Payer details handed to UmpayQuickPay.requestPayWithBind. */
public class UmpPayInfoBean {
	private String cardHolder;
	private String editFlag;
	private String mobileId;
	private String identityCode;

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}
}
