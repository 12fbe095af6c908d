/*
 * Coordinates third-party login for LoginActivity on the thread that owns this handler. Messages
 * 10 and 11 carry a Weibo token or open-id JSON text in obj. Each is handed, with this handler, to
 * a task on a new thread, which keeps the network work off the UI thread. Message 0 turns the
 * outcome into a toast, and on success it opens MainActivity.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

/**
 * Message 0 reads activity.httpResultData, which the login tasks set. Messages 10 and 11 start a
 * login on a new thread.
 */
class ThirdPartyLoginHandler extends Handler
{

	final LoginActivity activity;

	 ThirdPartyLoginHandler(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// httpResultData must not be null when message 0 arrives, because errorCode is read
			// without a check.
			int errorCode = activity.httpResultData.errorCode;
			// Codes 20001 to 20003, 1002 and 20006 each get their own message. Any other nonzero
			// code shows the generic failure.
			if (errorCode == 0)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.login_success);
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				// Calling finish() after startActivity removes LoginActivity from the back stack,
				// so Back from MainActivity does not return to login.
				activity.finish();
			} else if (errorCode == HttpResultData.EMAIL_ALREADY_EXISTS)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_email_already_exists);
			} else if (errorCode == HttpResultData.USERNAME_ALREADY_EXISTS)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_username_already_exists);
			} else if (errorCode == HttpResultData.NICKNAME_ALREADY_EXISTS)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_nickname_already_exists);
			} else if (errorCode == HttpResultData.ERROR_HTTP_TIMEOUT)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.msg_http_error_timeout);
			} else if (errorCode == HttpResultData.USER_NC_NO_LENG)
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_nickname_length);
			} else
			{
				ToastUtils.showToastResource(activity.getApplicationContext(),
						R.string.app_regist_fail);
			}
			break;
		case 10:
			// obj must be an Oauth2AccessToken or null, since any other type makes this cast throw
			// ClassCastException.
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = (com.sina.weibo.sdk.auth.Oauth2AccessToken) msg.obj;
			// A null token, or one whose isSessionValid() returns false, is ignored and no login starts.
			if (accessToken != null && accessToken.isSessionValid())
			{
				new Thread(new WeiboLoginTask(this, accessToken)).start();
			}
			break;
		case 11:
			// For message 11, obj must be a String, or this cast throws.
			String jsonText = (String) msg.obj;
			// Text that StringUtils.isValid rejects is dropped with no feedback.
			if (StringUtils.isValid(jsonText))
			{
				new Thread(new OpenIdLoginTask(this, jsonText)).start();
			}
			break;
		default:
			break;
		}
	}

}
