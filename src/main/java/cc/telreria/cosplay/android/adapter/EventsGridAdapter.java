/*
 * Fills a grid with one square cover image per event. getView inflates and sizes a cell only when
 * no recycled view is given, and keeps the image in a ViewHolder stored as the view's tag. Every
 * bind calls loadCover, which reads the event's first picture. It also raises lastPosition to the
 * highest position bound so far.
 */
package cc.telreria.cosplay.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventsGridAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument. A null list makes getCount return 0.
	 */
	public List<Events> events = new ArrayList<Events>();
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Highest position bound so far; it only grows. For example, binding 0 to 5 and then 2 leaves
	 * it at 5.
	 */
	public int lastPosition = 0;

	public EventsGridAdapter(Activity context, List<Events> events) {
		this.events = events;
		inflater = LayoutInflater.from(context);
		displayOptions = TelreriaApplication.getOptions();
	}

	private void loadCover(ImageView iv, Events item) {
		// Only the first picture is considered, and only when it is flagged as the cover; otherwise
		// the cell shows the empty image. The list must be non-empty.
		ArrayList<Pic> list = item.getPic();
		Pic pic;
		pic = list.get(0);
		String imgUrl = pic.getCover() ? pic.getUrl() : null;
		imageLoader.displayImage(imgUrl, iv, displayOptions);
	}

	@Override
	public int getCount() {
		return events != null ? events.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list, this returns a boxed 0 instead of an event.
		return events != null ? events.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The square sizing happens only on first inflation. Recycled cells keep it because
		// TAG_WIDTH is the same for all of them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.events_gride_item, null);
			holder.iv_one = (ImageView) convertView.findViewById(R.id.iv);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_one
					.getLayoutParams();
			params.height = TelreriaApplication.TAG_WIDTH;
			params.width = TelreriaApplication.TAG_WIDTH;
			holder.iv_one.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Covers are loaded at every position, also below the last one loaded
		Events item = events.get(position);
		loadCover(holder.iv_one, item);
		lastPosition = Math.max(lastPosition, position);
		return convertView;
	}

}
