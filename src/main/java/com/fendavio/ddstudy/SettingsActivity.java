/*
 * Lets the user edit a copy of the shared settings on two tabs, one for general options and grade
 * level and one for speech voice, volume, speed, pitch, interval and font size. Pickers and
 * sliders write only into the copy. On save the copy replaces DataService.settingsModel, is
 * persisted, and SETTINGS_RESULT_OK is returned. Cancel leaves the shared settings untouched. The
 * test button speaks sample text with the unsaved values through its own speech object.
 */
package com.fendavio.ddstudy;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.fendavio.android.helpers.PopupMenuHelper;
import com.fendavio.android.helpers.SeekBarHelper;
import com.fendavio.android.utils.ClassUtil;
import com.fendavio.ddstudy.actions.BaiduTTSAction;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.models.SettingsModel;

import hoq.core.Callback;

public class SettingsActivity extends TabActivity {
	
	/**
	 * Working copy; every control writes here, and only doSave copies it back to DataService.
	 */
	SettingsModel settingsModel;
    private TabHost tabhost; 
    /**
     * Stays null until the test button is pressed; it is then used only for test speech.
     */
    BaiduTTSAction baiduTTSAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setTitle("设置");
		
		// Cloned so that edits dropped by cancel never reach the shared settings.
		settingsModel = ClassUtil.clone(DataService.settingsModel, SettingsModel.class);

		tabhost = this.getTabHost(); 
		TabSpec tab1 = tabhost.newTabSpec("tab1");   
		tab1.setIndicator("常用");    
		tab1.setContent(R.id.tab_settings_common); 
		tabhost.addTab(tab1);
		TabSpec tab2 = tabhost.newTabSpec("tab2");   
		tab2.setIndicator("语音");    
		tab2.setContent(R.id.tab_settings_tts); 
		tabhost.addTab(tab2);
		
		final TextView textViewDataLevels = ((TextView)findViewById(R.id.textView_data_level));
		// The position in this list is what gets stored. Position 0 is saved as ",0,", which
		// MainActivity treats as all grades.
		final String[] dataLevels = "全部,小学一年级,小学二年级,小学三年级,小学四年级,小学五年级,小学六年级,初中一年级,初中二年级,初中三年级,高中一年级,高中二年级,高中三年级".split(",");
		popupMenuHelperDataLevels = new PopupMenuHelper(SettingsActivity.this, R.id.textView_data_level,
				new Callback<String, Void>() {
					@Override
					public Void exec(String s) {
						textViewDataLevels.setText(s);
						// Saved wrapped in commas, e.g. the third entry, index 2, becomes ",2,",
						// the form MainActivity's contains check expects.
						settingsModel.setDataLevel("," + popupMenuHelperDataLevels.getItemIndex(s) + ",");
						return null;
					}
				}, dataLevels);
		String dataLevel = settingsModel.getDataLevel();
		// Strips the wrapping commas, e.g. ",2," becomes "2", which is parsed to 2 to find the
		// title to show.
		dataLevel = dataLevel.substring(1, dataLevel.length() - 1);
		textViewDataLevels.setText(popupMenuHelperDataLevels.getItemTitle(Integer.parseInt(dataLevel)));
		
		final TextView textViewSpeakers = ((TextView)findViewById(R.id.textView_speakers));
		final String[] speakers = "普通女声,普通男声,情感男声<度逍遥>,情感儿童声<度丫丫>".split(",");
		popupMenuHelperSpeakers = new PopupMenuHelper(SettingsActivity.this, R.id.textView_speakers,
				new Callback<String, Void>() {
					@Override
					public Void exec(String s) {
						textViewSpeakers.setText(s);
						// The voice is stored as its index in the speakers list, and that index is
						// also used to show the current title below.
						settingsModel.setTtsSpeaker(popupMenuHelperSpeakers.getItemIndex(s));						
						return null;
					}
				}, speakers);
		textViewSpeakers.setText(popupMenuHelperSpeakers.getItemTitle(settingsModel.getTtsSpeaker()));
		
		// Each slider starts at the copy's current value and writes each change back into the
		// copy; the helpers are not kept.
		new SeekBarHelper(SettingsActivity.this, R.id.seekBar_VOLUME, settingsModel.getTtsVolume(), 
				new Callback<Integer, Void>() {
			@Override
			public Void exec(Integer i) {
				settingsModel.setTtsVolume(i);
				return null;
			}
		});
		new SeekBarHelper(SettingsActivity.this, R.id.seekBar_SPEED, settingsModel.getTtsSpeed(), 
				new Callback<Integer, Void>() {
			@Override
			public Void exec(Integer i) {
				settingsModel.setTtsSpeed(i);
				return null;
			}
		});
		new SeekBarHelper(SettingsActivity.this, R.id.seekBar_PITCH, settingsModel.getTtsPitch(), 
				new Callback<Integer, Void>() {
			@Override
			public Void exec(Integer i) {
				settingsModel.setTtsPitch(i);
				return null;
			}
		});
		new SeekBarHelper(SettingsActivity.this, R.id.seekBar_Interval, settingsModel.getTtsInterval(), 
				new Callback<Integer, Void>() {
			@Override
			public Void exec(Integer i) {
				settingsModel.setTtsInterval(i);
				return null;
			}
		});
		new SeekBarHelper(SettingsActivity.this, R.id.seekBar_fontDelta, settingsModel.getFontSizeDelta(), 
				new Callback<Integer, Void>() {
			@Override
			public Void exec(Integer i) {
				settingsModel.setFontSizeDelta(i);
				return null;
			}
		});
	}
	
    /**
     * Assigned in onCreate before any menu callback can run, so the callbacks above can read them.
     */
    PopupMenuHelper popupMenuHelperDataLevels;
    PopupMenuHelper popupMenuHelperSpeakers;
	
	/**
	 * Stops any test speech, persists the edited copy, resets the shared TTS, and returns
	 * SETTINGS_RESULT_OK so MainActivity reloads its modules.
	 */
	public void doSave(View view) {
		if (baiduTTSAction != null) {
			baiduTTSAction.stop();
		}
		// The shared model gets its own clone, separate from this activity's working copy.
		DataService.settingsModel = ClassUtil.clone(settingsModel, SettingsModel.class);
		DataService.saveSettings(SettingsActivity.this);
		// The shared speech object still holds the old settings until MainActivity rebuilds it on
		// the OK result.
		DataService.baiduTTSAction.reset();
		//返回结果
		Intent intent = new Intent();
		setResult(Const.SETTINGS_RESULT_OK, intent);
		finish();
	}

	public void doCancel(View view) {
		// The shared speech object is reset only if a test speech object was created here.
		if (baiduTTSAction != null) {
			baiduTTSAction.stop();
			DataService.baiduTTSAction.reset();
		}
		//返回结果
		Intent intent = new Intent();
		setResult(Const.SETTINGS_RESULT_CANCEL, intent);
		finish();
	}
	
	public void doTestTTS(View view) {
		if (baiduTTSAction != null) {
			baiduTTSAction.stop();
		}
		// A new speech object is built each time so unsaved slider and voice values are heard. Any
		// earlier one is stopped first so the two do not overlap.
		baiduTTSAction = new BaiduTTSAction(SettingsActivity.this, settingsModel);
		EditText editText = (EditText)findViewById(R.id.editText_sample);
		baiduTTSAction.speak(editText.getText().toString());
	}
}
