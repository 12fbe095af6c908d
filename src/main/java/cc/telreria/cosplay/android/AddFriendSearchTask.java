/*
 * Searches users by the activity's keyword: it builds the request, posts it to the API and, on
 * errorCode 0, parses the reply into a new UserInfo list on the activity. Message 0 then hands the
 * outcome to the handler.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class AddFriendSearchTask implements Runnable {

	final AddFriendActivity activity;

	AddFriendSearchTask(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String strValue = ApiService.getInstance().searchUser(this.activity.keyword);
			this.activity.httpResultData = HttpUtils.post("http://api.photoshare.example/api/", strValue);
			if (this.activity.httpResultData.errorCode == 0) {
				// If a JSONException comes partway through the loop, users keeps the entries
				// parsed so far, for example two of five.
				JSONArray result = new JSONArray(this.activity.httpResultData.strResult);
				// A new list rather than clear(), because the adapter may still show the old one
				// until the handler hands it this one.
				this.activity.users = new ArrayList<UserInfo>();
				for (int i = 0; i < result.length(); i++) {
					UserInfo user = EventParser.parseUser(result.getJSONObject(i));
					this.activity.users.add(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The message is sent whatever happened above, so the handler always runs after a search.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 0;
		this.activity.handler.sendMessage(msg);
	}

}
