/*
 * Shows the common questions in an expandable list, with content from CommonProblemsAdapter and
 * item taps handled by CommonProblemsItemListener. hideRightButtons leaves no confirm button in
 * the title bar.
 */
package com.dalbetia.trainticket.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dalbetia.trainticket.R;

public class CommonProblemsActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problems);
		setTitleText("\u5e38\u89c1\u95ee\u9898");
		hideRightButtons();
		String[] groups = getResources().getStringArray(R.array.common_problem);
		CommonProblemsAdapter comProblemsAdapter = new CommonProblemsAdapter(
				CommonProblemsActivity.this);
		ExpandableListView comProblemsLv = (ExpandableListView) findViewById(R.id.com_pro_list);
		comProblemsLv.setAdapter(comProblemsAdapter);
		comProblemsLv.setOnItemClickListener(new CommonProblemsItemListener(this));
	}
}
