/*
 * On confirm, removes the clicked view from addTabLayout and removes the tag value whose id is
 * stored in that view's tag.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;
import android.view.View;

class AddTabDeleteConfirmListener implements DialogInterface.OnClickListener {

	final AddTabDeleteClickListener parent;

	private final View view;

	AddTabDeleteConfirmListener(AddTabDeleteClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.addTabLayout.removeView(view);
		// The tag must be the Integer id set when the tag was placed; a missing tag throws on
		// unboxing.
		int viewId = (Integer) view.getTag();
		this.parent.activity.removeTagById(viewId);
	}
}
