/*
 * Resets a forgotten password in two server steps keyed by a mobile number. The fetch button asks
 * the server to send a verification code, and the submit button sends the number, the MD5 of the
 * new password and the code. Both steps validate input first, then run one HQAsyncTask with a new
 * RDBUtil carrying an empty session id, since no login has happened. On success the activity
 * returns Const.FORGETPWD_RESULT_OK to LoginActivity, which refills its fields from the
 * preferences written here.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.RDBUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;

import hoq.core.ActionResult;
import hoq.core.Callback;

import java.util.regex.Pattern;

public class ForgetPWDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		
		Button btn = (Button) findViewById(R.id.button_submit);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				_submit();
			}
		});
		btn = (Button) findViewById(R.id.button_fetch_checkcode);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				_fetchCheckcode();
			}
		});
	}
	/**
	 * Sends FetchVerifyCode with the payload "number;ForgetPWD". doFinish shows the server's text
	 * whether or not the call succeeded.
	 */
	private void _fetchCheckcode(){
		EditText et_usercode = (EditText) findViewById(R.id.editText_usercode);
		final String userCode = et_usercode.getText().toString().trim();
		if(!isMobile(userCode)){
			MsgUtil.info(this, "请填入正确的手机号码");
		}else{

			HQAsyncHandler handler = new HQAsyncHandler() {
				ActionResult _rst = null;
				@Override
				public Context getContext() {
					return ForgetPWDActivity.this;
				}
				@Override
				public boolean showProgressBar() {
					return false;
				}

				@Override
				public ActionResult doTask(int progress) {
					RDBUtil rdbUtil = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);
					_rst = rdbUtil.send("FetchVerifyCode", userCode + ";ForgetPWD");
					return _rst;
				}

				@Override
				public void doFinish(ActionResult result) {
					if (_rst.isSuccessful()) {
						MsgUtil.info(getContext(), _rst.getDataAsString());
					} else {
						MsgUtil.info(getContext(), _rst.getDataAsString());
					}
				}
			};
			HQAsyncTask task = new HQAsyncTask(handler);
			task.execute();
			
		}
	}
	/**
	 * Accepts exactly 11 digits starting with 1. A 10-digit string, or one starting with 2, fails.
	 */
	private boolean isMobile(String mobile){
		return Pattern.matches("^(1)\\d{10}$", mobile);
	}
	private void _submit() {
		EditText et_usercode = (EditText) findViewById(R.id.editText_usercode);
		final String userCode = et_usercode.getText().toString().trim();
		if(!isMobile(userCode)){
			MsgUtil.info(this, "请填入正确的手机号码");
			return;
		}
		EditText et_checkcode = (EditText) findViewById(R.id.editText_checkcode);
		final String checkCode = et_checkcode.getText().toString().trim();
		// The code must be exactly 4 characters after trimming; its content is not checked here.
		if(checkCode.length() != 4){
			MsgUtil.info(this, "请填入正确的验证码");
			return;
		}
		
		EditText et_pwd = (EditText) findViewById(R.id.editText_pwd);
		// Counts the untrimmed field text, so at least 6 characters including spaces are needed.
		if(et_pwd.length() < 6){
			MsgUtil.info(this, "密码至少6位数");
			return;
		}
		final String pwd = et_pwd.getText().toString();

		HQAsyncHandler handler = new HQAsyncHandler() {
			ActionResult _rst = null;
			@Override
			public Context getContext() {
				return ForgetPWDActivity.this;
			}
			@Override
			public boolean showProgressBar() {
				return false;
			}

			@Override
			public ActionResult doTask(int progress) {
				RDBUtil rdbUtil = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);
				// The payload is "number;MD5(password);code", semicolon separated in that order.
				_rst = rdbUtil.send("ForgetPWD", userCode + ";" + StringUtil.MD5(pwd) + ";" + checkCode);
				return _rst;
			}

			@Override
			public void doFinish(ActionResult result) {
				if (_rst.isSuccessful()) {
					// Stores the hash, not the plain password, and only when remember-password is
					// on, so LoginActivity can send it unchanged on the next login.
					if(PreferencesUtil.getBoolean(ForgetPWDActivity.this, "AUTO_REMEMBER_PASSWORD", false)){
						PreferencesUtil.setPreferences(ForgetPWDActivity.this, new String[]{"USER_NAME", "PASSWORD"},
								new String[]{userCode, StringUtil.MD5(pwd)});
					}
					// The callback sets the result and closes this activity, handing control back
					// to LoginActivity.onActivityResult.
					MsgUtil.info(ForgetPWDActivity.this, "提示", _rst.getDataAsString(), new Callback<Void, Void>(){

						@Override
						public Void exec(Void t) {
							Intent intent = new Intent();
							ForgetPWDActivity.this.setResult(Const.FORGETPWD_RESULT_OK, intent);
							ForgetPWDActivity.this.finish();
							return null;
						}});
				} else {
					MsgUtil.prompt(getContext(), _rst.getDataAsString());
				}
			}
		};
		HQAsyncTask task = new HQAsyncTask(handler);
		task.execute();
	}
}
