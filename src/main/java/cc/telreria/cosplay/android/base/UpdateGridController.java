/*
 * Owns the state of one pull-to-refresh event grid: the event list, the current page, the latest
 * reply and the handler that applies replies. The constructor binds the grid from the given root
 * view, installs the refresh labels and EventsRefreshListener, starts the first page load and then
 * attaches an EventListAdapter over the same list. Each load runs EventsLoadTask on a new thread,
 * with the page and message code passed to loadEvents.
 */
package cc.telreria.cosplay.android.base;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.EventListAdapter;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * A paged grid of events. Pulling down reloads page 0 and replaces the grid. Pulling up fetches
 * the next page and appends it.
 */
public class UpdateGridController {
	private View view;
	PullToRefreshGridView gridView;
	Activity activity;
	/**
	 * Shared by reference with the adapter built in the constructor, so changes to this list show
	 * in the grid once the adapter is notified.
	 */
	ArrayList<Events> events;
	/**
	 * Holds the page of the latest request. EventsRefreshListener resets it to 0 or adds 1 to it, and
	 * EventsHandler takes that 1 back when the pull-up failed.
	 */
	int page = 0;
	Handler handler = new EventsHandler(this);
	/**
	 * Written by EventsLoadTask on its worker thread and read by EventsHandler. Only the most
	 * recent reply is kept.
	 */
	HttpResultData result;

	EventListAdapter adapter;

	public UpdateGridController(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
		initViews();
		// The reply goes through the handler, so the adapter set up just below is expected to
		// exist by the time it is applied.
		loadEvents(page, 0);
		adapter = new EventListAdapter(events, activity);
		gridView.setAdapter(adapter);
	}

	private void initViews() {
		gridView = (PullToRefreshGridView) view.findViewById(R.id.hot_grid_view);
		// BOTH lets a pull-down reload page 0 and a pull-up fetch the next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		// Created before loadEvents and before the adapter, so both work on the same list.
		events = new ArrayList<Events>();
		InfoMineManager.getInstance().setupGridRefresh(gridView, activity,
				"BaseUpDate");
		// The listener receives the controller, so it can change page and call loadEvents.
		gridView.setOnRefreshListener(new EventsRefreshListener(this));
	}

	/**
	 * what is passed on as the message code: 0 replaces the grid and 1 appends to it. Without a
	 * network connection, only the refresh spinner is ended.
	 */
	public void loadEvents(int page, int what) {
		// Checked on the calling thread before any thread starts. In this case no message reaches
		// the handler.
		if (!(NetworkUtils.isNetworkAvailable(activity))) {
			ToastUtils.showNetUnavailableToast(activity);
			gridView.onRefreshComplete();
			return;
		}

		// The page and message code are taken as arguments at this moment, not read from the
		// fields later.
		Thread thread = new Thread(new EventsLoadTask(this, page,
				what));
		thread.start();
	}
}
