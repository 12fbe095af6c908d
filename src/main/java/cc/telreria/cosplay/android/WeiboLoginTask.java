/*
 * Logs in with Weibo on a background thread. It passes the Oauth2 token and uid to
 * loginWithThirdParty with type "0" and keeps the result on the activity. It then saves login type
 * 1 in preferences and sends what 0 to the activity's handler, which reads httpResultData.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.SetPreferences;

class WeiboLoginTask implements Runnable
{

	final ThirdPartyLoginHandler handler;
	private final com.sina.weibo.sdk.auth.Oauth2AccessToken authToken;

	 WeiboLoginTask(ThirdPartyLoginHandler handler,
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken)
	{
		this.handler = handler;
		authToken = accessToken;
	}

	@Override
	public void run()
	{
		handler.activity.httpResultData = UserManagers.getInstance().loginWithThirdParty(
				authToken.getToken(), authToken.getUid(), "0", handler.activity);
		// Login type 1 is saved before the result is checked, just as OpenIdLoginTask saves type
		// 2.
		SetPreferences.getInstance(handler.activity.getApplicationContext())
				.saveLogin(1);
		Message message = handler.activity.handler.obtainMessage();
		message.what = 0;
		handler.activity.handler.sendMessage(message);
	}

}
