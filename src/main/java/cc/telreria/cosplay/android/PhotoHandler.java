/*
 * On message 1, sent once the photo's vote state has been fetched, it closes the loading dialog if
 * one is showing. It then fills the activity's views and attaches their listeners, in that order.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

class PhotoHandler extends Handler {

	final PhotoActivity activity;

	PhotoHandler(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1: {
			// The null check covers a loading dialog that was never created.
			if (activity.loadDialog != null) {
				if (activity.loadDialog.isShowing()) {
					activity.loadDialog.dismiss();
				}
			}
			activity.populateViews();
			activity.bindListeners();
		}
			break;
		}
	}

}
