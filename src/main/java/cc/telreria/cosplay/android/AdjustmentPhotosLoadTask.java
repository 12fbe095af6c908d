/*
 * Copies the photo list passed in the "value" intent extra into the activity's photos, then posts
 * message 1 so the handler refreshes the adapter.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import java.util.ArrayList;

class AdjustmentPhotosLoadTask implements Runnable {

	final AdjustmentPhotosActivity activity;
	
	AdjustmentPhotosLoadTask(AdjustmentPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList value = (ArrayList) this.activity.getIntent().getSerializableExtra("value");
		// addAll appends, so any entries photos already held stay ahead of the new ones.
		this.activity.photos.addAll(value);
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 1;
		this.activity.handler.sendMessage(msg);
	}

}
