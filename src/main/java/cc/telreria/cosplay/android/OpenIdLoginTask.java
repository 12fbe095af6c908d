/*
 * Logs in on a background thread with an OpenID token. It reads the token and openid from the JSON
 * text, calls loginWithThirdParty with type "1", and stores the result on the activity. It then
 * saves login type 2 in preferences and sends what 0 to the activity's handler, which reads
 * httpResultData.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;

import org.json.JSONException;
import org.json.JSONObject;

class OpenIdLoginTask implements Runnable
{

	private final String jsonText;

	final ThirdPartyLoginHandler handler;

	OpenIdLoginTask(ThirdPartyLoginHandler handler, String jsonText)
	{
		this.handler = handler;
		this.jsonText = jsonText;
	}

	@Override
	public void run()
	{
		try
		{
			// jsonText must hold "access_token" and "openid". If either is missing, message 0
			// carries a parse failure.
			JSONObject jsonObject = new JSONObject(jsonText);
			handler.activity.httpResultData = UserManagers.getInstance().loginWithThirdParty(
					jsonObject.getString("access_token"),
					jsonObject.getString("openid"), "1", handler.activity);
			// Login type 2 is saved before the result's errorCode is looked at.
			SetPreferences.getInstance(handler.activity.getApplicationContext())
					.saveLogin(2);
			Message message = handler.activity.handler.obtainMessage();
			message.what = 0;
			handler.activity.handler.sendMessage(message);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// A new HttpResultData with ERROR_PARSE replaces the field, so the what 0 handler sees
			// a failure rather than an older result. sendEmptyMessage(0) sends the same what 0 as
			// the success path.
			handler.activity.httpResultData = new HttpResultData();
			handler.activity.httpResultData.errorCode = HttpResultData.ERROR_PARSE;
			handler.activity.handler.sendEmptyMessage(0);
		}
	}

}
