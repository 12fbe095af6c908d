/*
 * Acts only on page selection, passing the index unchanged to HotFragment.updateTabColor. Scroll
 * callbacks keep the empty defaults of SimpleOnPageChangeListener.
 */
package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs of HotFragment for the page now showing.
 */
class HotPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final HotFragment fragment;

	HotPageChangeListener(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateTabColor(position);
	}

}
