/*
 * Runs the check, download and install flow as TaskHandler steps, with the current step held in
 * action. In the check step doingInBackend fetches the descriptor, stores new URLs, goes idle and
 * posts a not-update, forced or optional message. In the download step it streams the package to
 * external storage, posting percentages and then an install message. doingInFrontend turns a
 * forced update straight into a download with a progress dialog, asks first on an optional one,
 * and installs on the last message.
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

public class VersionCheckTaskHandler extends TaskHandler {

	/**
	 * Codes start at 999, so progress percentages from 0 to 100 never match them and reach the
	 * progress branch of doingInFrontend.
	 */
	final int MSG_IDLE = 999;
	final int MSG_CHECK = 1000;
	final int MSG_NOTUPDATE = 1001;
	final int MSG_UPDATE_OPTIONAL = 1002;
	final int MSG_UPDATE_FORCE = 1003;
	final int MSG_DOWNLOAD = 1004;
	final int MSG_DOWNLOADING = 1006;
	final int MSG_INSTALL = 1005;
	
	/**
	 * Written by dialog callbacks and by doingInBackend; volatile so each side sees the other's
	 * writes.
	 */
	volatile int action = MSG_CHECK;
	ProgressDialog progressDialog = null;
	volatile boolean isInterceptDownload = false;
		
	public VersionCheckTaskHandler(Activity activity) {
		super(activity);
	}
	
	@Override
	public boolean doingInFrontend(Message msg) {
		boolean handled = true;
		if(msg.what==MSG_UPDATE_FORCE){
			action = MSG_DOWNLOAD;
			showProgressDialog();
		}else if(msg.what==MSG_UPDATE_OPTIONAL){
			String desc = msg.getData().getString("desc");
			if(desc==null || desc.isEmpty()){
				desc = "有新的版本啦，是否立即安装？";
			}
			// Idle while the prompt is open, so doingInBackend does nothing until the user
			// answers.
			action = MSG_IDLE;
			MsgUtil.prompt(activity, "提示", desc, new hoq.core.Callback<Void, Void>() {
				@Override
				public Void exec(Void inputData) {
					showProgressDialog();
					action = MSG_DOWNLOAD;
					return null;
				}
			}, new hoq.core.Callback<Void, Void>() {
				@Override
				public Void exec(Void inputData) {
					blnRunning = false;
					return null;
				}
			});
		}else if(msg.what == MSG_NOTUPDATE){// 已是最新版本
			handled = false;
		}else if(msg.what==MSG_INSTALL){
			progressDialog.dismiss();
			installApk();					
			handled = false;				
		}else if(action==MSG_DOWNLOADING){
			progressDialog.setProgress(msg.what);
		}else{
			handled = false;
		}
		return handled;
	}
	
	private void showProgressDialog(){
		// 下载进度对话框
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgress(0);
		progressDialog.setTitle("正在下载新程序，请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling stops the copy loop, parks the step at idle and clears blnRunning.
				isInterceptDownload = true;
				action = MSG_IDLE;
				blnRunning = false;
				dialog.cancel();
			}
		});
		progressDialog.show();
	}
	
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + getVersionName());
		if(apkfile.exists()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			activity.startActivity(intent);		
		}
	}
	
	/**
	 * Does the work of the current step; idle and downloading match neither branch and return at
	 * once.
	 */
	@Override
	public void doingInBackend() {
		if(action==MSG_CHECK){
			String data = HttpUtil.readStringFromGet("http://update-b.example/gz/apps/ddstudio.txt");
			AppUpdatedModel appUpdatedModel = JsonUtil.jsonStringToObject(data, AppUpdatedModel.class);
			_doAppUpdated(appUpdatedModel);
			action = MSG_IDLE;
			// 判断新版本
			if (appUpdatedModel == null || ServerAction.versionCode == appUpdatedModel.getVersionCode() && ServerAction.versionName.equals(appUpdatedModel.getVersionName())) {
				sendEmptyMessage(MSG_NOTUPDATE);				
			} else {
				Message msg = createMessage(appUpdatedModel.isForced()? MSG_UPDATE_FORCE:MSG_UPDATE_OPTIONAL);
				// The description rides in the message bundle and is read back for the optional
				// prompt, which uses its own text when it is null or empty.
				msg.getData().putString("desc", appUpdatedModel.getDesc());
				sendMessage(msg);
			}
		}else if(action==MSG_DOWNLOAD){
			// Switching to downloading first makes any further backend call skip both branches
			// during the copy, and turns on progress handling in the frontend.
			action = MSG_DOWNLOADING;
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
				String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + getVersionName();
				FileOutputStream fos = new FileOutputStream(apkFile);
				try (is; fos) {
					int count = 0;
					byte[] buf = new byte[1024];

					do {
						int numRead = is.read(buf);
						count += numRead;
						// With a 2048-byte body, the first full 1024-byte read gives 50.
						int progress = (int) (((float) count / length) * 100);
						// 更新进度
						sendEmptyMessage(progress);
						if (numRead <= 0) {
							// 下载完成通知安装
							sendEmptyMessage(MSG_INSTALL);
							break;
						} // 写入文件
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);// 点击取消就停止下载.
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Once idle, the next message handled ends the loop.
				action = MSG_IDLE;
				sendEmptyMessage(MSG_IDLE);
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Non-blank trimmed URLs replace ServerAction's fields, and both are saved when either was
	 * set; exceptions are caught.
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
	
	/**
	 * 方法描述：getVersionCode方法, 获取版本号
	 * @return
	 */
	public int getVersionCode() {
		// Stays -1 if this app's own package is not found.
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
