/*
 * Pairs a user with a position and an int distance for a nearby-people entry, using plain
 * accessors.
 */
package cc.telreria.cosplay.android.entity;

/**
 * 
* @ClassName: NearPeople 
* @Description:  (发现附近的人)
 */
public class NearPeople {
	/**
	 * Boxed Doubles stay null until set, so unboxing them to double throws NullPointerException;
	 * distance is a primitive int that starts at 0.
	 */
	private Double latitude,longitude;
	private int distance;
	private UserInfo userInfo;
	public int getDistance() {
		return distance;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	@Override
	public String toString() {
		return "NearPeople [latitude=" + latitude + ", longitude=" + longitude
				+ ", distance=" + distance + ", userInfo=" + userInfo + "]";
	}
	

}
