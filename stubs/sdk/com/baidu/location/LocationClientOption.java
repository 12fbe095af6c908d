// Stand-in for Baidu's location SDK LocationClientOption. The device stand-in reports Android's own
// fixes, so mode, coordinate type and GPS switch change nothing.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	/** In milliseconds; below 1000 a start gives one location only. */
	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setOpenGps(boolean open) {
	}
}
