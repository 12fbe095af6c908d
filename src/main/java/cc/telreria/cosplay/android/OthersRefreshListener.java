/*
 * Handles pull-to-refresh on another user's detail page through that page's PersonPageView.
 * Pulling down resets paging and reloads that user's profile. Pulling up loads the next page only
 * while more pages are allowed.
 */
package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class OthersRefreshListener implements OnRefreshListener2<ScrollView> {

	final OthersDetailsActivity activity;

	OthersRefreshListener(OthersDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Paging is reset before the reload so the first page is fetched again and a later pull-up
		// may continue.
		activity.personalView.pageNumber = 0;
		activity.personalView.hasMore = true;
		activity.personalView.refreshUserInfo(activity.userInfo, activity.userInfo.getId());

		// Records the refresh time under the key "PersonalFragment1", the same key the own-profile
		// refresh listener uses.
		SetPreferences
				.getInstance(activity.getApplicationContext()).saveLastTime(
						"PersonalFragment" + 1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (activity.personalView.hasMore) {
			// Cleared before the request, so a repeated pull-up takes the else branch instead of
			// starting another load.
			activity.personalView.hasMore = false;
			activity.personalView.loadNextPage(activity.userInfo.getId());
		} else {
			// With nothing more to load, only the refreshing state is ended.
			activity.personalView.refreshLayout.onRefreshComplete();
		}
	}

}
