package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Pull-down restarts paging from page 0, and pull-up asks for the next page.
 */
class TagDetailRefreshListener implements OnRefreshListener2<ScrollView> {

	final TagDetailActivity activity;

	TagDetailRefreshListener(TagDetailActivity activity) {
		this.activity = activity;
	}

	// Pull down: reload everything from the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// lastPosition, page and hasMore go back to their start values before either load call reads
		// them.
		this.activity.adapter.lastPosition = 0;
		this.activity.page = 0;
		this.activity.hasMore = true;
		this.activity.loadData();
		this.activity.loadEvents(this.activity.sortType);
	}

	// Pull up: load the next page, or just finish when there is none
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A page of -1 means paging has ended, so no request is made and refreshView.onRefreshComplete() is called
		// instead.
		if (this.activity.page == -1) {
			this.activity.refreshView.onRefreshComplete();
		} else {
			this.activity.hasMore = false;
			++this.activity.page;
			this.activity.loadEvents(this.activity.sortType);
		}

	}
}
