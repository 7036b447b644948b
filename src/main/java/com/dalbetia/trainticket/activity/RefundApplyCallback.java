/*
 * Reports the outcome of a refund application: with return_code "000" the status field picks the
 * toast, and only SUCCESS returns RESULT_OK and closes the screen. A status other than SUCCESS,
 * FAILURE, REPEAT and ILLEGAL_TIME shows nothing and leaves the screen open.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

// 退款申请回调
class RefundApplyCallback implements ResponseCallback {
    final OrderDetailActivity activity;

    RefundApplyCallback(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onResponse(JSONObject result) {

        // A null reply returns false; every other path returns true, including parse failures,
        // which are only logged.
        if (result == null) {
            return false;
        }
        try {
            if ("000".equals(result
                    .getString("return_code"))) {
                String status = result
                        .getString("status");
                if (status
                        .equals("SUCCESS")) {
                    // 提示退款成功
                    Toast.makeText(
                            activity,
                            "申请成功!",
                            Toast.LENGTH_LONG)
                            .show();

                    // RESULT_OK is set before finish so the caller receives it when this screen
                    // closes.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                } else if (status
                        .equals("FAILURE")) {
                    // 提示退款失败
                    String fail_reason = result
                            .getString("fail_reason");
                    // The server's fail_reason is appended after the fixed failure text.
                    Toast.makeText(
                            activity,
                            "申请失败! " + fail_reason,
                            Toast.LENGTH_LONG)
                            .show();
                } else if (status
                        .equals("REPEAT")) {
                    // 提示已经退过款了
                    Toast.makeText(
                            activity,
                            "重复申请!",
                            Toast.LENGTH_LONG)
                            .show();
                } else if (status.equals("ILLEGAL_TIME")) {
                	//提示不受理退票时间
                	Toast.makeText(activity, "不受理退票时间（"
                			+ "受理退票时间为早7:00～晚23:00）", Toast.LENGTH_LONG).show();
                }
            } else {
                // A return_code other than "000" shows the server's message field; if message is
                // absent the JSONException is logged and no toast appears.
                Toast.makeText(
                        activity,
                        result.getString("message"),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onError(Exception error) {
    	// Every transport error shows the same message, whatever its type.
    	Toast.makeText(activity, "请求服务异常!", Toast.LENGTH_SHORT).show();
    }

}
