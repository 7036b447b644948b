/*
 * Reacts to the server's reply to a password change: return_code "000" sends the trimmed user_id
 * field back with RESULT_OK and closes the screen, and any other code shows a service error toast.
 */
package com.dalbetia.trainticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordCallback implements ResponseCallback {
    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activty) {
        super();
        this.activity = activty;
    }

    @Override
    public boolean onResponse(JSONObject result) {
        // A null reply returns false; every other path returns true, including a reply whose
        // fields fail to parse.
        if (result == null) {
            return false;
        }
        try {
            if ("000".equals(result
                    .getString("return_code"))) {
                // The activity's own launch intent is reused as the result data, so extras it was
                // started with go back to the caller too.
                Intent data = activity.getIntent();
                data.putExtra("user_id", activity.user_id.getText()
                        .toString().trim());
                activity.setResult(Activity.RESULT_OK, data);
                Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG)
                        .show();
                activity.finish();
            } else {

                Toast.makeText(activity, "服务异常，请稍后再试", Toast.LENGTH_LONG)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onError(Exception error) {
        Toast.makeText(activity, "请求服务异常", Toast.LENGTH_SHORT).show();
    }

}
