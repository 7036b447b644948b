/*
 * First step of registration: the user enters a phone number and an optional recommender number,
 * and the right button validates the phone number and posts a "verifyUserEffect" request. The
 * activity is its own ResponseCallback. A return_code of "000" opens RegisterEnsureActivity with
 * both numbers. Any other code shows the server's message, and transport errors show one of two
 * toasts.
 */
package com.dalbetia.trainticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.InputValidator;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册提交页面
 */
public class RegisterActivitity extends BaseTitleActivity implements
        ResponseCallback {

    private EditText recommendEdit, phoneEdit;

    @Override
    public void onError(Exception exception) {
        // A connect timeout gets a "busy, try later" message; every other exception gets a generic
        // service-error message.
        if (exception instanceof ConnectTimeoutException) {
            Toast.makeText(this, "系统繁忙,请稍候再试!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请求服务异常!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onResponse(JSONObject response) {
        try {
            // Both numbers are read from the fields when the reply arrives, not when the request
            // was sent, so edits made meanwhile are what gets passed on.
            if ("000".equals(response.getString("return_code"))) {
                Intent registerIntent = new Intent(RegisterActivitity.this,
                        RegisterEnsureActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("phone", phoneEdit.getText().toString());
                mBundle.putString("recommand_phone", recommendEdit.getText().toString());
                registerIntent.putExtras(mBundle);
                startActivity(registerIntent);
            } else { // 请求失败，显示返回的提示信息
                Toast.makeText(this, response.getString("message"),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerticket);
        setTitleText("注册");
        setRightButtonText("下一步");
        phoneEdit = (EditText) findViewById(R.id.registerphone);
        recommendEdit = (EditText) findViewById(R.id.recommand_phone);
    }

    @Override
    public void rightBtnClick(View v) {
        // The base handling runs first, before any validation.
        super.rightBtnClick(v);
        String mobile = phoneEdit.getText().toString();
        // The empty check comes before the format check so an empty field gets its own message.
        // The recommender number is not validated at all.
        if ("".equals(mobile)) {
            Toast.makeText(this, "手机号为空，请输入手机号", Toast.LENGTH_LONG).show();
        } else if (!InputValidator.isValidPhone(mobile)) {
            Toast.makeText(this, "抱歉，手机号码不合法！", Toast.LENGTH_SHORT).show();
        } else {
            String recommandPhone = recommendEdit.getText().toString();
            String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
            String requestType = "verifyUserEffect";
            String appType = AppConfig.appType;
            String appVersion = AppConfig.appVersion;
            // keys and values are parallel arrays matched by index; for example, keys[4]
            // "user_phone" pairs with mobile and keys[5] "recommend_user" with recommandPhone.
            String[] keys = new String[]{"terminal", "timestamp", "type",
                    "version", "user_phone", "recommend_user"};
            String[] values = new String[]{appType, timestamp, requestType,
                    appVersion, mobile, recommandPhone};
            // Sent with a loading dialog, shown while the request runs.
            HttpService.getInstance().sendPost(this, keys, values, this);
        }
    }
}
