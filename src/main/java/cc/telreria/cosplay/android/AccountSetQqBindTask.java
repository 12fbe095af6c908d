/*
 * Binds or unbinds the QQ account of AccountSetActivity off the UI thread. The request string
 * comes from ApiService and is posted with UserManagers.postPlain. The answer is stored in
 * activity.httpResultData, and activity.handler then gets message 1. The handler must read
 * httpResultData only after that message, because the worker thread writes the field just before
 * sending it.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1 binds with the token and openid parsed from qqAuthJson as JSON, and type 2 unbinds. Any
 * other type posts an empty request string.
 */
class AccountSetQqBindTask implements Runnable {

	final AccountSetActivity activity;

	private final int type;

	AccountSetQqBindTask(AccountSetActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			String strValue = "";
			if (type == 1) {
				JSONObject jsonObject = new JSONObject(this.activity.qqAuthJson);
				// qqAuthJson must hold both access_token and openid, because getString throws
				// JSONException when either is missing, and the catch below then clears the
				// result.
				strValue = ApiService.getInstance().bindAccount("2", jsonObject.getString("access_token"), jsonObject.getString("openid"));
			} else if (type == 2) {
				strValue = ApiService.getInstance().unbindAccount("2");
			}
			this.activity.httpResultData = UserManagers.getInstance().postPlain(strValue, this.activity);
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.httpResultData = null;
		}
		// The message is sent even after a JSON error (with no result, so the handler shows the
		// failure rather than an earlier request's answer), with what=1 and the type in obj so the
		// handler can tell bind from unbind.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 1;
		msg.obj = type;
		this.activity.handler.sendMessage(msg);
	}
}
