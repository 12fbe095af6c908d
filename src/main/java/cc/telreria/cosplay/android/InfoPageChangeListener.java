/*
 * Keeps InfoFragment's radio buttons in step with its pager. Position 0 checks rb_attentions and
 * any other position checks rb_mine, and updateTabs runs afterwards. getView() must not be null
 * here, so a page change is handled only while the fragment's view exists.
 */
package cc.telreria.cosplay.android;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/**
 * Selects and restyles the tab of InfoFragment for the page now showing and loads that page.
 */
class InfoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final InfoFragment fragment;

	InfoPageChangeListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe moves the radio selection too, so a later tap on the other tab registers.
		((RadioGroup) fragment.getView().findViewById(R.id.radio_group_info))
				.check(position == 0 ? R.id.rb_attentions : R.id.rb_mine);
		fragment.updateTabs(position);
	}

}
