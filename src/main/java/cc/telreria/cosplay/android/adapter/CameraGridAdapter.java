/*
 * Backs a grid of images for picking: each CameraEntity becomes a square tile whose picture loads
 * from its local file path, plus a badge that shows whether that path is selected and, if so, its
 * place in selectedPaths. getView reuses rows through the ViewHolder tag and then either draws the
 * fixed tile for an entry with id "-1" or loads the file and calls updateSelectBadge. Selection
 * state is read from the static TelreriaApplication.selectStatus map, keyed by the same path.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.CameraEntity;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.api.ExploreManager;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择相机列表的适配器
 */
public class CameraGridAdapter extends BaseAdapter {

	/**
	 * Read by getCount, getItem and getView; a null list gives an empty grid.
	 */
	public ArrayList<CameraEntity> entries;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Ordered selected paths; a tile's badge number comes from where its path sits here.
	 */
	public String[] selectedPaths;

	public CameraGridAdapter(Context context, ArrayList<CameraEntity> entries, String[] selectedPaths) {
		this.entries = entries;
		this.selectedPaths = selectedPaths;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// These options are built here instead of taken from TelreriaApplication. The same
		// img_pic_deflut drawable fills all three drawable slots. RGB_565 uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_pic_deflut)
				.showImageForEmptyUri(R.drawable.img_pic_deflut)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.img_pic_deflut).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(1000))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return entries != null ? entries.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the Integer 0 rather than an entry.
		return entries != null ? entries.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gride_view_item, null);
			viewHolder.iv_one = (ImageView) convertView
					.findViewById(R.id.image_view);
			viewHolder.tv_three = (TextView) convertView
					.findViewById(R.id.btn_select);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.iv_one
					.getLayoutParams();
			// Sets both sides to TelreriaApplication.TAG_WIDTH so every tile is square; done only
			// when inflating, since reused views keep these params.
			param.height = TelreriaApplication.TAG_WIDTH;
			param.width = TelreriaApplication.TAG_WIDTH;
			viewHolder.iv_one.setLayoutParams(param);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CameraEntity entry = entries.get(position);
		// An entry with id "-1" gets the fixed drawable and no badge instead of a file image.
		if (entry.getId().equals("-1")) {
			viewHolder.iv_one
					.setImageResource(R.drawable.img_event_join_defalut);
			viewHolder.tv_three.setVisibility(View.GONE);
		} else {
			String path = entry.getPath();
			imageLoader.displayImage("file://" + path,
					viewHolder.iv_one, options);
			updateSelectBadge(viewHolder, path);
		}
		return convertView;
	}

	private void updateSelectBadge(ViewHolder vh, String path) {
		// Made visible first because a recycled view may come from a "-1" tile whose badge was set
		// to GONE.
		vh.tv_three.setVisibility(View.VISIBLE);
		if (TelreriaApplication.selectStatus.get(path)) {
			vh.tv_three.setBackgroundResource(R.drawable.img_select_bg);
			// The badge shows one more than indexOfMatch returns, so a result of 0 shows "1" and a
			// result of 2 shows "3".
			final int selectionIndex = ExploreManager.getInstance().indexOfMatch(path, selectedPaths) + 1;
			vh.tv_three.setText(new StringBuilder().append(selectionIndex).toString());
		} else {
			vh.tv_three.setBackgroundResource(R.drawable.img_select_default);
			// Cleared so a recycled badge does not keep another tile's number.
			vh.tv_three.setText("");
		}
	}
}
