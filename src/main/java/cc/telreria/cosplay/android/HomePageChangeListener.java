package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs of HomeFragment for the page now showing and loads that page.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeFragment fragment;

	HomePageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateTabs(position);
	}

}
