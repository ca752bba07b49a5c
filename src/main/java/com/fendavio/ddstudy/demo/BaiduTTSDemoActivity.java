/*
 * Demo screen that reads the text field and passes it to BaiduTTSAction for batch speech, using
 * the shared settings held in DataService.settingsModel.
 */
package com.fendavio.ddstudy.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fendavio.ddstudy.R;
import com.fendavio.ddstudy.actions.BaiduTTSAction;
import com.fendavio.ddstudy.actions.DataService;

public class BaiduTTSDemoActivity extends Activity {
	BaiduTTSAction baiduTTSAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_ttsdemo);
		baiduTTSAction = new BaiduTTSAction(this, DataService.settingsModel);
	}

	public void doSpeak(View v) {
		EditText editText = (EditText) findViewById(R.id.input);
		// The pipe is escaped so it matches literally, so the input "a|b|c" becomes three strings
		// spoken as one batch.
		baiduTTSAction.batchSpeak(editText.getText().toString().split("\\|"));
	}
}
