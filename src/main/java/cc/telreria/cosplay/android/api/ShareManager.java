/*
 * Starting point for sharing to WeChat and Weibo. Text shares are built and sent on the caller's
 * thread, while webpage and Weibo shares are handed to WxWebpageTask and WeiboUploadTask on new
 * threads. Each task receives this manager as its owner so it can reuse generateTransactionId.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareManager {
    private static ShareManager instance;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
    /**
     * Appends the current time in milliseconds to the type prefix; for example, "text" at time
     * 1000 gives text1000. Two calls in the same millisecond produce the same id.
     */
    final String generateTransactionId(String type) {
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return type + System.currentTimeMillis();
		}
	}
    public void shareWebpage(final String webPageUrl,final Boolean isTimelineCb, final IWXAPI api, final String nickName,final byte[] thumbData) 
	{
		// Returns at once; thumbData is passed through unchanged and no result reaches the caller.
		new Thread(new WxWebpageTask(this, webPageUrl, nickName, thumbData, isTimelineCb, api)).start();
	}
	
    public void shareText(Boolean isTimelineCb, String text, IWXAPI api) {
		try {
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = generateTransactionId("text");
			req.message = msg;
			// A true flag selects scene 1 and false selects scene 0. A null Boolean throws on
			// unboxing, and the catch below only prints that exception.
			req.scene = isTimelineCb ? 1 : 0;

			api.sendReq(req);

		} catch (Exception error) {
			error.printStackTrace();
		}
	}
	public void shareToWeibo(String filePath,Context context, String shareId, String content)
	{
		new Thread(new WeiboUploadTask(this, context, filePath, content, shareId)).start();
	}
	
}
