// Stand-in for the adapter base class of the com.custom.vg.list flowing tag list.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	/** The view showing the item at a position. */
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
