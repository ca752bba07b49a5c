/*
 * Sends user feedback text to the server and offers a jump to a WeChat public account profile.
 * doSubmit checks the text length, then runs one server call through an HQAsyncHandler on an
 * HQAsyncTask and reports the outcome. It relies on ServerAction.rdbUtil, which LoginActivity
 * creates with the session id after a successful login.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.utils.WeiXinUtil;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;

import hoq.core.ActionResult;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	/**
	 * Bound to a view click. Text shorter than 10 characters after trimming, such as nine
	 * characters surrounded by spaces, is rejected before any network work.
	 */
	public void doSubmit(View view) {
		EditText etv = ((EditText) findViewById(R.id.editText_feedback));
		final String data = etv.getText().toString().trim();
		if(data.length() < 10){
			MsgUtil.prompt(this, "亲，反馈内容太少了，最少10个字。");
			return;
		}
		HQAsyncHandler handler = new HQAsyncHandler() {
			// Keeps the result from doTask so the failure branch can pass it to
			// ServerAction.dealRequstFailed.
			ActionResult ar;
			@Override
			public Context getContext() {
				return FeedbackActivity.this;
			}
			@Override
			public boolean showProgressBar() {
				return false;
			}

			@Override
			public String getMessage() {
				return "正在加载数据，请稍候……";
			}

			@Override
			public int getProgressCount() {
				return 1;
			}

			@Override
			public ActionResult doTask(int progress) {
				ar = ServerAction.rdbUtil.send("feedback", data);
				return ar;
			}

			@Override
			public void doFinish(ActionResult result) {
				if (result.isSuccessful()) {
					MsgUtil.prompt(FeedbackActivity.this, "谢谢", "我们将尽快研究你的反馈，衷心感谢您的宝贵意见和建议！");
				} else {
					ServerAction.dealRequstFailed(FeedbackActivity.this, ar);
				}
			}
		};
		HQAsyncTask task = new HQAsyncTask(handler);
		task.execute();
		
	}

	public void doGotoWeiXin(View view) {
		// Sends the profile jump only when the WeChat app is installed; otherwise a long toast
		// says it is missing.
		if (WeiXinUtil.api.isWXAppInstalled()) {
			JumpToBizProfile.Req req = new JumpToBizProfile.Req();
			req.toUserName = "gh_000000000000"; // 公众号原始ID
			req.extMsg = ""; // 填空
			req.profileType = 0;
			WeiXinUtil.api.sendReq(req);
		} else {
	        Toast.makeText(this, "微信未安装", Toast.LENGTH_LONG).show();
		}
	}
}
