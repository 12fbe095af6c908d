/*
 * Receives location fixes for the nearby-people fragment and hands each non-null fix to a new
 * background thread running NearbyLocationTask.
 */
package cc.telreria.cosplay.android;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class NearbyLocationListener implements BDLocationListener {
    final NearbyPeopleFragment fragment;

    public NearbyLocationListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is dropped silently, so no task starts and nothing reaches the fragment.
        if (location != null) {
            // Each fix gets its own thread, so fixes that arrive quickly can run their tasks at
            // the same time.
            new Thread(new NearbyLocationTask(this, location)).start();
        }
    }
}
