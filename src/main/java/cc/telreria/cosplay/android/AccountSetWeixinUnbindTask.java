/*
 * Unbinds the Weixin account of AccountSetActivity on a worker thread and stores the postPlain
 * answer in activity.httpResultData before sending message 2 to activity.handler. Unlike the QQ
 * and Weibo tasks it has no bind branch, and it always passes "3".
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;

import org.json.JSONException;

class AccountSetWeixinUnbindTask implements Runnable {
	final AccountSetActivity activity;

	private final int type;

	AccountSetWeixinUnbindTask(AccountSetActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			// The type does not affect the request and is only passed back in obj.
			String strValue = ApiService.getInstance().unbindAccount("3");
			this.activity.httpResultData = UserManagers.getInstance().postPlain(strValue, this.activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A message with what=2 is sent even if the request threw, so the handler always hears
		// back.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 2;
		msg.obj = type;
		this.activity.handler.sendMessage(msg);
	}
}
