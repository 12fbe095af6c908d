// Stand-in for Baidu's location SDK LocationClient (obfuscated name k). A device stand-in: on start
// it hands its listeners the newest last location that Android's LocationManager knows from any
// provider (null when none is known), again every scan span until stopped.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class k {

	private final Context context;
	private final ArrayList<d> listeners = new ArrayList<d>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private p option = new p();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			for (d listener : new ArrayList<d>(listeners)) {
				listener.a(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
		}
	};

	public k(Context context) {
		this.context = context.getApplicationContext();
	}

	/** registerLocationListener */
	public void b(d listener) {
		listeners.add(listener);
	}

	/** setLocOption */
	public void a(p option) {
		this.option = option;
	}

	/** start; a start while started asks for a location at once. */
	public void b() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	/** stop */
	public void c() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest == null ? null : new BDLocation(newest.getLatitude(), newest.getLongitude());
	}
}
