/*
 * Holds one phone contact for a letter-grouped list: the name and number shown, the character the
 * list is sorted and grouped by, and the head flag. Nothing is checked or derived here.
 */
package cc.telreria.cosplay.android.entity;

/**
 * A phone contact; head marks the first contact under its sort letter.
 */
public class Contact {

	private String name;
	private String number;
	private char sortKey;
	private boolean head;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public char getSortKey() {
		return sortKey;
	}

	public void setSortKey(char sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}
}
