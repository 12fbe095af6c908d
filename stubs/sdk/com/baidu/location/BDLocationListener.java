// Stand-in for Baidu's location SDK listener BDLocationListener (obfuscated name d).
package com.baidu.location;

public interface d {

	/** onReceiveLocation */
	void a(BDLocation location);
}
