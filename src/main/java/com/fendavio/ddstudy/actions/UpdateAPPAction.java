/*
 * Checks a remote JSON descriptor for a newer build, downloads the package to external storage and
 * opens the system installer. check runs the fetch on a worker thread, saves any new server and
 * update URLs, and compares the remote version with ServerAction's code and name. Worker threads
 * report through handler with negative result codes, or with plain percentages during a download.
 * _doHandleMessage then shows toasts, calls the callback, starts the download or installs.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.models.AppUpdatedModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import hoq.core.Callback;

public class UpdateAPPAction {
	Activity activity;
	ProgressDialog progressDialog = null;
	/**
	 * Set by the dialog's cancel button and read by the download loop after each write; volatile
	 * makes that write visible to the worker thread.
	 */
	volatile boolean isInterceptDownload = false;
	boolean isSilence = false;
	Callback<Boolean, Void> callback;
	
	public UpdateAPPAction(Activity activity){
		this.activity = activity;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * messages from the worker threads are handled there, where dialogs and toasts may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			_doHandleMessage(msg.what);
		};
	};

	/**
	 * Codes are negative so they never clash with progress values from 0 to 100 sent through the
	 * same handler.
	 */
	int RESP_NONEW = -1;
	int RESP_HASNEW = -2;
	int RESP_DOWNLOADED = -3;
	int RESP_NOSDCARD = -4;
	int RESP_FAILED = -5;
	
	/**
	 * Any unmatched code is a progress percentage; 1024 bytes read of a 4096-byte body arrives
	 * here as 25.
	 */
	private void _doHandleMessage(int what){
		if(what==RESP_NONEW){
			if(!isSilence){
				MsgUtil.show(activity, "已是最新版本");
			}
			// The callback only ever receives false, both here and on failure; the update path
			// never calls it.
			if(callback!=null){
				callback.exec(false);
			}
		}else if(what == RESP_NOSDCARD){
			if(!isSilence){
				MsgUtil.show(activity,"未找到存储卡");
			}
		}else if(what == RESP_HASNEW){
			startDownload();
		}else if(what==RESP_DOWNLOADED){
			progressDialog.dismiss();
			installApk();
		}else if(what==RESP_FAILED){
			if(callback!=null){
				callback.exec(false);
			}
		}else{
			progressDialog.setProgress(what);
		}
	}
	
	public void check(){
		check(false, null);
	}
	/**
	 * Stores the flag and callback for the handler, then fetches off the calling thread; any
	 * exception in fetch, parse or comparison becomes RESP_FAILED.
	 */
	public void check(boolean _isSilence, Callback<Boolean, Void> _callback) {
		this.isSilence = _isSilence;
		this.callback = _callback;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String data = HttpUtil.readStringFromGet("http://update-a.example/apps/DDStudio.txt");
					AppUpdatedModel appUpdatedModel = JsonUtil.jsonStringToObject(data, AppUpdatedModel.class);
					// Runs before the comparison, so new URLs are saved even when no update
					// follows.
					_doAppUpdated(appUpdatedModel);
					// 判断新版本
					if (ServerAction.versionCode == appUpdatedModel.getVersionCode() && ServerAction.versionName.equals(appUpdatedModel.getVersionName())) {
						handler.sendEmptyMessage(RESP_NONEW);
					} else {
						handler.sendEmptyMessage(RESP_HASNEW);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(RESP_FAILED);
				}
				System.out.println(">>>> Version checked");
			}

		});
		thread.start();
	}
	
	/**
	 * Copies each non-blank, trimmed URL into ServerAction and saves both to preferences only if
	 * at least one was set; any exception, such as from a null model, is caught so the caller goes
	 * on.
	 */
	private void _doAppUpdated(AppUpdatedModel appUpdatedModel){
		boolean isNew = false;
		try{
			if(appUpdatedModel.getServerURL()!=null && !appUpdatedModel.getServerURL().trim().isEmpty()){
				ServerAction.serverURL = appUpdatedModel.getServerURL().trim();
				isNew = true;
			}
			if(appUpdatedModel.getUpdatedURL()!=null && !appUpdatedModel.getUpdatedURL().trim().isEmpty()){
				ServerAction.updatedURL = appUpdatedModel.getUpdatedURL().trim();
				isNew = true;
			}
			if(isNew){
				PreferencesUtil.setPreferences(activity, new String[]{"updatedURL","serverURL"}, new String[]{ServerAction.updatedURL,ServerAction.serverURL});
			}
		}catch(Exception e){
		}
	}
	public void startDownload(){
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgress(0);
		progressDialog.setTitle("正在下载新程序，请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isInterceptDownload = true;
				dialog.cancel();
			}
		});
		progressDialog.show();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						URL url = new URL(ServerAction.updatedURL);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();
						File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
						if (!file.exists()) {
							file.mkdir();
						}
						// Named after the installed version name; installApk rebuilds the same
						// path, so the two must stay in step.
						String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + getVersionName();
						FileOutputStream fos = new FileOutputStream(apkFile);
						// Both streams close when the loop ends by completion, cancel or
						// exception.
						try (is; fos) {
							int count = 0;
							byte[] buf = new byte[1024];

							do {
								int numRead = is.read(buf);
								count += numRead;
								int progress = (int) (((float) count / length) * 100);
								// 更新进度
								handler.sendEmptyMessage(progress);
								if (numRead <= 0) {
									// 下载完成通知安装
									handler.sendEmptyMessage(RESP_DOWNLOADED);
									break;
								} // 写入文件
								fos.write(buf, 0, numRead);
							} while (!isInterceptDownload);// 点击取消就停止下载.
						}

					} catch (Exception e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}
				} else {
					handler.sendEmptyMessage(RESP_NOSDCARD);
				}

			}

		});

		thread.start();
	}

	private void installApk() {
		// Returns silently if no file exists at the expected path.
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + getVersionName());
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 方法描述：getVersionCode方法, 获取版本号
	 * @return
	 */
	public int getVersionCode() {
		// Stays -1 if the package manager cannot find this app's own package.
		int verCode = -1;
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			verCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
		return verCode;
	}

	/**
	 * 方法描述：getVersionName方法, 获取版本名称
	 * @return
	 */
	public String getVersionName() {
		String verName = "";
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本名称获取异常", e.getMessage());
		}
		return verName;
	}
}
