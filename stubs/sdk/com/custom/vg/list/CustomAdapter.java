// Stand-in for the adapter base class of the com.custom.vg.list flowing tag list (obfuscated name a_2).
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

	/** The number of items. */
	public abstract int a();

	/** The item at a position. */
	public abstract Object a(int position);

	/** The view showing the item at a position. */
	public abstract View a(int position, View convertView, ViewGroup parent);
}
