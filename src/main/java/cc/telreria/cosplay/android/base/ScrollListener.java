/*
 * Shows contentLayout once the scroll view has scrolled at least headOffset and hides it
 * otherwise; with headOffset 300, scrollY 300 shows it and 299 hides it, keeping its space.
 */
package cc.telreria.cosplay.android.base;

import android.view.View;

import android.view.ViewTreeObserver;

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	final PersonPageView owner;

	ScrollListener(PersonPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChanged() {
		if (owner.scrollView.getScrollY() >= owner.headOffset) {
			owner.contentLayout.setVisibility(View.VISIBLE);
		} else {
			owner.contentLayout.setVisibility(View.INVISIBLE);
		}
	}
}
