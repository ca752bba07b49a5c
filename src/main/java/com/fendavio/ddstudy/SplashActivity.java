/*
 * Starts the app: it records screen size, font size and version info in static fields, registers
 * the WeChat API and loads the stored login info. When the network is up, checkAppVersion runs an
 * update check at most once per calendar date. It saves that date and then calls execTask, which
 * loads settings and share data, creates the shared RDBUtil and opens LoginActivity. Without a
 * network, the reconnect button appears, and doReconnect repeats the same check. doLogin starts a
 * WeChat authorization request.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.NetUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.RDBUtil;
import com.fendavio.android.utils.TimeUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.actions.ShareAction;
import com.fendavio.ddstudy.actions.UpdateAPPAction;
import com.fendavio.ddstudy.models.UserLoginInfoModel;
import com.fendavio.ddstudy.utils.WeiXinUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hoq.core.Callback;

public class SplashActivity extends Activity {

	private static final int LOGIN_WHAT_INIT = 1;

	public static final int SHOW_UPDATE_DIALOG = 0;
	public static final int SHOW_ERROR = 1;

    private static String get_access_token = "";
    public static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

	ProgressBar progressBar;
	boolean isInterceptDownload = false;
    private String weixinCode;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Const.screenDensity = dm.density;

		// Converts pixels to density-independent units; for example, 1080 px at density 3.0 gives
		// 360.
		Const.screenWidth = (int)(width / Const.screenDensity);
		Const.screenHeight = (int)(height / Const.screenDensity);

		// getTextSize returns pixels, so the default font size is the pixel size of this reference
		// TextView.
		Const.defaultFontSize = (int) ((TextView) findViewById(R.id.textView_fontsize)).getTextSize();

		System.out.println(">>> Imei: " + Const.Imei);

		ServerAction.versionCode = getVersionCode();
		ServerAction.versionName = getVersionName();

        WeiXinUtil.api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        WeiXinUtil.api.registerApp("YOUR_WEIXIN_APP_ID");

        TextView textViewVersionName = (TextView) findViewById(R.id.textView_versionName);
		textViewVersionName.setText("v" + ServerAction.versionName);

		// A new model replaces a missing stored one, so checkAppVersion can read the check date
		// without a null check.
		ServerAction.userLoginInfoModel = PreferencesUtil.getObject(this, "userLoginInfoModel", UserLoginInfoModel.class);
		if (ServerAction.userLoginInfoModel == null) {
			ServerAction.userLoginInfoModel = new UserLoginInfoModel();
		}

		if (checkNet(this)) {
			checkAppVersion();
		} else {
			MsgUtil.prompt(this, "网络不通畅，请稍候再试。");
			Button btnRec = (Button)findViewById(R.id.button_reconnect);
			btnRec.setVisibility(View.VISIBLE);
		}
	}


	private void execTask() {
        DataService.loadSettings(this);
		ShareAction.loadData(SplashActivity.this, true);
		// Stored in a static field so that later screens share one client for the same servlet.
		ServerAction.rdbUtil = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);

		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	private boolean checkNet(Activity activity) {
		boolean result = false;

		// Shows its own message on failure; onCreate also shows a prompt in that case.
		if (!NetUtil.isNetworkAvailable(activity)) {
			MsgUtil.info(activity, "网络不通，请检查设备信号");
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Takes a View, the form Android uses for click handlers named in a layout's android:onClick.
	 */
	public void doReconnect(View view) {
		if (checkNet(this)) {
			checkAppVersion();
		}
	}

	private void checkAppVersion() {
		// If the saved date equals today's date string, the update check already ran today and
		// startup goes straight to execTask.
		if (TimeUtil.getDateString().equals(ServerAction.userLoginInfoModel.getCheckVersionDate())) {
			execTask();
		} else {
			// 显示ProgressBar
			((Button) findViewById(R.id.button_reconnect)).setVisibility(View.GONE);
			progressBar = (ProgressBar) findViewById(R.id.progressBar_waiting);
			progressBar.setVisibility(View.VISIBLE);

			// 检查应用版本更新
			UpdateAPPAction updateAPPAction = new UpdateAPPAction(this);
			// The Boolean passed to the callback is ignored; startup continues the same way
			// whatever the check reports.
			updateAPPAction.check(true, new Callback<Boolean, Void>() {

				@Override
				public Void exec(Boolean aBoolean) {
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The date is saved only after the check calls back, so a launch that fails
					// before this point checks again.
					ServerAction.userLoginInfoModel.setCheckVersionDate(TimeUtil.getDateString());
					PreferencesUtil.setObject(SplashActivity.this, "userLoginInfoModel", ServerAction.userLoginInfoModel);

					execTask();
					return null;
				}
			});
		}
	}

	/*
	 * 获取版本号(内部识别号) @return 当前应用的版本号 
	 */
	private int getVersionCode() {
		// Stays -1 if the package lookup fails.
		int verCode = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
		return verCode;
	}

	private String getVersionName() {
		// Stays empty on failure, so the version label then reads just "v".
		String verName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本名称获取异常", e.getMessage());
		}

		return verName;
	}

    public void doLogin(View view) {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for access to the user's profile; the state string
        // is returned with the authorization response.
        req.scope = "snsapi_userinfo";
        req.state = "fendavio.ddstudy";
        WeiXinUtil.api.sendReq(req);
    }
}
