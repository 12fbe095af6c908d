/*
 * One leaderboard row: prerank and rank as strings, an int value, the user and a nested Self
 * entry, all with plain accessors.
 */
package cc.telreria.cosplay.android.entity;

public class Rank {
	/**
	 * Both ranks are strings, so comparing or sorting them numerically needs parsing first; value
	 * is a primitive int that starts at 0.
	 */
	private String prerank, rank;
	private int value;
	private Self self;
	private UserInfo userInfo;

	public Self getSelf() {
		return self;
	}

	public String getPrerank() {
		return prerank;
	}

	public String getRank() {
		return rank;
	}

	public int getValue() {
		return value;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setSelf(Self self) {
		this.self = self;
	}

	public void setPrerank(String prerank) {
		this.prerank = prerank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "Ranking [self=" + self + ", value=" + value + ", prerank="
				+ prerank + ", rank=" + rank + ", userInfo=" + userInfo + "]";
	}

}
