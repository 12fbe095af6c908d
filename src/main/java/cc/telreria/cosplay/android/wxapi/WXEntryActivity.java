/*
 * Handles the answer the WeChat SDK delivers to this screen. When a login or bind is authorised,
 * it passes the returned code and openId to a WXAuthTask for whichever screen is on top of the
 * app's activity stack. The static requestType and isBind must be set before WeChat is asked.
 * Every answer closes this screen.
 */
package cc.telreria.cosplay.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer screen. requestType says what the answer finishes: 1 a login on LoginActivity,
 * 2 a bind on AccountSetActivity (isBind true; an unbind never asks WeChat), 3 a share,
 * which needs nothing more. The screen that asked is the top of the activity stack.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static int requestType;
	public static boolean isBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent reads the launch intent and calls back onReq or onResp on this handler.
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only an error-free SendAuth answer starts the task, and only for a login or for a bind
		// with isBind true. A share, an unbind or any error code goes straight to finish.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH
				&& (requestType == 1 || (requestType == 2 && isBind))) {
			// The caller is read when the answer arrives, so the requesting screen must still be
			// on top and must be a BaseActivity.
			BaseActivity caller = (BaseActivity) ((TelreriaApplication) getApplication()).getActivityManager().getTopActivity();
			new WXAuthTask(caller, ((SendAuth.Resp) resp).code, resp.openId).execute();
		}
		// Reached on every path, so this screen never stays open after an answer.
		finish();
	}
}
