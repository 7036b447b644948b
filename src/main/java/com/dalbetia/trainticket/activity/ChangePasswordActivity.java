/*
 * Collects a user name, the old password and the new password typed twice, and posts an
 * updateUserPwd request when the right title button is tapped. onCreate prefills the user field
 * from the user_name extra. rightBtnClick checks the fields in a fixed order and shows a toast for
 * the first problem only, so nothing is sent unless every field is filled and both new entries
 * match. The server's reply is handled by ChangePasswordCallback.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.ParamKeys;
import com.dalbetia.trainticket.net.HttpService;

import java.util.Date;

public class ChangePasswordActivity extends BaseTitleActivity {
	EditText user_id;
	private EditText old_passWord;
	private EditText new_one_passWord;
	private EditText new_two_passWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.changepassword);
		setTitleText("修改密码");
		setRightButtonText("确定");
		this.user_id = (EditText) findViewById(R.id.changepass_useid);
		String userName = getIntent().getStringExtra("user_name");
		user_id.setText(userName);
		this.old_passWord = (EditText) findViewById(R.id.changepass_old_password);
		this.new_one_passWord = (EditText) findViewById(R.id.changepass_new_password);
		this.new_two_passWord = (EditText) findViewById(R.id.changepass_newagain_password);

	}

	@Override
	public void rightBtnClick(View v) {
		super.rightBtnClick(v);

		String type = "updateUserPwd";
		String userId = user_id.getText().toString();
		String oldpassword = old_passWord.getText().toString();
		String newpassword = new_one_passWord.getText().toString();
		String enterpassword = new_two_passWord.getText().toString();
		// Example: with the old password empty and the two new entries different, only the
		// old-password toast appears, because the mismatch is tested later.
		if (userId.equals("")) {
			Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
		} else if (oldpassword.equals("")) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
		} else if (newpassword.equals("")) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (enterpassword.equals("")) {
			Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!newpassword.equals(enterpassword)) {
			Toast.makeText(this, "新密码二次输入不一致", Toast.LENGTH_SHORT).show();
		} else if (userId != null && oldpassword != null && newpassword != null
				&& new_two_passWord != null && newpassword.equals(enterpassword)) {
			// The timestamp is the current local time as fourteen digits, year first, down to the
			// second.
			String timestampValue = DateUtil.formatDateString(new Date(),
					"yyyyMMddHHmmss");// 时间戳

			// key and value are parallel arrays of seven entries: the name at each index belongs
			// to the value at the same index, so both arrays must change together. The user name
			// travels under the phone parameter key.
			String[] key = { ParamKeys.terminalKey, ParamKeys.timestampKey,
					ParamKeys.typeKey, ParamKeys.versionKey,
					ParamKeys.userPhoneParamKey, "old_password", "new_password" };
			String[] value = { AppConfig.appType, timestampValue, type,
					AppConfig.appVersion, userId, oldpassword, newpassword };
			// The request is sent with a loading dialog. ChangePasswordCallback handles the reply.
			HttpService.getInstance().sendPost(this, key, value,
					new ChangePasswordCallback(this));

		}

	}

}
