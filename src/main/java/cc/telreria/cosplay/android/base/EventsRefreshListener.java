/*
 * Turns grid pull gestures into page loads. Pull-down reloads from page 0 with what 0, so the grid
 * is replaced; pull-up asks for the next page with what 1, so it is appended. Without network the
 * listener shows a toast, ends the refresh at once and leaves page unchanged.
 */
package cc.telreria.cosplay.android.base;

import android.widget.GridView;

import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EventsRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final UpdateGridController controller;

	EventsRefreshListener(UpdateGridController controller) {
		this.controller = controller;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (NetworkUtils.isNetworkAvailable(controller.activity)) {
			controller.page = 0;
			controller.loadEvents(controller.page, 0);
		} else {
			ToastUtils.showNetUnavailableToast(controller.activity);
			// No load starts on this path, so no handler message will come to stop the spinner; it
			// is stopped here.
			controller.gridView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (NetworkUtils.isNetworkAvailable(controller.activity)) {
			// The page number advances before the request is made, and EventsHandler lowers it
			// again when the request fails.
			controller.page += 1;
			controller.loadEvents(controller.page, 1);
		} else {
			ToastUtils.showNetUnavailableToast(controller.activity);
			controller.gridView.onRefreshComplete();
		}
	}
}
