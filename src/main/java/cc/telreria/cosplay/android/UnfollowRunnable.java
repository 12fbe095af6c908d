/*
 * Gets the unfollow result on a worker thread and posts it to the activity's handler as message 2,
 * with the status string in obj.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

class UnfollowRunnable implements Runnable {

	final OthersDetailsActivity activity;

	UnfollowRunnable(OthersDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		msg.obj = activity.getUnfollowStatus();
		activity.handler.sendMessage(msg);
	}

}
