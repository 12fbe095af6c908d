/*
 * Finds out on a worker thread whether the current event has been voted on. It stores the answer
 * in the activity's liked field and then posts message 1 so the handler builds the views.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.EventParser;

class PhotoInfoLoader implements Runnable {
	
	final PhotoActivity activity;
	
	PhotoInfoLoader(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reads the static PhotoActivity.events, which must already be set when this runs.
		activity.liked = EventParser.fetchVoted(PhotoActivity.events.getId());
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}
