/*
 * Looks the seek bar up by id in the activity's current content view, so it must run after
 * setContentView or the lookup yields null.
 */
package com.fendavio.android.helpers;

import android.app.Activity;
import android.widget.SeekBar;

import hoq.core.Callback;

/**
 * Sets a seek bar to a value and reports each change of its progress.
 */
public class SeekBarHelper {

	public SeekBarHelper(Activity activity, int seekBarId, int value, final Callback<Integer, Void> onChange) {
		SeekBar seekBar = (SeekBar) activity.findViewById(seekBarId);
		// Progress is set before the listener is attached, so the starting value is not reported
		// to onChange.
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Changes from code and from the user alike are forwarded, since fromUser is
				// ignored.
				onChange.exec(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
