/*
 * Builds a share dialog that sends a link to WeiXinUtil or to the Tencent QQ share API. It also
 * loads per-id share texts into a static map. doShare builds the dialog and wires five buttons.
 * Each button shares, then logs an action id through ServerAction, then runs an optional callback.
 * Dialogs made through show() are dismissed after sharing.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fendavio.android.utils.FileUtil;
import com.fendavio.android.utils.HttpUtil;
import com.fendavio.ddstudy.R;
import com.fendavio.ddstudy.utils.WeiXinUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hoq.core.ActionResult;
import hoq.core.Callback;

import java.util.HashMap;
import java.util.Map;

public class ShareAction {

	/**
	 * Filled by loadData. Each key is the number before the first "|" of a line, and its value is
	 * the rest split on "|".
	 */
	public static Map<Integer, String[]> mapShareMsgs = new HashMap<>();

	/**
	 * The line "7|a|b" maps 7 to {"a","b"}. With fromServer set, the file is fetched
	 * asynchronously and the assets copy is used only if the fetch fails, so the map may still be
	 * empty right after this returns. A line without "|" makes substring throw. Entries for an
	 * existing key overwrite it.
	 */
	public static void loadData(final Activity _activity, boolean fromServer) {
		if (fromServer) {
			HttpUtil.readContentFromGet(ServerAction.helpDocURL+"/ddstudio_data/share_msgs.txt", new Callback<ActionResult, Void>() {
				@Override
				public Void exec(ActionResult rst) {
					String[] lines;
					if (rst.isSuccessful()) {
						lines = rst.getDataAsString().split("\n");
						for (String line : lines) {
							mapShareMsgs.put(Integer.parseInt(line.substring(0, line.indexOf("|"))), line.substring(line.indexOf("|") + 1).split("\\|"));
						}
					} else {
						lines = FileUtil.readTextFromAssets(_activity, "share_msgs.txt").split("\n");
						for (String line : lines) {
							mapShareMsgs.put(Integer.parseInt(line.substring(0, line.indexOf("|"))), line.substring(line.indexOf("|") + 1).split("\\|"));
						}
					}
					return null;
				}
			});
		} else {
			String[] lines = FileUtil.readTextFromAssets(_activity, "share_msgs.txt").split("\n");
			for (String line : lines) {
				mapShareMsgs.put(Integer.parseInt(line.substring(0, line.indexOf("|"))), line.substring(line.indexOf("|") + 1).split("\\|"));
			}
		}
	}

	Activity activity;
	int actionId;

	AlertDialog.Builder customizeBuilder;
	public AlertDialog customizeDialog;

	public ShareAction(Activity activity, int actionId) {
		this.activity = activity;
		this.actionId = actionId;
	}

	/**
	 * Builds the dialog without showing it. Call show() to display it, so that customizeDialog is
	 * set and the share methods can close it.
	 */
	public AlertDialog.Builder doShare(View v, final String title, final String desc, final String webUrl) {
		return doShare(v, title, desc, webUrl, null);
	}

	public AlertDialog.Builder doShare(View v, final String title, final String desc, final String webUrl, final Callback<Void, Void> callback) {
		customizeBuilder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogView = inflater.inflate(R.layout.chengyujielong_share, null);

		Button button = (Button) dialogView.findViewById(R.id.button_wxshare_zhuanfa);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doShareToWeiXin(0, title, desc, webUrl);
				// Logged ids are actionId * 10 plus the button's number. With actionId 3, the five
				// buttons log 31 to 35.
				ServerAction.recordActionLog(actionId * 10 + 1);
				if (callback != null) callback.exec(null);
			}
		});
		button = (Button) dialogView.findViewById(R.id.button_wxshare_pengyouquan);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doShareToWeiXin(1, title, desc, webUrl);
				ServerAction.recordActionLog(actionId * 10 + 2);
				if (callback != null) callback.exec(null);
			}
		});
		button = (Button) dialogView.findViewById(R.id.button_wxshare_shoucang);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doShareToWeiXin(2, title, desc, webUrl);
				ServerAction.recordActionLog(actionId * 10 + 3);
				if (callback != null) callback.exec(null);
			}
		});
		button = (Button) dialogView.findViewById(R.id.button_share_qq);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's view id is passed as the flag. doShareToQQ compares it with
				// button_share_qqzone to choose the zone mode.
				doShareToQQ(R.id.button_share_qq, title, desc, webUrl);
				ServerAction.recordActionLog(actionId * 10 + 4);
				if (callback != null) callback.exec(null);
			}
		});
		button = (Button) dialogView.findViewById(R.id.button_share_qqzone);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doShareToQQ(R.id.button_share_qqzone, title, desc, webUrl);
				ServerAction.recordActionLog(actionId * 10 + 5);
				if (callback != null) callback.exec(null);
			}
		});

		customizeBuilder.setView(dialogView);
		customizeBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		return customizeBuilder;
	}

	public void show() {
		// Keeps the shown dialog so the share methods can dismiss it. If the caller shows the
		// builder itself, this stays null and no dismiss happens.
		customizeDialog = customizeBuilder.show();
	}

	public void doShareToWeiXin(int flag, String title, String description) {
		doShareToWeiXin(flag, title, description, "https://mp.weixin.qq.com/s/6Afi5MZ9acPYs2Y_JW4K3A");
	}

	/**
	 * flag is passed straight to WeiXinUtil. Here 0, 1 and 2 come from the three WeiXin buttons.
	 * The app launcher icon is decoded as the thumbnail on each call.
	 */
	public void doShareToWeiXin(int flag, String title, String description, String webUrl) {
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		WeiXinUtil.sendWebToWeiXin(bmp, webUrl, title, description, flag);
		if (customizeDialog != null) customizeDialog.dismiss();
	}

	public void doShareToQQ(int flag, String title, String description) {
		doShareToQQ(flag, title, description, "https://mp.weixin.qq.com/s/6Afi5MZ9acPYs2Y_JW4K3A");
	}

	/**
	 * A new Tencent instance and listener are made on each share. Only the zone button's id adds
	 * the auto-open extra. Any other flag value shares with default settings.
	 */
	public void doShareToQQ(int flag, String title, String description, String webUrl) {
		final String appId = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
		IUiListener myListener = new QQShareListener();
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webUrl);

		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://server.example/app/ddstudio/ic_launcher_64.png");
		if (flag == R.id.button_share_qqzone)
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		mTencent.shareToQQ(activity, params, myListener);
		if (customizeDialog != null) customizeDialog.dismiss();
	}

	/**
	 * Ignores all share outcomes, so callers get no report of success, error or cancel.
	 */
	private class QQShareListener implements IUiListener {

		@Override
		public void onComplete(Object arg0) {
		}

		@Override
		public void onError(UiError arg0) {
		}

		@Override
		public void onCancel() {

		}
	}
}
