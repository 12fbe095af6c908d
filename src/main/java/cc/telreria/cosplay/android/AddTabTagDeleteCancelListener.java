/*
 * Cancel handler for the tag delete prompt; it does nothing, so choosing it only closes the
 * dialog.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

class AddTabTagDeleteCancelListener implements DialogInterface.OnClickListener {

	final AddTabTagDeleteClickListener parent;

	AddTabTagDeleteCancelListener(AddTabTagDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
