// Stand-in for the WeChat SDK's IWXAPI implementation. WeChat counts as installed and supported.
// A sent request comes back as WeChat's answer would, once the device's WeChat user has agreed:
// WeChat starts the app's <package>.wxapi.WXEntryActivity with the answer in the intent's extras
// (the SDK's own keys), and handleIntent there turns them into the answer for the app's handler.
// A sign-in answer carries that user's openId and, as its code, an access token the stand-in
// server accepts ("stub-token-" + openId).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApiImpl implements IWXAPI {

	/** The device's WeChat user; a run may name another with -Dstub.wechat.openid. */
	static final String OPENID = "wx-openid-1";

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	/**
	 * Returns true without keeping appId, while the real call registers the app with WeChat.
	 */
	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	/**
	 * Every request gets a successful answer and true here, while the real sendReq hands the
	 * request to the WeChat app and can return false.
	 */
	@Override
	public boolean sendReq(BaseReq req) {
		final Intent answer = new Intent();
		answer.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXEntryActivity"));
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		answer.putExtra("_wxapi_command_type", req.getType());
		answer.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
		String openId = System.getProperty("stub.wechat.openid", OPENID);
		answer.putExtra("_wxapi_baseresp_openId", openId);
		if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			answer.putExtra("_wxapi_sendauth_resp_token", "stub-token-" + openId);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startActivity(answer);
			}
		});
		return true;
	}

	/**
	 * Only onResp is ever called here, while the real SDK also passes requests that come from
	 * WeChat to onReq.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("_wxapi_command_type")) {
			return false;
		}
		BaseResp resp;
		if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
			resp = authResp;
		} else {
			resp = new SendMessageToWX.Resp();
		}
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
		resp.openId = intent.getStringExtra("_wxapi_baseresp_openId");
		handler.onResp(resp);
		return true;
	}
}
