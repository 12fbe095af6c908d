/*
 * Connects the pull gestures on TopExploreFragment's list to ranking loads for the current tab.
 * Before each load it sets the fragment's refreshMode and page counter, so RankingHandler knows
 * whether to replace or append rows.
 */
package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

/**
 * Pull-down sets refreshMode 1 and reloads page 0 of the current tab. Pull-up sets refreshMode 2
 * and requests the next page. When offline, each shows the network toast and calls
 * onRefreshComplete() instead of loading.
 */
class RankingRefreshListener implements
		OnRefreshListener2<ListView> {

	final TopExploreFragment fragment;

	RankingRefreshListener(TopExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Checked here as well as in loadRanking so that, when offline, the pull animation can be
		// ended; loadRanking alone would only toast.
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.refreshMode = 1;
			switch (fragment.tabIndex) {
			case 0:
				fragment.weekPage = 0;
				// The tab index serves as both the period and the message what.
				fragment.loadRanking(fragment.tabIndex, fragment.weekPage, 0);
				break;
			case 1:
				fragment.monthPage = 0;
				fragment.loadRanking(fragment.tabIndex, fragment.monthPage, 1);
				break;
			case 2:
				fragment.totalPage = 0;
				fragment.loadRanking(fragment.tabIndex, fragment.totalPage, 2);
				break;
			}
		} else {
			fragment.refreshList.onRefreshComplete();
			ToastUtils.showNetUnavailableToast(fragment.getActivity());
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike pull-down, mode 2 is set before the network check, so it is set even when
		// offline.
		fragment.refreshMode = 2;
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			switch (fragment.tabIndex) {
			case 0:
				// The counter advances before the request. For example, once week pages 0 and 1
				// are loaded, weekPage is 1 and this asks for page 2.
				fragment.weekPage++;
				fragment.loadRanking(fragment.tabIndex, fragment.weekPage, 0);
				break;
			case 1:
				fragment.monthPage++;
				fragment.loadRanking(fragment.tabIndex, fragment.monthPage, 1);
				break;
			case 2:
				fragment.totalPage++;
				fragment.loadRanking(fragment.tabIndex, fragment.totalPage, 2);
				break;
			}
		} else {
			fragment.refreshList.onRefreshComplete();
			ToastUtils.showNetUnavailableToast(fragment.getActivity());
		}

	}

}
