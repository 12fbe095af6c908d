/*
 * Queries the current tag's works again on a worker thread and posts them as what 4, which the
 * handler uses to replace the whole list.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

class TagDetailReloadRunnable implements Runnable {

    final TagDetailActivity activity;

    TagDetailReloadRunnable(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (StringUtils.isValid(activity.tagName)) {
            // The first page in the current sort order. Handler case 4 applies the result only
            // when offset is 1, which reloadData sets.
            HttpResultData results = ExploreManager.getInstance()
                    .queryTagPage(activity.tagName, activity.page, activity.sortType, false);
            Message message = activity.handler.obtainMessage();
            message.what = 4;
            message.obj = results;
            activity.handler.sendMessage(message);
        } else {
            Logger.error("TagDetailActivity", "标签名字为空");
        }
    }

}
