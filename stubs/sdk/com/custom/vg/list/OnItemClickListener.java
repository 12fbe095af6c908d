// Stand-in for the item-click listener of the com.custom.vg.list flowing tag list (obfuscated name f).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface f {

	void a(AdapterView<?> parent, View view, int position, long id);
}
