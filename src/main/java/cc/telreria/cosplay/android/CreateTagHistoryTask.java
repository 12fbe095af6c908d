/*
 * Reads saved search history on a worker thread into tag.historyKeywords, then posts message 1.
 * CreateTagHandler then fills the history list, but only when the history is non-empty.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.app.SetPreferences;

/**
 * 获取历史搜索标签
 */
class CreateTagHistoryTask implements Runnable {

	final CreateTag tag;

	CreateTagHistoryTask(CreateTag tag) {
		this.tag = tag;
	}

	@Override
	public void run() {
		tag.historyKeywords = SetPreferences.getInstance(tag.getApplicationContext()).readSearchHistory(tag.getApplicationContext());
		Message message = tag.handler.obtainMessage();
		message.what = 1;
		tag.handler.sendMessage(message);
	}

}
