/*
 * Shows a fixed about-us screen: onCreate passes each of two built-in texts through toHalfWidth,
 * puts them in the two text views, sets the title and hides the right-hand buttons.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalbetia.trainticket.R;

public class AboutUsActivity extends BaseTitleActivity implements
		OnClickListener {

	private TextView introTextView;
	private TextView detailTextView;
	String introText = "        示例旅行社成立于2009年 , 它旗下的示例票务是国内领先的网上火车票代购服务专业平台。";
	String detailText = "       截至目前，示例平台已经成功的为85余万乘客购买火车票，出票率高达90%以上。我们为全国的用户提供全方位的火车票代购、火车时刻查询、车次查询、余票查询、预售期查询等服务。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personalaboutour);

		this.introTextView = (TextView) findViewById(R.id.personal_about_text_one);
		introTextView.setText(toHalfWidth(introText));
		this.detailTextView = (TextView) findViewById(R.id.personal_about_text_two);
		detailTextView.setText(toHalfWidth(detailText));
		setTitleText("关于我们");
		hideRightButtons();
	}

	/**
	 * 全角转半角
	 */
	public static String toHalfWidth(String input) {
		// Rewrites a copy of the characters in place. The ideographic space U+3000 becomes an
		// ASCII space, and each character strictly between U+FF00 and U+FF5F moves down by 65248
		// (0xFEE0), so fullwidth 'Ａ' U+FF21 becomes 'A' U+0041. All other characters, and an empty
		// input, pass through unchanged.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		return new String(c);
	}

	@Override
	public void onClick(View v) {

	}

}
