/*
 * Fetches details for activity.tagName on a worker thread through TagManager. The HttpResultData
 * is posted as what 3, where the handler stores it and fills the tag header.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

class TagDetailInfoRunnable implements Runnable {

    final TagDetailActivity activity;

    TagDetailInfoRunnable(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpResultData results = TagManager.getInstance().fetchTagDetails(activity.tagName);
        Message message = activity.handler.obtainMessage();
        message.obj = results;
        message.what = 3;
        activity.handler.sendMessage(message);
    }

}
