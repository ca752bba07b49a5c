package com.fendavio.ddstudy.utils;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat access; api is created and registered by SplashActivity.
 */
public class WeiXinUtil {

	public static IWXAPI api;

	/**
	 * Sends a web page to WeChat.
	 *
	 * @param flag 0 chat (WXSceneSession), 1 moments (WXSceneTimeline), 2 favourites (WXSceneFavorite)
	 */
	public static void sendWebToWeiXin(Bitmap thumb, String webUrl, String title, String description, int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneTimeline
				: flag == 2 ? SendMessageToWX.Req.WXSceneFavorite : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
