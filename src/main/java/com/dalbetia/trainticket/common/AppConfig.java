/*
 * Static settings read across the app. The non-final fields are the backend addresses, the app key
 * and the signing key, and a caller can reassign them at run time. The final constants hold the
 * client's type and version, request action names, the saved-user preference names and keys, and
 * the pay type codes.
 */
package com.dalbetia.trainticket.common;

/**
 * The app's settings. interfaceUrl and apkUrl point at the stub backend on this machine; a test
 * may set them before the first request.
 */
public class AppConfig {
	public static String interfaceUrl = "http://localhost:4000/interface";
	public static String apkUrl = "http://localhost:4000/download/trainticket.apk";
	public static String appKey = "dalbetia-train-2014";
	/**
	 * AlipayOrderInfo.build passes this to RsaSigner.sign when signing the order text.
	 */
	public static String alipayPrivateKey = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgJVVeSKYVIKyydXOtmXP+G9ovQGZmtPuhiBm6Jxc/mmQT95JaBsad6Hw2tfEtg72bWvNxnHcxikbIgDf/0fGtEFIk0CKHIOE7yLgHT1TIS3JOFukZMEKYSjshuxBYKxDiW3AY0+dIT5hv0iVZuhh1Di+Ls/lT2XJOXVo9KaXuGJF5dJOR2KWmOEFAHEqFIOyv/M77EWemlBvhZ2OMpHO1+Sdy++kiAOnWMFaWZTfcBqBdxYd+BGlayvxvy1rwpWwj6N1OT/VWqeoANZcwLI9rH5bT2T+6c7aRlGSyIwADBid6Oqc96VHE+wlVHkG6XQyq3LeEDuy5aRvufoLeFqdoJzlGzxIAoAoxx+g87qzDpYJEMpla7b1qidWenpOiBdFQn3BSpHHWE0B3Qp1smxL6A7gGpubIfRhaf/zPLuN3LXI1jMCSrbNGe8x1wLov7ER9UtDsRC6ujoXr77Zkph4A9j8lVuZTXSoiFw5i1BLyDeLRv1dAhuNz920he+Qr0wBFRxqHEJMlu+dGElCNePs12d5j0iKrDTRx0/4keTkzP4LEpvUDqLlWTQxRRjosFovVjD9QTw31nfmCj4EG0hpnakgohsBSAiLZCZ4evrKq5IjrGg78Bq5QIAK7wVKg/GbTLVq//UrfHUdVtzvTwyfZPbLBUxigzmGYpoiKD5B5+RpQ470hVnjUD6vFL0gdWK4WUAPDR1R/r1QJVHUD3wtTa78nwADN6+ZuPpnGWAmrbullLvEUCv2LL74IF/iI8NX5wrXczYSgFHet0XhtLgGto5JmRAU/pseLMtm/I=";

	public static final String appType = "android";
	public static final String appVersion = "1.0";

	public static final String loginCheckAction = "loginCheck";
	public static final String queryLeftTicketAction = "queryLeftTicket";

	/**
	 * The name passed for the saved-user preferences; the four keys below name its entries.
	 */
	public static final String sharedPrefsName = "userInfo";
	public static final String userIdKey = "user_id";
	public static final String userPasswordKey = "user_password";
	public static final String userPhoneKey = "user_phone";
	public static final String userSidKey = "user_sid";

	/** Pay types: credit card, debit card and the default, Alipay. */
	public static final int payTypeCreditCard = 1;
	/**
	 * PayOrderCallback sends payTypeAlipay orders to the Alipay thread and passes any other code,
	 * as decimal text, to UmpayQuickPay.
	 */
	public static final int payTypeDebitCard = 2;
	public static final int payTypeAlipay = 3;

	public static final String insuranceCountLabel = "保险份数：";
}
