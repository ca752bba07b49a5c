package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fendavio.android.utils.HttpUtil;

import net.sf.json.JSONObject;

import hoq.core.Callback;

/**
 * Exchanges a WeChat OAuth code for user info on a background thread. The raw userinfo JSON, or
 * the failure's text, is then passed to callback on the handler's thread.
 */
public class FetchWeiXinUserInfoAction {

    /**
     * This binds to the creating thread's looper. Construct it on the UI thread so that callback
     * runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _doHandleMessage(msg);
        }
    };

    Activity activity;
    Callback<String, Void> callback;

    public FetchWeiXinUserInfoAction(Activity activity, Callback<String, Void> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void _doHandleMessage(Message msg) {
        // A what of 1 carries the userinfo JSON under "user", a what of 0 the failure's text.
        if (msg.what == 1) {
            Bundle bundle = msg.getData();
            // A reply without the profile fields (an error object) still reaches callback as it is.
            try {
                JSONObject jsonObject = JSONObject.fromString(bundle.getString("user"));

                //构造精简的用户信息json
                JSONObject returnJsonObject = new JSONObject();
                returnJsonObject.put("openid", jsonObject.getString("openid"));
                returnJsonObject.put("nickname", jsonObject.getString("nickname"));
                returnJsonObject.put("sex", jsonObject.getInt("sex"));
                returnJsonObject.put("province", jsonObject.getString("province"));
                returnJsonObject.put("city", jsonObject.getString("city"));
                returnJsonObject.put("country", jsonObject.getString("country"));
                returnJsonObject.put("headimgurl", jsonObject.getString("headimgurl"));
            } catch (Exception ex) {
            }

            //返回原始json
            callback.exec(bundle.getString("user"));
        } else {
            callback.exec((String) msg.obj);
        }
    }

    public void doing(String code) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //第一步：拿code换取token和openid。获取来的内容是json
                    String urlFormat = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
                    String url = String.format(urlFormat, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code);

                    // The step-one reply must contain access_token and openid, or getString
                    // throws. On any failure callback gets the failure's text instead.
                    String s = HttpUtil.readStringFromGet(url);
                    JSONObject jsonObject = JSONObject.fromString(s);
                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");

                    //第二步：用access_token和openid获取userinfo。获取来的也是json
                    s = HttpUtil.readStringFromGet(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, openid));

                    Bundle bundle = new Bundle();
                    bundle.putString("user", s);

                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = 1;
                    handler.sendMessage(msg);

                } catch (Exception ex) {
                    handler.obtainMessage(0, ex.toString()).sendToTarget();
                }
            }
        });
        t.start();
    }


}
