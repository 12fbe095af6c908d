/*
 * Refreshes a pull-to-refresh scroll view's last-updated label from SetPreferences on every pull
 * event. The time under lastUpdatedKey is copied into the owning InfoMineManager's lastTime and
 * shown after last_updated. Here it is plain text, unlike the wrapped HTML labels that
 * setupScrollRefresh sets.
 */
package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.widget.ScrollView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

class PullScrollRefreshListener implements
		PullToRefreshBase.OnPullEventListener<ScrollView> {
	
	final InfoMineManager owner;

	private final Context activity;
	private final String lastUpdatedKey;
	private final PullToRefreshScrollView mPullRefreshScrollView;

	PullScrollRefreshListener(InfoMineManager owner, Context activity,
			String lastUpdatedKey, PullToRefreshScrollView mPullRefreshScrollView) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.lastUpdatedKey = lastUpdatedKey;
		this.mPullRefreshScrollView = mPullRefreshScrollView;
	}

	/**
	 * Runs for every state and direction, since none of the event arguments are checked.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

		SetPreferences manager = SetPreferences
				.getInstance(activity);
		owner.lastTime = manager
				.getLastTime(lastUpdatedKey);
		mPullRefreshScrollView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						TelreriaApplication.last_updated
								+ owner.lastTime);

	}
}
