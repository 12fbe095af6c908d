// Stand-in for the QQ SDK's com.tencent.tauth.Tencent. login answers the listener as QQ does once
// the device's QQ user has agreed: a JSON object with that user's openid and an access token the
// stand-in server accepts ("stub-token-" + openid); the session is then valid for 90 days.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** The device's QQ user; a run may name another with -Dstub.qq.openid. */
	static final String OPENID = "qq-openid-1";
	private long expiresTime;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return System.currentTimeMillis() < expiresTime;
	}

	/**
	 * Answers at once and never calls onError or onCancel, while the real SDK opens QQ or a web
	 * page and answers only through the activity result.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			String openId = System.getProperty("stub.qq.openid", OPENID);
			response.put("openid", openId);
			response.put("access_token", "stub-token-" + openId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		expiresTime = System.currentTimeMillis() + 7776000 * 1000L;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	/** The answer above needs no activity result, so there is nothing to pass on. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
