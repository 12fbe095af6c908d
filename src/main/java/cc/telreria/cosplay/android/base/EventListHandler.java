/*
 * Runs on the UI thread and applies the results of EventListController's background loads. Every
 * message first ends the pull-to-refresh animation. Message 0 carries a followed-feed result and
 * message 1 a hot-feed result. Each records the load time, stores the result in the static
 * lastResult, and then either appends the rows or replaces that feed and points the adapter at it.
 * Failures show a timeout or generic failure toast and leave the displayed rows as they were.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class EventListHandler extends Handler {
	final EventListController controller;

	EventListHandler(EventListController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs for every what, including 20, so the spinner stops whether or not rows came
		// back.
		controller.refreshListView.onRefreshComplete();

		switch (msg.what) {
		case 0:
			// The time is saved before the result is checked, so a failed load is also recorded as
			// the last refresh.
			SetPreferences.getInstance(controller.activity).saveLastTime(
					controller.cacheKey);
			controller.loadDialog.dismiss();
			EventListController.lastResult = (HttpResultData) msg.obj;
			// A failed load-more clears its cursor, so pulling up again sends the request again.
			if (controller.appending && (EventListController.lastResult.errorCode != 0
					|| !EventListController.lastResult.parseJsonOK))
				controller.lastId = "";
			if ((EventListController.lastResult.errorCode == 0)
					&& EventListController.lastResult.parseJsonOK) {
				// The cast relies on result.obj holding an ArrayList<Events> whenever errorCode is
				// 0 and parsing succeeded.
				ArrayList<Events> eventsTemp = (ArrayList<Events>) EventListController.lastResult.obj;
				if (controller.appending) {
					// Rows are added to the list the adapter holds now. While a feed is showing,
					// that list is the same object as events or otherEvents, so that feed grows
					// too.
					controller.adapter.events.addAll(eventsTemp);
				} else {
					controller.events = eventsTemp;
					controller.adapter.events = controller.events;
					// An empty list shows the empty-state layout with a fixed message; any other
					// outcome hides it.
					if (controller.events != null
							&& controller.events.size() == 0) {
						controller.emptyText.setText("你还没有关注任何人物~");
						controller.noUserLayout.setVisibility(View.VISIBLE);
					} else {
						controller.noUserLayout.setVisibility(View.GONE);
					}
				}
				controller.adapter.notifyDataSetChanged();
			} else if (EventListController.lastResult.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(controller.activity,
						R.string.msg_http_error_timeout);
			} else
				ToastUtils.showToastResource(controller.activity,
						R.string.app_get_failure);
			break;
		case 1:
			SetPreferences.getInstance(controller.activity).saveLastTime(
					controller.cacheKey);
			controller.loadDialog.dismiss();
			EventListController.lastResult = (HttpResultData) msg.obj;
			// Works like case 0 for the hot feed: a failed append clears lastHotId, success fills
			// otherEvents, and the empty-state text comes from AppContact.APP_HOME_TAG.
			if (controller.appending && (EventListController.lastResult.errorCode != 0
					|| !EventListController.lastResult.parseJsonOK))
				controller.lastHotId = "";
			if ((EventListController.lastResult.errorCode == 0)
					&& EventListController.lastResult.parseJsonOK) {
				ArrayList<Events> eventsTemp = (ArrayList<Events>) EventListController.lastResult.obj;
				if (controller.appending) {
					controller.adapter.events.addAll(eventsTemp);
				} else {
					controller.otherEvents = eventsTemp;
					controller.adapter.events = controller.otherEvents;
					if (controller.otherEvents != null
							&& controller.otherEvents.size() == 0) {
						controller.emptyText.setText(AppContact.APP_HOME_TAG);
						controller.noUserLayout.setVisibility(View.VISIBLE);
					} else {
						controller.noUserLayout.setVisibility(View.GONE);
					}
				}
				controller.adapter.notifyDataSetChanged();
			} else if (EventListController.lastResult.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(controller.activity,
						R.string.msg_http_error_timeout);
			} else {
				ToastUtils.showToastResource(controller.activity,
						R.string.app_get_failure);
			}
			break;
		// Message 20 from the controller's guards reaches this branch and needs no other work.
		default:
			controller.refreshListView.onRefreshComplete();
		}
	}
}
