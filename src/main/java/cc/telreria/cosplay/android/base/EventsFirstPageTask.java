/*
 * Runs on a worker thread. It clears the controller's appending flag, requests the newest
 * user-timeline page, parses the reply with ExploreManager and passes the result to the
 * controller's handler. Any exception, whether from the network or from parsing, still posts a
 * message, so each run sends the handler one reply.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;

/**
 * Fetches the first user-timeline page, cursor "0", and posts the result as what 0 to the
 * controller's handler.
 */
class EventsFirstPageTask implements Runnable {

	final EventListController controller;

	EventsFirstPageTask(EventListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {

			// Cleared before the request, so when the handler receives this reply the controller
			// marks it as a first page rather than a continuation.
			controller.appending = false;

			// 从网上获取数据
			String jsonData = ApiService.getInstance().getUserTimeline("0");

			// 获得网络结果处理类
			HttpResultData result = ExploreManager.getInstance().fetchTagEvents(jsonData);


			// 向主线程中发送消息
			Message msg = controller.handler.obtainMessage();

			// 设置消息的代码
			msg.what = 0;

			// 设置消息的数据实体

			msg.obj = result;

			// 发送消息到handler
			controller.handler.sendMessage(msg);
		} catch (Exception e) {
			// On failure a result with parseJsonOK false reaches the handler's failure branch.
			controller.handler.obtainMessage(0, new HttpResultData()).sendToTarget();
			// Logged after the failure message has already been posted.
			e.printStackTrace();
		}
	}

}
