/*
 * Logs the user in and sets up the session state the rest of the app uses. onCreate restores
 * server URLs and font size from preferences and, when remember-password is on, fills the fields
 * and logs in at once. _login hashes the password when needed, then an HQAsyncTask tries
 * ServerAction.login up to three times. On success it stores the UserModel, a session-bound
 * RDBUtil, the login info and a SQLiteDAO in static fields of ServerAction and DataService before
 * MainActivity opens. ForgetPWDActivity is started for a result so its saved credentials can be
 * loaded back into the fields.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.NetUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.RDBUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.SQLiteDAO;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.UserLoginInfoModel;
import com.fendavio.models.sys.UserModel;

import hoq.core.ActionResult;
import hoq.core.Callback;

public class LoginActivity extends Activity {

	/**
	 * userCode and pwd are fields because the task's doTask and doFinish read them after _login
	 * returns; pwd holds the hash once hashing is done.
	 */
	Button btnLogin;
	String userCode;
	String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		EditText et_usercode = (EditText) findViewById(R.id.editText_usercode);
		EditText et_pwd = (EditText) findViewById(R.id.editText_pwd);

		btnLogin = (Button) findViewById(R.id.button_login1);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				_login();
			}
		});
		
		Button btn = (Button) findViewById(R.id.button_sign);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				_sign();
			}
		});
		btn = (Button) findViewById(R.id.button_changepwd);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				_forgetPWD();
			}
		});
		
		CheckBox ckbRemember = (CheckBox) findViewById(R.id.checkbox_remember_password);
		ckbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The flag is written as soon as the box changes, so ForgetPWDActivity also sees
				// it.
				PreferencesUtil.setBoolean(LoginActivity.this, "AUTO_REMEMBER_PASSWORD", isChecked);
			}
		});
		// Runs before the automatic login below, so a saved server URL is the one that login uses.
		ServerAction.updatedURL = PreferencesUtil.getString(this, "updatedURL", ServerAction.updatedURL);
		ServerAction.serverURL = PreferencesUtil.getString(this, "serverURL", ServerAction.serverURL);
		DataService.settingsModel.setFontSizeDelta(PreferencesUtil.getInt(this, "fontSizeDelta", DataService.settingsModel.getFontSizeDelta()));
		if(PreferencesUtil.getBoolean(this, "AUTO_REMEMBER_PASSWORD", false)){
			ckbRemember.setChecked(true);
			et_usercode.setText(PreferencesUtil.getString(this, "USER_NAME", ""));
			et_pwd.setText(PreferencesUtil.getString(this, "PASSWORD", ""));
			// Starts a login straight from onCreate with the remembered code and hash. Empty saved
			// values just select the empty field and stop.
			_login();
		}
	}
	private void _forgetPWD() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetPWDActivity.class);
		startActivityForResult(intent, Const.FORGETPWD_REQUEST_CODE);
	}

	private void _sign() {
		Intent intent = new Intent();
		intent.setClass(this, SignActivity.class);
		startActivity(intent);
	}

	private void _login() {
		// With no network nothing happens and no message is shown.
		if (NetUtil.isNetworkAvailable(this)) {
			EditText et_usercode = (EditText) findViewById(R.id.editText_usercode);
			EditText et_pwd = (EditText) findViewById(R.id.editText_pwd);
			userCode = et_usercode.getText().toString().trim();
			if (userCode.isEmpty()) {
				et_usercode.selectAll();
				return;
			}
			pwd = et_pwd.getText().toString().trim();
			if (pwd.isEmpty()) {
				et_pwd.selectAll();
				return;
			}
			// The login sends the MD5 hash, which is all that is remembered: a remembered hash
			// still in the field goes as it is, a typed password (or one remembered in plain
			// text before) is hashed.
			if (!pwd.equals(PreferencesUtil.getString(this, "PASSWORD", "")) || !pwd.matches("[0-9a-f]{32}")) {
				pwd = StringUtil.MD5(pwd);
			}
			HQAsyncHandler handler = new HQAsyncHandler() {
				@Override
				public Context getContext() {
					return LoginActivity.this;
				}

				@Override
				public boolean showProgressBar() {
					return false;
				}

				@Override
				public ActionResult doTask(int progress) {
					ActionResult rst = ActionResult.fail("服务器忙，请稍后再试");
					// Each failure waits one second, including after the third attempt. A success
					// ends the loop at once, even when the user data cannot be parsed.
					for(int i = 0; i < 3; i++){
						rst = ServerAction.login(userCode, pwd);
						if (!rst.isSuccessful()) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
						} else {
							// The success payload is gzip-compressed JSON for a UserModel.
							String s = StringUtil.gunzip(rst.getDataAsString());
							ServerAction.currUser = JsonUtil
									.jsonStringToObject(s, UserModel.class);
							if (ServerAction.currUser != null) {
								// This session-bound RDBUtil replaces the shared one that later
								// requests, such as feedback, go through.
								ServerAction.rdbUtil = RDBUtil.create(
										ServerAction.serverURL + "/HoqServlet",
										ServerAction.currUser.getSessionid(),
										Const.appId);
								ServerAction.userLoginInfoModel = new UserLoginInfoModel(
										ServerAction.currUser);
								ServerAction.userLoginInfoModel.setCode(userCode);
								ServerAction.userLoginInfoModel.setPwd(pwd);
								PreferencesUtil.setObject(LoginActivity.this,
										"userLoginInfoModel",
										ServerAction.userLoginInfoModel);
								// The local database access object is created per successful
								// login.
								DataService.sqliteDAO = new SQLiteDAO(LoginActivity.this);
							} else {
								// A reply that does not parse to a user counts as a failure and is
								// not retried.
								rst = ActionResult.fail("系统异常");
							}
							break;
						}
					}
					return rst;
				}

				@Override
				public void doFinish(ActionResult result) {
					if (result.isSuccessful()) {
						CheckBox ckbRemember = (CheckBox) findViewById(R.id.checkbox_remember_password);
						if(ckbRemember.isChecked()){
							// pwd is already the hash here, so the remembered PASSWORD is the hash
							// that the check in _login lets through unchanged.
							PreferencesUtil.setPreferences(LoginActivity.this, new String[]{"USER_NAME", "PASSWORD"},
									new String[]{userCode, pwd});
						}
						// State 0 gets a notice, and a fixed text is copied to the clipboard
						// before MainActivity opens; any other state opens it directly.
						if(ServerAction.currUser.getState() == 0){
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData cd = ClipData.newPlainText("text", "示例科技");
							cm.setPrimaryClip(cd);
							MsgUtil.prompt(LoginActivity.this, "友情提示", "尊敬的用户，你现在是普通会员，只能查看部分数据，缴费成为VIP会员将能查看全部数据。详情点右上角菜单的“帮助”。",
									new Callback<Void, Void>(){
								@Override
								public Void exec(Void t) {
									_showMainActivity();
									return null;
								}});
						}else{
							_showMainActivity();
						}
					} else {
						btnLogin.setEnabled(true);
						// Blanks the stored check-version date and saves the login info again
						// before showing the server's message.
						ServerAction.userLoginInfoModel.setCheckVersionDate("");
						PreferencesUtil.setObject(LoginActivity.this, "userLoginInfoModel", ServerAction.userLoginInfoModel);
						MsgUtil.info(LoginActivity.this, result.getDataAsString());
					}
				}
			};
			HQAsyncTask task = new HQAsyncTask(handler);
			task.execute();
			
		}
	}

	private void _showMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a ForgetPWDActivity that ended with FORGETPWD_RESULT_OK refills the fields. The
		// values come from the saved preferences, which that activity updates only when
		// remember-password is on, and the user still has to press login.
		if(requestCode==Const.FORGETPWD_REQUEST_CODE && resultCode==Const.FORGETPWD_RESULT_OK){
			EditText et_usercode = (EditText) findViewById(R.id.editText_usercode);
			EditText et_pwd = (EditText) findViewById(R.id.editText_pwd);
			et_usercode.setText(PreferencesUtil.getString(this, "USER_NAME", ""));
			et_pwd.setText(PreferencesUtil.getString(this, "PASSWORD", ""));
		}
	}
}
