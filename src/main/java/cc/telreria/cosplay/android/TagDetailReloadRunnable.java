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
        // A blank tag name is only logged, and no message is sent.
        if (StringUtils.isValid(activity.tagName)) {
            // Same query with 0 and false. Handler case 4 applies the result only when offset is
            // 1.
            HttpResultData results = ExploreManager.getInstance()
                    .queryTagPage(activity.tagName, activity.page, 0, false);
            Message message = activity.handler.obtainMessage();
            message.what = 4;
            message.obj = results;
            activity.handler.sendMessage(message);
        } else {
            Logger.error("TagDetailActivity", "标签名字为空");
        }
    }

}
