/*
 * Repeats work on its own thread at a fixed interval and lets a Handler callback decide whether to
 * keep going. start() launches the loop. Subclasses post messages to this Handler, and the boolean
 * from doingInFrontend becomes the loop's running flag. The default interval is 1000 ms.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public abstract class TaskHandler extends Handler implements Runnable {
	/**
	 * Volatile because handleMessage writes it while the worker thread reads it.
	 */
	volatile boolean blnRunning = true;
	Activity activity;
	long millis;

	public TaskHandler(Activity activity, long millis) {
		this.activity = activity;
		this.millis = millis;
	}

	public TaskHandler(Activity activity) {
		this(activity, 1000);
	}

	public void start() {
		new Thread(this).start();
	}

	protected Message createMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		return msg;
	}

	public abstract void doingInBackend();

	public abstract boolean doingInFrontend(Message msg);

	@Override
	public void handleMessage(Message msg) {
		blnRunning = doingInFrontend(msg);
	}

	@Override
	public void run() {
		// The flag is checked only between rounds, so one more doingInBackend call may run after a
		// stop.
		while (blnRunning) {
			doingInBackend();
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {}
		}

	}
}
