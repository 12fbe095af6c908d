/*
 * Pull-to-refresh handler for the own-profile page, using the fragment's PersonPageView and the
 * application-wide user info. Pulling down resets to page 0, reloads the profile and saves the
 * refresh time. Pulling up fetches the next page only while hasMore is set.
 */
package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PersonalRefreshListener implements OnRefreshListener2<ScrollView> {

	final PersonalFragment fragment;

	PersonalRefreshListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Paging is reset before the reload so the next pull-up starts again after the first page.
		fragment.personalView.pageNumber = 0;
		fragment.personalView.hasMore = true;
		fragment.personalView.refreshUserInfo(TelreriaApplication.userInfo,
				SetPreferences
						.getInstance(fragment.getActivity()).getMyUserId());
		// The key is "PersonalFragment1", shared with the other-user refresh listener.
		SetPreferences.getInstance(fragment.getActivity()).saveLastTime(
				"PersonalFragment" + 1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (fragment.personalView.hasMore) {
			// Cleared before loading so another pull-up does not start a second load; paging
			// continues only once it is set true again.
			fragment.personalView.hasMore = false;
			// Pull-up uses the id from TelreriaApplication.userInfo, while pull-down uses the id
			// stored in SetPreferences.
			fragment.personalView
					.loadNextPage(TelreriaApplication.userInfo.getId());
		} else {
			fragment.personalView.refreshLayout.onRefreshComplete();
		}
	}

}
