/*
 * Keeps a pull-to-refresh list's last-updated label in step with the time stored under
 * lastUpdatedKey. On every pull event it rereads that time from SetPreferences and writes it into
 * the owning InfoMineManager's shared lastTime. It then sets the label to last_updated followed by
 * it. InfoMineManager.setupListRefresh creates and attaches it.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.widget.ListView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class PullListRefreshListener implements
		PullToRefreshBase.OnPullEventListener<ListView> {
	final InfoMineManager owner;

	private final Context activity;
	private final String lastUpdatedKey;
	private final PullToRefreshListView mPullRefreshListView;

	PullListRefreshListener(InfoMineManager owner, Context activity,
			String lastUpdatedKey, PullToRefreshListView mPullRefreshListView) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.lastUpdatedKey = lastUpdatedKey;
		this.mPullRefreshListView = mPullRefreshListView;
	}

	/**
	 * The event arguments are unused; the same reread and label update happen for any state or
	 * direction.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

		SetPreferences manager = SetPreferences
				.getInstance(activity);
		owner.lastTime = manager
				.getLastTime(lastUpdatedKey);
		mPullRefreshListView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						TelreriaApplication.last_updated
								+ owner.lastTime);

	}
}
