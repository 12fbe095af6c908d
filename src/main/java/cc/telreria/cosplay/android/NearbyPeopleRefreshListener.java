package cc.telreria.cosplay.android;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.e;

class NearbyPeopleRefreshListener implements com.handmark.pulltorefresh.library.m<GridView> {
    final NearbyPeopleFragment fragment;

    NearbyPeopleRefreshListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e<GridView> refreshView) {
        fragment.locationClient.b();
    }
}
