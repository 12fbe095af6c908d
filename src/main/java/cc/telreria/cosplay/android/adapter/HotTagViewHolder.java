/*
 * Holds the tag TextView of one recycled row and the adapter that built it.
 */
package cc.telreria.cosplay.android.adapter;

import android.widget.TextView;

public class HotTagViewHolder {
	public TextView tagText;
	final HotTagAdapter adapter;

	public HotTagViewHolder(HotTagAdapter controller) {
		this.adapter = controller;
	}
}
