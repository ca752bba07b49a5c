// Stand-in for the Tencent QQ SDK's Tencent entry point. It stands for the QQ app, which is not
// here: a share is logged (tag "Tencent") and the listener hears that QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QQShare;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i("Tencent", String.format("shareToQQ app=%s title=%s summary=%s targetUrl=%s imageUrl=%s qzone=%b", appId,
				params.getString(QQShare.SHARE_TO_QQ_TITLE), params.getString(QQShare.SHARE_TO_QQ_SUMMARY),
				params.getString(QQShare.SHARE_TO_QQ_TARGET_URL), params.getString(QQShare.SHARE_TO_QQ_IMAGE_URL),
				(params.getInt(QQShare.SHARE_TO_QQ_EXT_INT) & QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN) != 0));
		listener.onError(new UiError(-1, "QQ未安装"));
	}
}
