package cc.telreria.cosplay.android;

import android.widget.ListView;

import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Both callbacks check the network first. Without it they call onRefreshComplete() on the list
 * and show the no-network toast. A pull-down reloads with loadHotEvents(true), and a pull-up calls
 * loadMoreHot.
 */
class HomeTagRefreshListener implements OnRefreshListener2<ListView> {
	final HomeTagPage page;

	HomeTagRefreshListener(HomeTagPage page) {
		this.page = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新 上拉加载更多的监听处理
		if (NetworkUtils.isNetworkAvailable(page.activity)) {
			page.loadHotEvents(true);
		} else {
			page.refreshListView.onRefreshComplete();
			ToastUtils.showNetUnavailableToast(page.activity);

		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新 上拉加载更多
		if (NetworkUtils.isNetworkAvailable(page.activity)) {
			page.loadMoreHot();
		} else {
			page.refreshListView.onRefreshComplete();
			ToastUtils.showNetUnavailableToast(page.activity);
		}
	}

}
