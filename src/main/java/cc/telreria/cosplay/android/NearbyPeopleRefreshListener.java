/*
 * Reacts to a pull-to-refresh gesture on the nearby-people grid by starting the fragment's
 * location client.
 */
package cc.telreria.cosplay.android;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyPeopleRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<GridView> {
    final NearbyPeopleFragment fragment;

    NearbyPeopleRefreshListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Refreshing only starts the location client here and does not end the refresh gesture
        // itself.
        fragment.locationClient.start();
    }
}
