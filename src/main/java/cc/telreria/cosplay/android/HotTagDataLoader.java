/*
 * Runs on the worker thread that loadHotTags starts, fetches hot tags through ExploreManager and
 * posts the result to the controller's handler as message 2, which fills the tag list.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

/**
 * load hot tags
 * 
 */
class HotTagDataLoader implements Runnable {
	final HomeSquareController home;

	HotTagDataLoader(HomeSquareController home) {
		this.home = home;
	}

	@Override
	public void run() {
		HttpResultData rData = ExploreManager.getInstance().fetchHotTags();
		// json解析的数据封装到Message的Obj中
		Message msg = home.handler.obtainMessage();
		msg.what = 2;
		msg.obj = rData;
		home.handler.sendMessage(msg);
	}
}
