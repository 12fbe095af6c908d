// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler. authorize answers the
// listener as Weibo does once the device's Weibo user has agreed: a Bundle with that user's uid,
// an access token the stand-in server accepts ("stub-token-" + uid) and its lifetime.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** The device's Weibo user; a run may name another with -Dstub.weibo.uid. */
	static final String UID = "weibo-user-1";

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/**
	 * Answers at once on the main thread and never calls onCancel or onWeiboException, while the
	 * real handler opens Weibo or a web page and answers only through authorizeCallBack.
	 */
	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		String uid = System.getProperty("stub.weibo.uid", UID);
		values.putString("uid", uid);
		values.putString("access_token", "stub-token-" + uid);
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The answer above needs no activity result, so there is nothing to pass on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
