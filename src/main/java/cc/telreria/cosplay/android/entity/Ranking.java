/*
 * A list of Rank rows plus the Self entry; ranks starts as an empty list, so getRanks never
 * returns null unless setRanks is given null.
 */
package cc.telreria.cosplay.android.entity;

import java.util.ArrayList;

public class Ranking {
	private ArrayList<Rank> ranks = new ArrayList<Rank>();

	private Self self;

	public ArrayList<Rank> getRanks() {
		return ranks;
	}

	public Self getSelf() {
		return self;
	}

	public void setRanks(ArrayList<Rank> ranks) {
		this.ranks = ranks;
	}

	public void setSelf(Self self) {
		this.self = self;
	}

	@Override
	public String toString() {
		return "Ranking [ranks=" + ranks + ", self=" + self + "]";
	}

}
