/*
 * Acts only on page selection, passing the new index to SearchActivity.updateState. Scroll
 * callbacks keep the empty defaults of SimpleOnPageChangeListener.
 */
package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs of SearchActivity for the page now showing.
 */
class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final SearchActivity activity;

	SearchPageChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateState(position);
	}

}
