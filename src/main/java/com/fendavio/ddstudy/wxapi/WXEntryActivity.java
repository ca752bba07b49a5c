/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the intent to
 * WeiXinUtil.api.handleIntent, which calls onReq or onResp on this activity. On success, a
 * send-message response shows a toast. Any other successful response is treated as an
 * authorisation response, and its code goes to FetchWeiXinUserInfoAction, whose callback prompts
 * the returned string and finishes.
 */
package com.fendavio.ddstudy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.R;
import com.fendavio.ddstudy.actions.FetchWeiXinUserInfoAction;
import com.fendavio.ddstudy.utils.WeiXinUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import hoq.core.Callback;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static BaseResp mBaseResp = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        WeiXinUtil.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one the
        // activity started with.
        setIntent(intent);
        WeiXinUtil.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    // 微信对本应用所发请求的响应回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK is acted on; every other code goes straight to the finish below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    // Any successful response that is not a send-message result is cast to
                    // SendAuth.Resp, so it has to be an authorisation response.
                    String code = ((SendAuth.Resp) baseResp).code;

                    FetchWeiXinUserInfoAction fetchWeiXinUserInfoAction = new FetchWeiXinUserInfoAction(this, new Callback<String, Void>() {
                        @Override
                        public Void exec(String params) {
                            MsgUtil.prompt(WXEntryActivity.this, params);
                            WXEntryActivity.this.finish();
                            return null;
                        }
                    });

                    fetchWeiXinUserInfoAction.doing(code);
                }
                break;
            default:
                break;
        }

        // Reached for every error code, so the activity closes whether or not the response was
        // handled.
        finish();
    }
}
