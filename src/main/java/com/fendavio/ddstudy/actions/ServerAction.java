/*
 * Holds app-wide static state, such as server addresses, the current activity, the remote client
 * and login models, and helpers that use it. login creates rdbUtil, and recordActionLog sends
 * through it and reads userLoginInfoModel. So login must run first, and userLoginInfoModel must be
 * set before any action is logged. Failed requests are routed either to the splash screen or to a
 * prompt.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.RDBUtil;
import com.fendavio.android.utils.ThreadUtil;
import com.fendavio.android.utils.TimeUtil;
import com.fendavio.ddstudy.Const;
import com.fendavio.ddstudy.SplashActivity;
import com.fendavio.ddstudy.models.UserInfoModel;
import com.fendavio.ddstudy.models.UserLoginInfoModel;
import com.fendavio.models.sys.UserModel;

import hoq.core.ActionResult;
import hoq.core.Callback;

import java.util.ArrayList;
import java.util.List;

public class ServerAction {

	public static int versionCode = 1;
	public static String versionName = "";
	public static String updatedURL = "http://apps.example/gz/apps/ddstudio.apk";

	public static String serverURL = "http://server.example/app";

	public static Activity activity;
	public static RDBUtil rdbUtil;
	public static UserLoginInfoModel userLoginInfoModel;
	public static UserInfoModel userInfoModel;

	public static String helpDocURL = "http://apps.example/gz/apps";
	public static String tempUserId = "-";
	/**
	 * A failure whose data is exactly duetimed opens SplashActivity. Any other failure, or a
	 * success, shows its data text as a prompt.
	 */
	public static void dealRequstFailed(Activity activity, ActionResult rst) {
		if (rst.isUnsuccessful() && rst.getDataAsString().equals("duetimed")) {
			final Intent intent = new Intent(activity, SplashActivity.class);
			activity.startActivity(intent);
		} else {
			MsgUtil.prompt(activity, rst.getDataAsString());
		}
	}

	//-------------actionlog---------------
	private static final StringBuffer sbActionLog = new StringBuffer();
	private static List<String> listActionLog = new ArrayList<>();
	/**
	 * Each call appends one entry, ";code,appId,actionId,time". The time is the date-time string
	 * with dashes, colons and spaces removed and its first two characters dropped.
	 */
	public static void recordActionLog(int actionId) {
		sbActionLog.append(String.format(";%s,%d,%d,%s", userLoginInfoModel.getCode(), Const.appId, actionId,
				TimeUtil.getDateTimeString().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "").substring(2)));
		// Once the buffer passes 100 characters, every later call starts another background send
		// until one succeeds. A failed send leaves the buffer intact and also saves a copy in
		// preferences under actionlog.
		if (sbActionLog.length() > 100) {
			ThreadUtil.execWithoutUI(new Callback<Void, Void>() {
				@Override
				public Void exec(Void aVoid) {
					// One send at a time, and only what it sent is deleted.
					synchronized (ServerAction.class) {
						String log = sbActionLog.toString();
						ActionResult ar = rdbUtil.send("actionlog", log);
						if (ar.isSuccessful()) {
							sbActionLog.delete(0, log.length());
						} else {
							PreferencesUtil.setString(activity, "actionlog", sbActionLog.toString());
						}
					}
					return  null;
				}
			});
		}

	}

	//------系统代码与登陆相关-----------
	static String code, password;
	public static UserModel currUser;
	/**
	 * Replaces rdbUtil on every call and keeps the code and hashed password in static fields. A
	 * null reply from the server becomes a failure with a network message, so callers always get a
	 * result.
	 */
	public static ActionResult login(String userCode, String pwd) {
		code = userCode;
		// pwd is the password's MD5 hash already (LoginActivity keeps no plain password).
		password = pwd;
		rdbUtil = RDBUtil.create(ServerAction.serverURL+"/HoqServlet", "", Const.appId);
		ActionResult rst = rdbUtil.send("login", userCode+";"+password);
		if (rst == null) {
			rst = ActionResult.fail("抱歉，登陆失败，可能是网络问题，请稍后再试");
		}
		return rst;
	}

	public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
		// 根据Intent查询相匹配的Service
		PackageManager pm = context.getPackageManager();
		// Returns null unless exactly one service matches. The copy keeps the implicit intent's
		// contents and only adds the component.
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
		// 只有唯一匹配的Service时才创建显式Intent
		if (resolveInfo == null || resolveInfo.size() != 1) {
			return null;
		}
		// 获取ComponentName
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		// 创建一个显式Intent
		Intent explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);
		return explicitIntent;
	}

}
