package cc.telreria.cosplay.android;

import android.content.Context;
import android.widget.ListView;

import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Both callbacks check the network first. Without it they call k() on the list and show the
 * no-network toast. a reloads with loadEvents(true), and b calls loadMoreEvents.
 */
class HomeUserRefreshListener implements OnRefreshListener2<ListView> {
	final HomeUserPage page;

	HomeUserRefreshListener(HomeUserPage page) {
		this.page = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新 上拉加载更多的监听处理
		if (NetworkUtils.isNetworkAvailable(page.activity3)) {
			page.loadEvents(true);
		} else {
			page.refreshListView.onRefreshComplete();
			ToastUtils.showNetUnavailableToast((Context) page.activity3);

		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新 上拉加载更多
		if (NetworkUtils.isNetworkAvailable(page.activity3)) {
			page.loadMoreEvents();
		} else {
			page.refreshListView.onRefreshComplete();
			ToastUtils.showNetUnavailableToast((Context) page.activity3);
		}
	}

}
