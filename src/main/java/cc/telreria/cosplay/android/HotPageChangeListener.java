package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs of HotFragment for the page now showing.
 */
class HotPageChangeListener implements ViewPager.OnPageChangeListener {

	final HotFragment fragment;

	HotPageChangeListener(HotFragment fragment) {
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
		fragment.updateTabColor(position);
	}

}
