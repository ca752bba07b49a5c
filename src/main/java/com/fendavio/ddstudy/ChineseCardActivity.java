/*
 * Activity that shows the activity_chinese_card layout and adds no behaviour of its own.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.os.Bundle;

public class ChineseCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chinese_card);
	}
}
