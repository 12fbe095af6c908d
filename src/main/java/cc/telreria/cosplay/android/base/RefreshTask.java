/*
 * Reloads the first page of userId's events on whichever thread runs it: it sets owner.hasMore to
 * true and owner.pageNumber to 0, queries page 0, then posts the result to owner.handler with what
 * 2.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

class RefreshTask implements Runnable {

	final PersonPageView owner;
	private final String userId;

	RefreshTask(PersonPageView owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		owner.hasMore = true;
		owner.pageNumber = 0;
		HttpResultData httpResultData = InfoMineManager.getInstance().queryEvents(userId, owner.pageNumber);
		Message msg = owner.handler.obtainMessage();
		msg.what = 2;
		msg.obj = httpResultData;
		owner.handler.sendMessage(msg);
	}
}
