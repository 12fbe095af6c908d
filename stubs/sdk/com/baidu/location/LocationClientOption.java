// Stand-in for Baidu's location SDK LocationClientOption (obfuscated name p). The device stand-in
// reports Android's own fixes, so mode, coordinate type and GPS switch change nothing.
package com.baidu.location;

public class p {

	int scanSpan;

	/** setLocationMode */
	public void a(r mode) {
	}

	/** setCoorType */
	public void a(String type) {
	}

	/** setScanSpan, in milliseconds; below 1000 a start gives one location only. */
	public void a(int span) {
		scanSpan = span;
	}

	/** setOpenGps */
	public void a(boolean open) {
	}
}
