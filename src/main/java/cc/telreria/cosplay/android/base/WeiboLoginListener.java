/*
 * Receives the Weibo login outcome. On success it parses the returned bundle into an access token,
 * stores it on the activity and posts it to the caller's handler as message 10. A cancel or an SDK
 * exception only shows a long toast.
 */
package cc.telreria.cosplay.android.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cc.telreria.cosplay.android.R;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {
	final ThirdPartyLoginActivity activity;
	private final Handler handler;

	WeiboLoginListener(ThirdPartyLoginActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.toast_auth_canceled,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		// The same token object goes to activity.accessToken and to msg.obj.
		activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.obj = activity.accessToken;
		handler.sendMessage(msg);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
