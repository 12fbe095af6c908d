package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.NetworkUtils;

/**
 * Loads the info of userId and posts the result to the owner's handler instead of touching views.
 */
class LoadDataTask implements Runnable {

	final PersonPageView owner;
	private final String userId;

	LoadDataTask(PersonPageView owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		HttpResultData httpResultData;
		// Without a network connection fall back to the cached user info
		if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
			// The offline result carries only obj. Its other fields keep their defaults.
			httpResultData = new HttpResultData();
			httpResultData.obj = TelreriaApplication.userInfo;
		} else {
			httpResultData = UserManagers.getInstance().getUserInfo(userId);
		}
		Message msg = owner.handler.obtainMessage();
		// The handler tells results apart by what: 0 is user info, 1 is a page and 2 is a refresh.
		msg.what = 0;
		msg.obj = httpResultData;
		owner.handler.sendMessage(msg);
	}
}
