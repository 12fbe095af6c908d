/*
 * Sends the account-binding request built from the user's input, with whitespace stripped. It
 * stores the server reply in the activity's httpResultData, then posts message 3 to the activity's
 * handler.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.util.StringUtils;

import org.json.JSONException;

class AccountSetUpdateTask implements Runnable {
	final AccountSetActivity activity;

	private final String input;

	AccountSetUpdateTask(AccountSetActivity activity, String input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void run() {
		try {
			String strValue = ApiService.getInstance().bindAccount("0", StringUtils.stripWhitespace(input), "0");
			this.activity.httpResultData = UserManagers.getInstance().postPlain(strValue, this.activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Message 3 is posted even after a JSONException. In that case the handler sees whatever
		// httpResultData held before, because the assignment above never ran.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 3;
		this.activity.handler.sendMessage(msg);
	}
}
