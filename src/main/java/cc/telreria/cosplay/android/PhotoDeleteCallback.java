/*
 * Closes the photo screen when the share dialog reports that the item was deleted.
 */
package cc.telreria.cosplay.android;

import cc.telreria.cosplay.android.widget.ShareDialog;

class PhotoDeleteCallback implements ShareDialog.OnDeleteListener {

	final PhotoActivity activity;

	PhotoDeleteCallback(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void deleteData() {
		activity.finish();
	}

}
