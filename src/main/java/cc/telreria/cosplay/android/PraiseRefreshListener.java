/*
 * Drives praise paging from pull gestures. Pull-down resets activity.pageIndex to 0, pull-up adds
 * one to it, and each then starts a new PraiseLoadTask that reads the updated index.
 */
package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PraiseRefreshListener implements OnRefreshListener2<ListView> {

	final PraiseActivity activity;

	PraiseRefreshListener(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 0;
		new PraiseLoadTask(activity).execute(new String[] { "" });
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex += 1;
		new PraiseLoadTask(activity).execute(new String[] { "" });
	}

}
