package com.fendavio.ddstudy.actions;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class OnViewTouchListener implements View.OnTouchListener {

	int count = 0;
	View lastView;
	long lastTouchTime;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on another view, or one more than the double-tap timeout after the last touch,
		// starts a new count.
		if (v != lastView || event.getEventTime() - lastTouchTime > ViewConfiguration.getDoubleTapTimeout()) {
			count = 0;
		}
		lastView = v;
		lastTouchTime = event.getEventTime();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			count++;
			if (count == 1) {
				click(v);
			} else if (count == 2) {
				count = 0;
				doubleClick(v);
			}
		}
		return false;
	}

	public abstract void click(View v);
	public abstract void doubleClick(View v);
}
