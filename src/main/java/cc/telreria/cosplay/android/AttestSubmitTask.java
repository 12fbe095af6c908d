/*
 * Builds the authentication request from the fields AttestActivity collected, posts it, and
 * reduces the reply to its status value in activity.httpResult. It then posts message 0 to
 * AttestHandler. The task runs off the UI thread and the handler reads httpResult, so httpResult
 * is written before the message is sent.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.http.StringDecoder;
import cc.telreria.cosplay.android.util.Logger;

import org.json.JSONObject;

/**
 * 提交认证信息
 */
class AttestSubmitTask implements Runnable {

	final AttestActivity activity;

	AttestSubmitTask(AttestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = ApiService.getInstance().createRequest("userauthentication");
			jsonObject.put("title", activity.certificationTitleValue);
			// The level is fixed at "1"; every other field comes from the activity.
			jsonObject.put("level", "1");
			jsonObject.put("realname", activity.nameValue);
			jsonObject.put("cardnumber", activity.idNumberValue);
			jsonObject.put("phonenumber", activity.numberValue);
			jsonObject.put("email", activity.emailValue);
			jsonObject.put("country", activity.countryValue);
			jsonObject.put("city", activity.permanentCityValue);
			jsonObject.put("contact", activity.contactsValue);
			jsonObject.put("authreason", activity.reasonValue);

			String encryptValue = StringDecoder.decode(jsonObject.toString());
			activity.httpResult = HttpUtils.post("https://api.sample-service.example/api/", encryptValue);
			if (activity.httpResult.errorCode == 0) {
				JSONObject object = new JSONObject(activity.httpResult.strResult);
				// strResult is replaced by the reply's "status" string, which AttestHandler
				// compares with "ok".
				activity.httpResult.strResult = object.getString("status");
				activity.httpResult.parseJsonOK = true;
			} else {
				activity.httpResult.parseJsonOK = false;
			}
		} catch (Exception e) {
			Logger.log("AttestActivity", "提交认证失败=" + e.toString());
			activity.httpResult.parseJsonOK = false;
			// A reply that is not JSON or has no "status" field ends here as ERROR_PARSE.
			activity.httpResult.errorCode = HttpResultData.ERROR_PARSE;
		}

		// The message is sent after both the success path and the failure path, so the loading
		// dialog is closed either way.
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
