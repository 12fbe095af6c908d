/*
 * Reacts to a pull on the grid. It resets the adapter's position marker, then reloads through the
 * owner when a network is available.
 */
package cc.telreria.cosplay.android.base;

import android.widget.GridView;

import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class HotRefreshListener implements OnRefreshListener<GridView> {

    final HotGridController owner;

    HotRefreshListener(HotGridController owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> v) {
        if (owner.adapter != null) {
            owner.adapter.lastPosition = 0;
        }
        if (NetworkUtils.isNetworkAvailable(owner.activity)) {
            owner.loadData();
        } else {
            ToastUtils.showNetUnavailableToast(owner.activity);
            // No load is started on this branch, so the refresh animation is ended here.
            owner.gridView.onRefreshComplete();
        }
    }
}
