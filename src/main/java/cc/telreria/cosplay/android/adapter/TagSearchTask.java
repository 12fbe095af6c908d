/*
 * Fetches the page for a tag name on the thread that PhotoAdapter.loadTagPhotos starts, and posts
 * the HttpResultData to the adapter's handler under the given what code.
 */
package cc.telreria.cosplay.android.adapter;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

class TagSearchTask implements Runnable {
    final PhotoAdapter adapter;
    private final int what;
    private final String tagName;

    TagSearchTask(PhotoAdapter photoadapter, String tagName, int what) {
        adapter = photoadapter;
        this.tagName = tagName;
        this.what = what;
    }

    @Override
    public void run() {
        // A name that fails isValid only logs, and the handler receives no message at all.
        if (StringUtils.isValid(tagName)) {
            HttpResultData httpresultdata = ExploreManager.getInstance().queryTagPage(tagName, 0, 0, false);
            // adapter.handler is assigned only by renderPhotos, so that call must come before this
            // task runs.
            Message message = adapter.handler.obtainMessage();
            message.what = what;
            message.obj = httpresultdata;
            adapter.handler.sendMessage(message);
        } else {
            Logger.log("ListAd", "\u6807\u7B7E\u540D\u5B57\u4E3A\u7A7A");
        }
    }
}
