package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.NearPeopleManager;
import cc.telreria.cosplay.android.http.HttpUtils;

import com.baidu.location.BDLocation;

import org.json.JSONException;

class NearbyLocationTask implements Runnable {
    final NearbyLocationListener listener;
    private final BDLocation bdLocation;

    NearbyLocationTask(NearbyLocationListener listener, BDLocation bdLocation) {
        this.listener = listener;
        this.bdLocation = bdLocation;
    }

    @Override
    public void run() {
        try {
            // 上报当前位置，首次加载时再查询周边的用户
            HttpUtils.post("http://api.photoapp.example/api/", ApiService.getInstance().updateLocation(bdLocation.getLongitude(),
                    bdLocation.getLatitude()));
            boolean firstLoad;
            // Checked and cleared together, so only one of two overlapping updates queries.
            synchronized (listener.fragment) {
                firstLoad = listener.fragment.firstLoad;
                listener.fragment.firstLoad = false;
            }
            // Later fixes stop after the report, so while the client keeps locating, only the
            // stored position is refreshed.
            if (firstLoad) {
                HttpResultData data = NearPeopleManager.getInstance().queryNearPeople(bdLocation.getLongitude(),
                        bdLocation.getLatitude());
                Message msg = listener.fragment.handler.obtainMessage();
                msg.what = 0;
                msg.obj = data;
                listener.fragment.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
