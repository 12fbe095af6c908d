/*
 * Runs on the worker thread that loadSquareData starts, fetches square pictures through
 * ExploreManager and posts the result as message 1, where the handler dismisses the load dialog
 * and shows the images.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

/**
 * loading images for home square page
 * 
 */
class SquareDataLoader implements Runnable {
	final HomeSquareController home;

	SquareDataLoader(HomeSquareController home) {
		this.home = home;
	}

	@Override
	public void run() {
		HttpResultData result = ExploreManager.getInstance().fetchSquarePics();

		// json解析的数据封装到Message的Obj中
		Message msg = home.handler.obtainMessage();
		msg.what = 1;
		msg.obj = result;
		home.handler.sendMessage(msg);
	}

}
