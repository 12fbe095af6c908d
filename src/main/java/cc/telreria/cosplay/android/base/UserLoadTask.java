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

import java.util.ArrayList;

/**
 * Searches users on a worker thread, parses the rows into a new list carried as the result's obj,
 * then posts message 0.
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
					// A new list is made only when the body passes StringUtils.isValid. Otherwise
					// the previous users stay in place.
					ArrayList<UserInfo> users = new ArrayList<UserInfo>();
					result.obj = users;

					for (int i = 0; i < array.length(); ++i) {
						JSONObject userObject = array.getJSONObject(i);
						UserInfo userInfo = EventParser.parseUser(userObject);
						users.add(userInfo);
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
			controller.handler.obtainMessage(0, result).sendToTarget();
			e.printStackTrace();
		}
	}
}
