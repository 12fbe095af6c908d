package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

/**
 * Fetches one page of the events of user userId and posts it to the owner's handler with what 1.
 */
class LoadPageTask implements Runnable {

	final PersonPageView owner;
	private final String userId;
	private final int page;

	LoadPageTask(PersonPageView owner, String userId, int page) {
		this.owner = owner;
		this.userId = userId;
		this.page = page;
	}

	@Override
	public void run() {
		HttpResultData httpResultData = InfoMineManager.getInstance().queryEvents(userId, page);
		Message msg = owner.handler.obtainMessage();
		// Code 1 keeps page results apart from user info (0) and refresh (2).
		msg.what = 1;
		msg.obj = httpResultData;
		owner.handler.sendMessage(msg);
	}
}
