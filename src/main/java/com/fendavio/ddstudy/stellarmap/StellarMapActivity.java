/*
 * Shows every idiom held in DataService.mapChengYu as a text label on the StellarMap. createView
 * draws each label with the font size and colour the adapter passes in, and the progress bar goes
 * to the adapter as the page hint.
 */
package com.fendavio.ddstudy.stellarmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendavio.ddstudy.R;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.models.ChengYuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the idioms loaded by DataService.loadData page by page on a StellarMap.
 */
public class StellarMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stellar_map);

		ProgressBar pageHint = (ProgressBar) findViewById(R.id.progressBar_pageHint);
		StellarMap stellarMap = (StellarMap) findViewById(R.id.stellar_kinds);

		// The map's values are copied into a list because the adapter takes a List; their order is
		// whatever the map's value iteration gives.
		List<ChengYuModel> items = new ArrayList<ChengYuModel>(DataService.mapChengYu.values());
		stellarMap.setAdapter(new StellarMapDefaultAdapter<ChengYuModel>(this, items, pageHint) {
			@Override
			public View createView(Activity activity, ChengYuModel item, int fontSize, int color) {
				TextView tv = new TextView(activity);
				tv.setTextSize(fontSize);
				tv.setText(item.getName());
				tv.setTextColor(color);
				return tv;
			}
		});
		stellarMap.setRegularity(3, 7);
		stellarMap.setGroup(0, true);
	}
}
