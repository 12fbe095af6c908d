/*
 * Shows a grid of chosen local pictures, each loaded from the file path stored under the "new"
 * key, followed by an add-picture cell. getCount adds that trailing cell. getView finds it by
 * letting items.get fail past the end of the list, and the catch block then draws the add button.
 * The cell whose path equals selectedUrl shows the cover mark. Both public fields are read again
 * on every getView call.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class AdjustmentAdapter extends BaseAdapter {

	// Rows of picked pictures; only the "new" entry, a file path, is read from each.
	public ArrayList<ContentValues> items;
	private LayoutInflater inflater;
	// Compared with each row's path to decide which cell shows the cover mark. It must be non-null
	// for picture cells to render as pictures, because a failing equals also lands in the
	// add-picture catch.
	public String selectedUrl;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public AdjustmentAdapter(Activity context,
			ArrayList<ContentValues> arrayList, String selectedUrl) {
		items = arrayList;
		displayOptions = TelreriaApplication.getOptions();
		inflater = LayoutInflater.from(context);
		this.selectedUrl = selectedUrl;
	}

	// One extra cell for adding a picture until six are chosen
	@Override
	public int getCount() {
		// The trailing add-picture cell is shown until exactly six items exist. For example, 3
		// items give 4 cells and 6 items give 6. Any other size gives size + 1, and no list gives the
		// add-picture cell alone.
		return items == null ? 1 : items.size() != 6 ? items.size() + 1 : 6;
	}

	@Override
	public Object getItem(int position) {
		// With no list, this returns a boxed 0 instead of a row.
		return items != null ? items.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every cell is inflated fresh and starts from the layout's
		// default visibilities.
		convertView = inflater.inflate(R.layout.adapter_adjustment_item, null);
		ImageView iv_demo = (ImageView) convertView.findViewById(R.id.iv_pic);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_demo
				.getLayoutParams();
		// Each picture is forced to a square of TAG_WIDTH on both sides.
		params.height = TelreriaApplication.TAG_WIDTH;
		params.width = TelreriaApplication.TAG_WIDTH;
		iv_demo.setLayoutParams(params);
		ImageView iv_coverset = (ImageView) convertView
				.findViewById(R.id.iv_coverset);
		TextView tv_adjustment = (TextView) convertView
				.findViewById(R.id.tv_adjustment);
		try {
			String url = items.get(position).getAsString("new");
			// The label is made visible before the load because the add-picture branch hides it.
			tv_adjustment.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + url, iv_demo, displayOptions);
			if (selectedUrl.equals(url)) {
				iv_coverset.setVisibility(View.VISIBLE);
			} else {
				iv_coverset.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Position past the list: show the add-picture cell
			tv_adjustment.setVisibility(View.GONE);
			iv_demo.setImageResource(R.drawable.img_photo_add);
			iv_coverset.setVisibility(View.GONE);
		}
		return convertView;
	}

}
