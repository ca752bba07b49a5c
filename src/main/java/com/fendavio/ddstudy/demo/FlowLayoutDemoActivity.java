/*
 * Reads the newline-joined favourites string from preferences and adds one 20sp TextView per entry
 * to the FlowLayout. It then shows how many there were.
 */
package com.fendavio.ddstudy.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.ViewUtil;
import com.fendavio.ddstudy.R;
import com.fendavio.ddstudy.layout.FlowLayout;

/**
 * 收藏库: shows the saved 成语库 favourites in a FlowLayout.
 */
public class FlowLayoutDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_layout_demo);
		setTitle("收藏库");

		FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout_items);
		// 10dp is converted to pixels so spacing looks the same across screen densities.
		int margin = ViewUtil.dip2px(this, 10);

		// 与 FavoriteAction 相同，收藏以换行连接保存
		String strs = PreferencesUtil.getString(this, "chengyu_shoucang", "");
		// An empty string would split into one empty entry, so it maps to no items; "a\nb" gives
		// two items.
		String[] itemList = strs.isEmpty() ? new String[0] : strs.split("\n");
		for (String item : itemList) {
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// There is no bottom margin, so rows are separated by each item's top margin alone.
			lp.setMargins(margin, margin, margin, 0);

			TextView tv = new TextView(this);
			tv.setTextSize(20);
			tv.setText(item);
			// MarginLayoutParams are required, because FlowLayout's checkLayoutParams accepts only
			// those and it reads the margins when placing rows.
			flowLayout.addView(tv, lp);
		}

		MsgUtil.show(this, String.format("收藏 %d 条", itemList.length));
	}
}
