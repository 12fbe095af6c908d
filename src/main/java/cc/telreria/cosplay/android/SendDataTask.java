/*
 * Sends a help request off the UI thread. It turns data into a help payload through ApiService,
 * posts that payload with the optional content, and stores the reply in the activity's
 * httpResultData. The activity's handler gets message 0 unless a successful reply fails JSON
 * parsing.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.StringUtils;

/**
 * 用于发送数据的异步任务
 */
class SendDataTask implements Runnable {

	private final String content;
	private final String data;
	final GettingHelpActivity activity;

	SendDataTask(GettingHelpActivity activity, final String data, final String content) {
		this.activity = activity;
		this.data = data;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			String help = ApiService.getInstance().getHelp(data);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			if (StringUtils.isValid(content))
				params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("data", help));
			this.activity.httpResultData = HttpUtils.postWithDeviceInfo("http://api.app.example/api/", params);

			if (this.activity.httpResultData.errorCode == 0) {
				// 解析返回的json，格式错误时抛出JSONException
				JSONObject jsonObject = new JSONObject(
						this.activity.httpResultData.strResult);

				String status = jsonObject.optString("status", "");
			}
			// Only parsing is guarded, so a non-zero errorCode also gets parseJsonOK true and
			// message 0.
			this.activity.httpResultData.parseJsonOK = true;

			Message msg = this.activity.handler.obtainMessage();
			msg.what = 0;
			this.activity.handler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
			// No message is sent on this path, so the handler hears nothing about this reply.
			this.activity.httpResultData.parseJsonOK = false;
		}
	}

}
