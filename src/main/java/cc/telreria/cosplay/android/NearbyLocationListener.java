package cc.telreria.cosplay.android;

import com.baidu.location.BDLocation;
import com.baidu.location.d;

public class NearbyLocationListener implements d {
    final NearbyPeopleFragment fragment;

    public NearbyLocationListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(BDLocation location) {
        if (location != null) {
            new Thread(new NearbyLocationTask(this, location)).start();
        }
    }
}
