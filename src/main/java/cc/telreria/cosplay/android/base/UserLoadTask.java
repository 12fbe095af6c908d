package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches users on a worker thread, writes the parsed rows straight into controller.users, then
 * posts message 0.
 */
class UserLoadTask implements Runnable {
	final UserListController controller;
	private final String keyword;

	UserLoadTask(UserListController controller, String name) {
		this.controller = controller;
		this.keyword = name;
	}

	@Override
	public void run() {
		HttpResultData result = new HttpResultData();
		try {
			result = HttpUtils.post("http://api.server.example/api/",
					ApiService.getInstance().searchUser(keyword));

			if (result.errorCode == 0) {
				String parseString = result.strResult;
				if (StringUtils.isValid(parseString)) {
					JSONArray array = new JSONArray(parseString);
					// The list is cleared only when the body passes StringUtils.isValid. Otherwise
					// the previous users stay in place.
					controller.users.clear();

					for (int i = 0; i < array.length(); ++i) {
						JSONObject eventObject = array.getJSONObject(i);
						UserInfo userInfo = EventParser.parseUser(eventObject);
						controller.users.add(userInfo);
					}
				}
			}

			// This is set even for a non-zero errorCode. The handler checks errorCode first.
			result.parseJsonOK = true;
			Message msg = controller.handler.obtainMessage();
			msg.what = 0;
			msg.obj = result;
			controller.handler.sendMessage(msg);
		} catch (JSONException e) {
			result.parseJsonOK = false;
			e.printStackTrace();
		}
	}
}
