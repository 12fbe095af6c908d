/*
 * Moves GroupActivity's viewPager to the page index fixed at construction whenever the bound view
 * is clicked.
 */
package cc.telreria.cosplay.android;

import android.view.View;

public class PageSwitchClickListener implements View.OnClickListener {
	private int index = 0;
	final GroupActivity activity;

	public PageSwitchClickListener(GroupActivity activity, int i) {
		this.activity = activity;
		index = i;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}

}
