// Stand-in for the item-long-click listener of the com.custom.vg.list flowing tag list.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {

	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
