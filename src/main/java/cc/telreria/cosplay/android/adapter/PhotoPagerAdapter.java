/*
 * Pages through photos full screen: instantiateItem builds a new PhotoView per page, loads the
 * pic's large URL into it and adds it to the pager, and destroyItem removes it again. The view
 * itself is the page key, which is why isViewFromObject compares by identity. Every page gets a
 * PhotoTapListener on this adapter, so all pages share one barsHidden flag and one pair of bars.
 */
package cc.telreria.cosplay.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Pic;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {


	public ArrayList<Pic> photos;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout bottomBar;
	RelativeLayout topBar;
	/**
	 * Current bar state, read and flipped by PhotoTapListener; its start value must match the
	 * bars' real visibility.
	 */
	boolean barsHidden;

	public PhotoPagerAdapter(ArrayList<Pic> photos, LinearLayout bottomBar, RelativeLayout topBar, boolean barsHidden) {
		this.photos = photos;
		options = TelreriaApplication.getOptions();
		this.bottomBar = bottomBar;
		this.topBar = topBar;
		this.barsHidden = barsHidden;
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}

	public View createPhotoView(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		String path = photos.get(position).getUrl_large();
		imageLoader.displayImage(path, photoView, options);
		// PagerAdapter expects instantiateItem to add the page view itself; the returned object
		// only serves as the key.
		container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
