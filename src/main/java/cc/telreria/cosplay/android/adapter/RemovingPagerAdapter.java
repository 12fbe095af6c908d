/*
 * Pages through a list of views, using each view itself as its page object, so isViewFromObject is
 * a plain identity check. destroyItem removes the view found at the given position in the list,
 * not the object passed in.
 */
package cc.telreria.cosplay.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RemovingPagerAdapter extends PagerAdapter {

	public ArrayList<View> views;

	public RemovingPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is added at index 0 of the container, and the same view is returned as its key.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}
}
