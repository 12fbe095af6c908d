/*
 * Runs ExploreManager.fetchHotTags on a worker thread and passes its result to CreateTag's
 * handler. It shares that handler with CreateTagSearchTask, which signals with message 0.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

/**
 * 加载热搜标签
 */
class CreateTagHotTagsTask implements Runnable {

	final CreateTag tag;

	CreateTagHotTagsTask(CreateTag tag) {
		this.tag = tag;
	}

	/**
	 * The hot tag result travels in msg.obj rather than in a field, and is posted as what 2.
	 */
	@Override
	public void run() {
		HttpResultData resultData = ExploreManager.getInstance().fetchHotTags();
		Message message = tag.handler.obtainMessage();
		message.what = 2;
		message.obj = resultData;
		tag.handler.sendMessage(message);
	}

}
