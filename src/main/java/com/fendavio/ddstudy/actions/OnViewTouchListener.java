package com.fendavio.ddstudy.actions;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnViewTouchListener implements View.OnTouchListener {

	int count = 0;
	View _v;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v != _v) {
			count = 0;
		}
		_v = v;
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
