package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.NearPeople;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class NearbyPeopleHandler extends Handler {
    final NearbyPeopleFragment fragment;

    NearbyPeopleHandler(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message closes the loading dialog if it is still up.
        if (fragment.loadDialog != null && fragment.loadDialog.isShowing()) {
            fragment.loadDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                fragment.gridView.onRefreshComplete();
                SetPreferences.getInstance(fragment.getActivity()).saveLastTime("ExplorePeopleNearbyFragment");
                // firstLoad is set back before stop(), so the next start, which comes from a pull
                // refresh, queries again.
                fragment.firstLoad = true;
                fragment.locationClient.stop();
                HttpResultData data = (HttpResultData) msg.obj;
                if (data.errorCode == 0 && data.parseJsonOK) {
                    fragment.nearbyPeople = (ArrayList<NearPeople>) data.obj;
                    // An empty or null list only shows a toast; the adapter keeps its previous
                    // people.
                    if (fragment.nearbyPeople == null || fragment.nearbyPeople.size() == 0) {
                        ToastUtils.showToastResource(fragment.getActivity(), R.string.app_no_data);
                    } else {
                        fragment.nearbyAdapter.people = fragment.nearbyPeople;
                        fragment.nearbyAdapter.notifyDataSetChanged();
                    }
                } else if (data.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                    ToastUtils.showToastResource(fragment.getActivity(), R.string.msg_http_error_timeout);
                    fragment.emptyText.setText(fragment.getString(R.string.msg_net_unavailable));
                } else {
                    // 获取失败
                    fragment.emptyText.setText(fragment.getString(R.string.msg_net_unavailable));
                    ToastUtils.showToastResource(fragment.getActivity(), R.string.app_get_failure);
                }
                break;
        }
    }
}
