/*
 * Asks the user where to share through a dialog that appears as soon as a ShareUtil is
 * constructed. The dialog's five buttons go to two paths: the three WeChat buttons call
 * doShareToWeiXin with 0, 1 or 2, and the two QQ buttons call doShareToQQ with their own view id.
 * doShareToQQ builds a Bundle of share fields and hands it to the Tencent SDK together with a
 * QQShareListener. The activity passed to the constructor is kept in a field because the QQ path
 * needs it later, both for the application context and as the share host.
 */
package com.fendavio.ddstudy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fendavio.ddstudy.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hoq.core.Callback;

public class ShareUtil {

    /**
     * Constructing an instance is what shows the dialog. The fields are assigned before the dialog
     * is built because the click handlers read activity only later, when a button is pressed.
     */
    public ShareUtil(Activity activity, int flag, Callback<Integer, String> callback) {
        this.activity = activity;
        this.flag = flag;
        this.callback = callback;

        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.chengyujielong_share, null);

        Button button = (Button) dialogView.findViewById(R.id.button_wxshare_zhuanfa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three WeChat buttons differ only in the integer they pass: 0, 1 or 2.
                doShareToWeiXin(0);
            }
        });
        button = (Button) dialogView.findViewById(R.id.button_wxshare_pengyouquan);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareToWeiXin(1);
            }
        });
        button = (Button) dialogView.findViewById(R.id.button_wxshare_shoucang);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareToWeiXin(2);
            }
        });

        button = (Button) dialogView.findViewById(R.id.button_share_qq);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each QQ button passes its own view id as the flag, so doShareToQQ tells the two
                // apart by comparing against R.id.button_share_qqzone.
                doShareToQQ(R.id.button_share_qq);
            }
        });

        button = (Button) dialogView.findViewById(R.id.button_share_qqzone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareToQQ(R.id.button_share_qqzone);
            }
        });

        customizeDialog.setView(dialogView);
        // The listener body is empty; AlertDialog dismisses itself when a button is clicked, so
        // this button only closes the dialog.
        customizeDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customizeDialog.show();
    }

    private void doShareToWeiXin(int flag) {
    }

    /**
     * A new Tencent instance and listener are created on every click. Any flag other than the
     * QQ-zone id produces a plain QQ share with the same title, summary and addresses.
     */
    private void doShareToQQ(int flag) {
        Tencent mTencent = Tencent.createInstance("YOUR_APP_ID",
            activity.getApplicationContext());
        IUiListener myListener = new ShareUtil.QQShareListener();

        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "成语小典");
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "成语小典，3万多精选成语，好玩易用，成语接龙玩不停！分类众多，注释丰富，作文好帮手！");
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.w3school.com.cn/index.html");
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://www.people.com.cn/mediafile/pic/20140801/91/8098922169928777947.jpg");
        // QQ空间分享时自动打开空间
        if (flag == R.id.button_share_qqzone) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // The activity is the host of the share, and the SDK reports the result to myListener.
        mTencent.shareToQQ(activity, params, myListener);

    }

    Activity activity;
    int flag;
    Callback<Integer, String> callback;

    /**
     * Handed to shareToQQ as the listener for the outcome of each QQ share.
     */
    private class QQShareListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    }
}
