// Stand-in for the item-long-click listener of the com.custom.vg.list flowing tag list (obfuscated name g).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface g {

	boolean a(AdapterView<?> parent, View view, int position, long id);
}
