/*
 * Keeps a pull-to-refresh grid's last-updated label current. On every pull event, whatever its
 * state or direction, it rereads the time stored under lastUpdatedKey. It copies that time into
 * the owning InfoMineManager's lastTime and shows it after last_updated on the label.
 * InfoMineManager.setupGridRefresh creates and attaches it.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.widget.GridView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

class PullGridRefreshListener implements
		PullToRefreshBase.OnPullEventListener<GridView> {

	final InfoMineManager owner;

	private final Context activity;
	private final String lastUpdatedKey;
	private final PullToRefreshGridView mPullRefreshGridView;

	PullGridRefreshListener(InfoMineManager owner, Context activity,
			String lastUpdatedKey, PullToRefreshGridView mPullRefreshGridView) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.lastUpdatedKey = lastUpdatedKey;
		this.mPullRefreshGridView = mPullRefreshGridView;
	}

	/**
	 * state and direction are ignored, so preferences are read on every pull event, not only when
	 * a refresh begins.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<GridView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

		SetPreferences manager = SetPreferences
				.getInstance(activity);
		owner.lastTime = manager
				.getLastTime(lastUpdatedKey);
		mPullRefreshGridView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						TelreriaApplication.last_updated
								+ owner.lastTime);

	}
}
