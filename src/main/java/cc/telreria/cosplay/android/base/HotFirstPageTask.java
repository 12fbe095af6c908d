package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;

/**
 * Fetches the first tag-timeline page, cursor "0"; what 1 tells the handler this is tag data, not
 * user data.
 */
class HotFirstPageTask implements Runnable {

	final EventListController controller;

	HotFirstPageTask(EventListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			controller.appending = false;

			// 从网上获取数据
			String jsonData = ApiService.getInstance().getTagTimeline("0");

			// 获得网络结果处理类
			HttpResultData result = ExploreManager.getInstance().fetchTagEvents(jsonData);

			// The result keeps the parse outcome; any exception skips this message and the catch
			// posts a failed result instead.

			// 向主线程中发送消息
			Message msg = controller.handler.obtainMessage();

			// 设置消息的代码
			msg.what = 1;

			// 设置消息的数据实体

			msg.obj = result;

			// 发送消息到handler
			controller.handler.sendMessage(msg);
		} catch (Exception e) {
			controller.handler.obtainMessage(1, new HttpResultData()).sendToTarget();
			e.printStackTrace();
		}
	}

}
