/*
 * Loads one page of works for the current tag on a worker thread and posts the result in msg.obj
 * as what 2. It uses the page number on the activity and the sort type given when the runnable was
 * built.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

class TagDetailPageLoadRunnable implements Runnable {

    final TagDetailActivity activity;
    /**
     * This is fixed at construction, so a later change to activity.sortType does not affect a
     * runnable that already exists. TagDetailReloadRunnable reads activity.sortType instead.
     */
    private final int sortType;

    TagDetailPageLoadRunnable(TagDetailActivity activity, int sortType) {
        this.activity = activity;
        this.sortType = sortType;
    }

    @Override
    public void run() {
        if (StringUtils.isValid(activity.tagName)) {
            // Passes activity.page and this runnable's sortType. The result goes to handler case
            // 2 in msg.obj.
            HttpResultData results = ExploreManager.getInstance()
                    .queryTagPage(activity.tagName, activity.page, sortType, true);
            Message message = activity.handler.obtainMessage();
            message.what = 2;
            message.obj = results;
            activity.handler.sendMessage(message);
        } else {
            Logger.error("TagDetailActivity", "标签名字为空");
        }
    }

}
