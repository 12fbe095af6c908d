/*
 * Supplies the pages of the welcome ViewPager. Each page inflates an image and a join button.
 * instantiateItem adds the view to the container and returns that same view, which is why
 * isViewFromObject compares by identity and destroyItem can remove the object directly.
 */
package cc.telreria.cosplay.android;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter {

	final WelcomePageActivity activity;

	public ArrayList<Integer> imageIds;
	private LayoutInflater inflater;

	public WelcomePagerAdapter(WelcomePageActivity activity, ArrayList ids, Activity context) {
		this.activity = activity;
		this.imageIds = ids;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return imageIds != null ? imageIds.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.inflater.inflate(R.layout.viewpager_wl_itme, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
		Button buttonView = (Button) view.findViewById(R.id.btn_join_now);
		((ViewPager) container).addView(view);
		// The page count comes from imageIds, but the image comes from activity.guideImages, so
		// guideImages needs at least getCount() entries.
		imageView.setImageResource(this.activity.guideImages.get(position));
		// Only index 4, the fifth page, shows the join button; with five images, that is the last
		// page.
		if (position == 4) {
			buttonView.setVisibility(View.VISIBLE);
		} else {
			buttonView.setVisibility(View.GONE);
		}
		// The listener is set on every page, but only the visible button can be tapped.
		buttonView.setOnClickListener(new WelcomeJoinClickListener(this));
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
