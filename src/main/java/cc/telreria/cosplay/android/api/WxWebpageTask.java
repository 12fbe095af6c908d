/*
 * Builds and sends a WeChat webpage share off the caller's thread. The message links to url,
 * carries a title that names the shared user and the given thumbnail bytes, and goes to scene 1 or
 * 0 depending on timeline. It sets WXEntryActivity.requestType before sending, and takes its
 * transaction id from the owning ShareManager.
 */
package cc.telreria.cosplay.android.api;

import cc.telreria.cosplay.android.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WxWebpageTask implements Runnable
    {
    	final   	ShareManager  owner;
    	private final String url;
    	private final String name;
    	private final byte[] thumbData;
    	private final Boolean timeline;
    	private final IWXAPI api;
    	WxWebpageTask(ShareManager owner, String url, String name, byte[] thumbData, Boolean isTimelineCb, IWXAPI api)
    	{
    		this.owner = owner;
    		this.url = url;
    		this.name = name;
    		this.thumbData = thumbData;
    		this.timeline = isTimelineCb;
    		this.api = api;
    	}
    	@Override
		public void run() 
    	{
    		// Assigns a static field shared with WXEntryActivity, and does so before the request
    		// is sent.
    		WXEntryActivity.requestType = 3;
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// The title places name after an @ on its second line; the description is a fixed
			// string.
			msg.title = "我从photoshare分享\n了@"+ name +" 的照片";
			msg.description = "快来看吧";
			
			msg.thumbData = thumbData;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = owner.generateTransactionId("webpage");
			req.message = msg;
			// timeline must not be null: a null Boolean throws on unboxing here, and nothing in
			// run catches it.
			req.scene = timeline ? 1 : 0;
			
			api.sendReq(req);
			
    	}
    }
