/*
 * Shows a list of strings one per row in the platform's one-line text layout. The caller owns the
 * public list and may swap or edit it. getCount treats a null list as empty, and getView reuses a
 * recycled row view when one is passed in.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One keyword (tag name or search history entry) per row.
 */
public class KeywordAdapter extends BaseAdapter {

	public ArrayList<String> keywords;
	private LayoutInflater inflater;

	public KeywordAdapter(ArrayList<String> keywords, Context context) {
		this.keywords = keywords;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list widget has no position to pass to getItem or
		// getView.
		return keywords == null ? 0 : keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below relies on simple_list_item_1 having a TextView as its root view.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(keywords.get(position));
		return convertView;
	}
}
