/*
 * Handles a pull-to-refresh on IPraiseActivity's grid by clearing events and restarting at page 0.
 * This also lifts the -1 stop that IPraiseLoadMoreListener obeys.
 */
package cc.telreria.cosplay.android;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class IPraiseRefreshListener implements
		PullToRefreshBase.OnRefreshListener<GridView>
{

	final IPraiseActivity activity;

	IPraiseRefreshListener(IPraiseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView)
	{
		// Going back to page 0 makes the handler replace the adapter list instead of appending to
		// it.
		activity.events = new ArrayList<>();
		activity.pageIndex = 0;
		activity.fetchData();
	}

}
