/*
 * Handles the reply to a payment request: on return_code "000" a status of FAILURE shows
 * fail_reason, otherwise payment goes on through launchPaySdk or startPaymentThread, chosen by the
 * activity's bankCode. Other return codes show the server message.
 */
package com.dalbetia.trainticket.activity;

import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;
import com.dalbetia.trainticket.common.AppConfig;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class OrderPayCallback implements ResponseCallback {
    final OrderDetailActivity activity;

    OrderPayCallback(OrderDetailActivity activty) {
        super();
        this.activity = activty;
    }

    @Override
    public boolean onResponse(JSONObject result) {
        try {
            Log.i("结果输出", result.toString());

            if ("000".equals(result
                    .getString("return_code"))) {
                if (result.getString("status").equals("FAILURE")) {
                    String fail_reason = result.getString("fail_reason");
                    Toast.makeText(activity,
                            fail_reason,
                            Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // For any bankCode other than AppConfig.payTypeAlipay, tradeNo must be set
                    // from pay_order_id before launchPaySdk is called; the Alipay path does not
                    // read pay_order_id.
                    if(activity.bankCode != AppConfig.payTypeAlipay) {
                        activity.tradeNo = result
                                .getString("pay_order_id");
                        activity.launchPaySdk();
                    } else {
                        activity.startPaymentThread();
                    }
                }
            } else {
                Toast.makeText(activity,
                        result.getString("message"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // False is returned only for the FAILURE status; a JSON parse error is logged and still
        // returns true.
        return true;
    }

    @Override
    public void onError(Exception error) {

        String errorMsg = "请求服务异常!";
        // Only a connection timeout gets the busy message; every other error shows the generic
        // one.
        if (error instanceof ConnectTimeoutException)
            errorMsg = "系统繁忙,请稍候再试!";
        Toast.makeText(activity, errorMsg,
                Toast.LENGTH_SHORT).show();
    }

}
