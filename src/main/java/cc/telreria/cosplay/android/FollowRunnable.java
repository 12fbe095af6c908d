/*
 * Gets the follow result on a worker thread and posts it to the activity's handler as message 1,
 * with the status string in obj.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

class FollowRunnable implements Runnable {

	final OthersDetailsActivity activity;

	FollowRunnable(OthersDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		msg.obj = activity.getFollowStatus();
		activity.handler.sendMessage(msg);
	}

}
