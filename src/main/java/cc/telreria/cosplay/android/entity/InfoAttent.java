/*
 * Groups notification entries: a list called group, single fans and aPaper entries, and a type
 * string, each with plain accessors and a toString listing all four.
 */
package cc.telreria.cosplay.android.entity;

import java.util.ArrayList;

public class InfoAttent {
	private	ArrayList<MyNotification> group;
	/**
	 * The two single entries and the list start null; toString prints null for any that were never
	 * set.
	 */
	private MyNotification	fans ,aPaper;
	private String type;
	
	public MyNotification getFans() {
		return fans;
	}

	public ArrayList<MyNotification> getGroup() {
		return group;
	}
	public String getType() {
		return type;
	}
	public MyNotification getaPaper() {
		return aPaper;
	}

	

	public void setFans(MyNotification fans) {
		this.fans = fans;
	}

	public void setGroup(ArrayList<MyNotification> group) {
		this.group = group;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setaPaper(MyNotification aPaper) {
		this.aPaper = aPaper;
	}

	@Override
	public String toString() {
		return "InfoAttent [group=" + group + ", fans=" + fans + ", aPaper="
				+ aPaper + ", type=" + type + "]";
	}

}
