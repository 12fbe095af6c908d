/*
 * Feeds hot tag names to a CustomAdapter-based view. Each item is a map whose "name" entry is
 * shown as the tag text. Rows are recycled through a HotTagViewHolder kept as the view's tag, so
 * the layout is inflated only when no recycled view is passed in.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;

import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HotTagAdapter extends CustomAdapter {

	public ArrayList<HashMap<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;

	public HotTagAdapter(Context context,
			ArrayList<HashMap<String, Object>> arrayList) {
		this.context = context;
		this.items = arrayList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list, the position itself is returned as the item.
		return items != null ? items.get(position) : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotTagViewHolder holder;
		if (convertView == null) {
			holder = new HotTagViewHolder(this);
			convertView = inflater.inflate(R.layout.hot_tag_adapter, null);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.tv_hot_tag);
			convertView.setTag(holder);
		} else {
			holder = (HotTagViewHolder) convertView.getTag();
		}
		// The "name" value must be a String, or the cast throws.
		String name = (String) items.get(position).get("name");
		holder.tagText.setText(name);
		return convertView;
	}

}
