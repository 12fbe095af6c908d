// Stand-in for Baidu's location SDK LocationClientOption.LocationMode (obfuscated name r).
package com.baidu.location;

public enum r {
	Hight_Accuracy
}
