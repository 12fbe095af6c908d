/*
 * Cancel handler for the delete prompt; it does nothing, so choosing it only closes the dialog.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

class AddTabDeleteCancelListener implements DialogInterface.OnClickListener {

	final AddTabDeleteClickListener parent;

	AddTabDeleteCancelListener(AddTabDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
