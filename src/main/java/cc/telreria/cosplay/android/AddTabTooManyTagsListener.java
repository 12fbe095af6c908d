/*
 * Handler for the OK button of the too-many-tags dialog; it only lets the dialog close.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

class AddTabTooManyTagsListener implements DialogInterface.OnClickListener {

	final AddTabTouchListener parent;

	AddTabTooManyTagsListener(AddTabTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
