/*
 * Drives a pull-to-refresh list that shows one of two feeds, a followed feed kept in events and a
 * hot feed kept in otherEvents, through one PhotosAdapter whose events list is swapped between
 * them. Loads run on new threads, and their results come back to EventListHandler on the UI
 * thread, which fills the lists and ends the refresh. Message 20 only ends the refresh. initView
 * must run before any load method, because it creates the lists, the dialog and the adapter.
 */
package cc.telreria.cosplay.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.PhotosAdapter;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class EventListController {
	public PullToRefreshListView refreshListView;
	private ListView listView;
	Activity activity;
	public PhotosAdapter adapter;
	ArrayList<Events> events;
	ArrayList<Events> otherEvents;
	/**
	 * When true, EventListHandler adds returned rows to the adapter's current list; when false it
	 * replaces the feed and points the adapter at it.
	 */
	public boolean appending = false;
	Handler handler = new EventListHandler(this);
	public static EventListController instance = null;
	/**
	 * Static, so the most recent result handled by EventListHandler is shared by every controller
	 * instance.
	 */
	public static HttpResultData lastResult;
	/**
	 * Holds the last row id seen by the previous load-more. If the last row id is unchanged, no
	 * new rows have arrived, so no request is sent. EventListHandler clears it when that load-more
	 * failed.
	 */
	String lastId;
	/**
	 * Cursor for the hot feed, used like lastId. loadHotEvents resets it to an empty string, so
	 * the next hot load-more sends unless the last row id is itself empty.
	 */
	String lastHotId;
	LoadDialog loadDialog;
	RelativeLayout noUserLayout;
	TextView emptyText;
	/**
	 * Key under which EventListHandler saves the load time through SetPreferences; it is also
	 * passed to setupListRefresh.
	 */
	String cacheKey;

	/**
	 * Without network, or with an empty list, there is no last row to page from, so message 20 is
	 * posted only to stop the pull-up spinner.
	 */
	public void loadMoreEvents() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showNetUnavailableToast(activity);
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
			return;
		}
		if (adapter.getCount() == 0) {
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
			return;
		}
		// The cursor is the id of the adapter's last row, taken from whichever feed the adapter
		// shows now. Example: after loadEvents, lastId is "0" and the last row id is "57", so a
		// request is sent and lastId becomes "57". A second pull-up before new rows arrive finds
		// "57" again and only ends the refresh.
		String loadedId = adapter.events.get(adapter.getCount() - 1).getId();
		if (loadedId.equals(lastId)) {
			// nothing new since the last request; only end the refresh
			lastId = loadedId;
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
		} else {
			lastId = loadedId;
			// The dialog is shown only on this path. EventListHandler dismisses it in cases 0 and
			// 1, not for message 20.
			loadDialog.show();
			Thread thread = new Thread(new EventsLoadMoreTask(this));
			thread.start();
		}
	}

	public void updateAdapter(int commentCount) {
		adapter.updateCommentCount(commentCount);
	}

	/**
	 * Call this first. Mode.BOTH enables both pull-down refresh and pull-up load-more on the list.
	 */
	public void initView(Activity activity, View view, String cacheKey) {
		this.cacheKey = cacheKey;
		noUserLayout = (RelativeLayout) view.findViewById(R.id.rl_home_nouser);
		emptyText = (TextView) view.findViewById(R.id.tv_nodata);
		events = new ArrayList<Events>();
		otherEvents = new ArrayList<Events>();
		this.activity = activity;
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mylv_home_content);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		this.loadDialog = new LoadDialog(activity);
		// The adapter starts on the events list, so the followed feed shows until a hot load swaps
		// otherEvents in.
		adapter = new PhotosAdapter(activity, events, 0);
		listView.setAdapter(adapter);
		InfoMineManager.getInstance().setupListRefresh(refreshListView,
				activity, cacheKey);
	}

	/**
	 * Fetches the first page when nothing is cached or refresh is true. Otherwise it only points
	 * the adapter back at the cached events list, so switching back from the hot feed sends no
	 * request.
	 */
	public void loadEvents(boolean refresh) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showNetUnavailableToast(activity);
			return;
		}
		if ((events.size() == 0) || refresh) {
			// During a pull-down the list already shows its own spinner, so the dialog is shown
			// only for a non-refresh first load.
			if (!refresh)
				loadDialog.show();
			// Replaces the old cursor with "0", so the next load-more is compared against "0"
			// instead of a row id from before this reload.
			lastId = "0";
			Thread thread = new Thread(new EventsFirstPageTask(this));
			thread.start();
		} else {
			adapter.events = events;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same guards and cursor check as loadMoreEvents, but with lastHotId, and it shows no
	 * loading dialog.
	 */
	public void loadMoreHot() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showNetUnavailableToast(activity);
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
			return;
		}
		if (adapter.getCount() == 0) {
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
			return;
		}
		String loadedId = adapter.events.get(adapter.getCount() - 1).getId();
		if (loadedId.equals(lastHotId)) {
			lastHotId = loadedId;
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
		} else {
			lastHotId = loadedId;
			Thread thread = new Thread(new HotLoadMoreTask(this));
			thread.start();
		}
	}

	public void loadHotEvents(boolean refresh) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showNetUnavailableToast(activity);
			return;
		}
		// Cleared on every call, including when only the cached hot list is shown again.
		lastHotId = "";
		if (otherEvents.size() == 0 || refresh) {
			if (!refresh)
				loadDialog.show();
			Thread thread = new Thread(new HotFirstPageTask(this));
			thread.start();
		} else {
			adapter.events = otherEvents;
			adapter.notifyDataSetChanged();
		}
	}
}
