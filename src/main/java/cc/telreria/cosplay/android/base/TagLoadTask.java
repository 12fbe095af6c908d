/*
 * Runs a tag search on a worker thread and posts the HttpResultData in msg.obj to the controller's
 * handler as message 0.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.TagManager;

class TagLoadTask implements Runnable {
	final TagListController controller;
	private final String tagName;

	TagLoadTask(TagListController controller, String name) {
		this.controller = controller;
		this.tagName = name;
	}

	@Override
	public void run() {
		HttpResultData result = TagManager.getInstance().searchTag(
				tagName);

		Message msg = controller.handler.obtainMessage();
		// TagListHandler acts only on what 0.
		msg.what = 0;
		msg.obj = result;
		controller.handler.sendMessage(msg);
	}
}
