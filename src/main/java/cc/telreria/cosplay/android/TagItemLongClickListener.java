/*
 * Returns true for every long press on a hot tag item, marking it handled, and takes no other
 * action.
 */
package cc.telreria.cosplay.android;

import android.view.View;
import android.widget.AdapterView;

import com.custom.vg.list.OnItemLongClickListener;

class TagItemLongClickListener implements OnItemLongClickListener {
	final HomeMessageHandler handler;

	TagItemLongClickListener(HomeMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;

	}

}
