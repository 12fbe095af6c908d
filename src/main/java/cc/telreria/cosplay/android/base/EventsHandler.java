/*
 * Applies UpdateGridController's page results on the UI thread. The result is read from
 * controller.result, which the loading task writes before it posts, and not from the message.
 * Message 0 replaces the adapter's list and message 1 appends to it.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class EventsHandler extends Handler {
	final UpdateGridController controller;

	EventsHandler(UpdateGridController controller) {
		this.controller = controller;
	}

	// what 0 replaces the list, what 1 appends the next page
	private void updateEvents(int what) {
		// Reached only on success, so only successful loads update the time saved under this fixed
		// key.
		SetPreferences.getInstance(controller.activity).saveLastTime("BaseUpDate");
		switch (what) {
		case 0:
			controller.events = (ArrayList<Events>) controller.result.obj;
			// A null or empty page leaves the adapter untouched, so a refresh that returns no rows
			// keeps the old grid.
			if ((controller.events != null)
					&& (controller.events.size() != 0)) {
				controller.adapter.events = controller.events;
				controller.adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			// controller.events now holds only the new page, while the adapter's list keeps every
			// page appended so far.
			controller.events = (ArrayList<Events>) controller.result.obj;
			if ((controller.events != null)
					&& (controller.events.size() != 0)) {
				controller.adapter.events.addAll(controller.events);
				controller.adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Stops the spinner before anything else, on success and on failure.
		controller.gridView.onRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (msg.what == 1 && (controller.result.errorCode != 0 || !controller.result.parseJsonOK))
			controller.page -= 1;
		if ((controller.result.errorCode == 0)
				&& controller.result.parseJsonOK)
			updateEvents(msg.what);
		else if (controller.result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
			ToastUtils.showToastResource(controller.activity,
					R.string.msg_http_error_timeout);
		} else
			ToastUtils.showToastResource(controller.activity,
					R.string.app_get_failure);
	}
}
