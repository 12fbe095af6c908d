/*
 * Carries the same rank, prerank, value and user data as Rank but without a nested Self, and is
 * the type Rank and Ranking use for their self entry.
 */
package cc.telreria.cosplay.android.entity;

public class Self {
	private String prerank, rank;
	/**
	 * Primitive int, 0 until setValue runs, while the two rank strings and userInfo start null.
	 */
	private int value;

	private UserInfo userInfo;

	public String getPrerank() {
		return prerank;
	}

	public String getRank() {
		return rank;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public int getValue() {
		return value;
	}

	public void setPrerank(String prerank) {
		this.prerank = prerank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "Self [value=" + value + ", prerank=" + prerank + ", rank="
				+ rank + ", userInfo=" + userInfo + "]";
	}

}
