/*
 * Handles message 1 from the photo load task: it points photoAdapter at the activity's photos,
 * refreshes the adapter and shows the current photo.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

class AdjustmentPhotosHandler extends Handler {

	final AdjustmentPhotosActivity activity;

	AdjustmentPhotosHandler(AdjustmentPhotosActivity adjustmentPhotosActivity) {
		this.activity = adjustmentPhotosActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The adapter shares the photos list itself, so it sees the entries the load task
			// added.
			this.activity.photoAdapter.items = this.activity.photos;
			this.activity.photoAdapter.notifyDataSetChanged();
			this.activity.showCurrentPhoto();
			break;
		}
	}

}
