/*
 * Acts only on page selection, passing the new position straight to HomeFragment.updateTabs.
 * Scroll callbacks keep the empty defaults of SimpleOnPageChangeListener.
 */
package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs of HomeFragment for the page now showing and loads that page.
 */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final HomeFragment fragment;

	HomePageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateTabs(position);
	}

}
