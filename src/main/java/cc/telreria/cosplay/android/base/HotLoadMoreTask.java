package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;

/**
 * Tag-timeline counterpart of EventsLoadMoreTask: the cursor is controller.lastHotId, not lastId, and
 * the message code is 1.
 */
class HotLoadMoreTask implements Runnable {

	final EventListController controller;

	HotLoadMoreTask(EventListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			
			controller.appending = true;
			
			//从网上获取数据
			String jsonData = ApiService.getInstance().getTagTimeline(
					controller.lastHotId);
			//获得网络结果处理类
			HttpResultData result = ExploreManager.getInstance().fetchTagEvents(
					jsonData);

			// Only reached when both calls returned; an exception instead posts a failed result.

			//向主线程中发送消息
			Message msg = controller.handler.obtainMessage();
			
			//设置消息的代码
			msg.what = 1;
			
			//设置消息的数据实体

			msg.obj = result;
			
			//发送消息到handler
			controller.handler.sendMessage(msg);
		} catch (Exception e) {
			controller.handler.obtainMessage(1, new HttpResultData()).sendToTarget();
			e.printStackTrace();
		}
	}

}
