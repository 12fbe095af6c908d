/*
 * Runs ReviewActivity's comment upload off the UI thread through CommentLoader. The fields it
 * sends are read when run starts, not when the task is built, so they must be set before the
 * thread starts.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.CommentLoader;

class ReviewSendRunnable implements Runnable {

    final ReviewActivity activity;

    ReviewSendRunnable(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts contents to timelineId. The handler reads activity.httpResultData under what 1.
     */
    @Override
    public void run() {
        activity.httpResultData = CommentLoader.getInstance().postComment(activity.timelineId, activity.contents);
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }

}
