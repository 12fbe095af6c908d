/*
 * Runs off the main thread. It builds the reset request for the given email, posts it, and copies
 * the reply's status field into resultData.obj. It then sends what 0 to the activity's handler
 * whether or not parsing worked, and ForgotPasswordHandler reads the result there.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;

class ForgotPasswordTask implements Runnable {

	final ForgotPasswordActivity activity;
	
	private final String email;
	
	ForgotPasswordTask(ForgotPasswordActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}
	
	@Override
	public void run() {
		try {
			String data = ApiService.getInstance().resetPassword(email);
			// Written on this worker thread and read by the handler only after sendMessage, which
			// orders the two.
			activity.resultData = HttpUtils.post("http://api.example/api/", data);
			if (activity.resultData.errorCode == 0) {

				// 解析返回结果
				JSONObject jsonObject = new JSONObject(
						activity.resultData.strResult);
				// Defaulting to the empty string lets a reply without status still parse; the
				// handler treats that as failure.
				String statusString = jsonObject.optString(
						"status", "");

				activity.resultData.parseJsonOK = true;
				activity.resultData.obj = statusString;
			}

		} catch (JSONException e) {
			// A body that is not JSON is marked as failed, and the message below is still sent so
			// the dialog gets dismissed.
			activity.resultData.parseJsonOK = false;
			Logger.error("ForgotPasswordActivity",
					"findPassWord is error " + e.toString());
		}

		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
	
}
