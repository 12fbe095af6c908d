/*
 * Searches tags for a keyword on a worker thread through TagManager and then signals CreateTag's
 * handler. Unlike CreateTagHotTagsTask, whose message 2 carries its own result, this task leaves
 * the result on the screen object.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.TagManager;

/**
 * 创建标签，提交按钮。搜索开关
 */
class CreateTagSearchTask implements Runnable {

	/**
	 * Captured at construction, so later changes to tag.keyword don't affect this search.
	 */
	private final String keyword;
	final CreateTag tag;

	CreateTagSearchTask(CreateTag createTag, String keyword) {
		this.tag = createTag;
		this.keyword = keyword;
	}

	/**
	 * Stores the result in httpResultData before posting what 0.
	 */
	@Override
	public void run() {
		tag.httpResultData = TagManager.getInstance().searchTag(keyword);
		Message message = tag.handler.obtainMessage();
		message.what = 0;
		tag.handler.sendMessage(message);
	}

}
