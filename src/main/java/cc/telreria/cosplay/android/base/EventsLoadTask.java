/*
 * Fetches one events page on a worker thread, stores it in the controller's result field and posts
 * the given what to its handler. EventsHandler therefore reads controller.result rather than
 * msg.obj.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;

class EventsLoadTask implements Runnable {
	final UpdateGridController controller;
	private final int page;
	private final int messageWhat;

	EventsLoadTask(UpdateGridController controller, int page, int what) {
		this.controller = controller;
		this.page = page;
		this.messageWhat = what;
	}

	@Override
	public void run() {
		// Written before the message is sent, so the handler sees this result when it handles the
		// message.
		controller.result = ExploreManager.getInstance().fetchEventsPage(
				page);
		Message msg = controller.handler.obtainMessage();
		msg.what = messageWhat;
		controller.handler.sendMessage(msg);
	}
}
