/*
 * The worker-thread counterpart of EventsFirstPageTask for the next page. It sets the appending
 * flag, fetches the timeline after controller.lastId, parses it and posts it as one message.
 * lastId is read when the request is built, so it must already hold the previous page's value
 * before this task starts. A failed fetch or parse posts an empty HttpResultData instead, so the
 * handler still receives one reply.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;

/**
 * Continues the user timeline from controller.lastId with appending true, posting as what 0 like
 * EventsFirstPageTask.
 */
class EventsLoadMoreTask implements Runnable {


    /**
     * Shared with EventsFirstPageTask. Both tasks write the same appending flag and post to the
     * same handler.
     */
    final EventListController controller;

    EventsLoadMoreTask(EventListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {

            // Set before the network call, so the flag holds even if the request throws and the
            // failed result follows.
            controller.appending = true;

            //从网上获取数据
            String jsonData = ApiService.getInstance().getUserTimeline(controller.lastId);
            //获得网络结果处理类
            HttpResultData result = ExploreManager.getInstance().fetchTagEvents(jsonData);


            //向主线程中发送消息
            Message msg = controller.handler.obtainMessage();

            //设置消息的代码
            msg.what = 0;

            //设置消息的数据实体

            msg.obj = result;

            //发送消息到handler
            controller.handler.sendMessage(msg);
        } catch (Exception e) {
            // Failure uses the same code 0 as success, so the handler tells the two apart only by
            // the result's contents.
            controller.handler.obtainMessage(0, new HttpResultData()).sendToTarget();
            e.printStackTrace();
        }
    }

}
