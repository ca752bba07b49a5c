/*
 * Runs a caller-supplied series of steps off the UI thread behind a progress dialog built from the
 * HQAsyncHandler's settings. The handler supplies the step count and runs each step, and it also
 * gets a callback on each progress update and one with the final ActionResult. Steps run in order
 * and stop at the first failure. The dialog is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.fendavio.ddstudy.actions;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hoq.core.ActionResult;

public class HQAsyncTask extends AsyncTask<Void, Integer, ActionResult> {

	HQAsyncHandler handler;
	int progressCount = 0;

	ProgressDialog progressDialog;

	public HQAsyncTask(HQAsyncHandler handler) {
		this.handler = handler;

		progressDialog = new ProgressDialog(handler.getContext(), 0);
		progressDialog.setTitle(handler.getTitle());
		progressDialog.setMessage(handler.getMessage());
		progressDialog.setCancelable(handler.isCancelable());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(handler.showProgressBar() ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setProgress(0);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		progressDialog.show();
	}

	@Override
	protected ActionResult doInBackground(Void... ps) {
		ActionResult ar;

		progressCount = handler.getProgressCount();
		if (progressCount != 0) {
			progressDialog.setMax(progressCount);

			for (int i = 1; i <= progressCount && !isCancelled(); i++) {
				try {
					ar = handler.doTask(i - 1);
				} catch (RuntimeException ex) {
					ar = ActionResult.fail(ex);
				}
				if (!ar.isSuccessful()) {
					return ar;
				}
				publishProgress(i);
			}
			return ActionResult.success("执行完成");
		} else {
			return ActionResult.success("无可执行任务");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
		// The message is read again after doProgressUpdate so the handler can change the dialog
		// text for each step.
		handler.doProgressUpdate(values[0]);

		progressDialog.setMessage(handler.getMessage());
		progressDialog.setProgress(values[0]);

	}

	@Override
	protected void onPostExecute(ActionResult result) {
		progressDialog.dismiss();
		handler.doFinish(result);

	}
}
