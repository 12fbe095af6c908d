/*
 * Loads one page of MapsActivity's list on a worker thread. It posts the request for
 * activity.pageIndex with HttpUtils, turns each element of the JSON array reply into a
 * ContentValues in activity.mapItems, and sends message 1 to refreshHandler. If anything throws,
 * the exception is only printed and no message is sent.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MapsLoadTask implements Runnable {

	final MapsActivity activity;

	MapsLoadTask(MapsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HttpResultData result = new HttpResultData();
			String requestUrl = ApiService.getInstance().getEmojiList(
					activity.pageIndex);
			result = HttpUtils.post("http://api.app.example/api/", requestUrl);
			// mapItems is replaced before the result is checked, so a failed request leaves an
			// empty list when message 1 arrives.
			activity.mapItems = new ArrayList<ContentValues>();
			if (result.errorCode == 0) {
				JSONArray jsonObjs = new JSONArray(result.strResult);
				JSONObject jsonObj;
				for (int i = 0; i < jsonObjs.length(); i++) {
					jsonObj = (JSONObject) jsonObjs.get(i);
					ContentValues values = new ContentValues();
					values.put("name",
							jsonObj.optString("name", ""));
					values.put("description",
							jsonObj.optString("description", ""));
					values.put("avatar_hd",
							jsonObj.optString("thumb", ""));
					values.put("url",
							jsonObj.optString("url", ""));
					values.put("pic", jsonObj.optString("pic", ""));
					values.put("id", jsonObj.optString("id", ""));
					// finder always gets a trailing slash, so an item without finder stores "/".
					final String folder = jsonObj.optString("finder", "");
					values.put("finder", folder + "/");
					// author is read with getJSONObject, so an element without it throws and ends
					// the whole page with no message.
					values.put("nickname",
							jsonObj.getJSONObject("author").optString(
									"nickname", ""));

					activity.mapItems.add(values);
				}
				result.parseJsonOK = true;
				result.obj = activity.mapItems;
			}
			result.parseJsonOK = false;
			Message message = activity.refreshHandler.obtainMessage();
			message.what = 1;
			activity.refreshHandler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
