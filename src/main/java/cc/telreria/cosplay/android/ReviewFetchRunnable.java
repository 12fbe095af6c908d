package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.CommentLoader;

class ReviewFetchRunnable implements Runnable {

    final ReviewActivity activity;

    ReviewFetchRunnable(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads comments for timelineId from lastCommentId on a worker thread. The result is left on the
     * activity for what 0.
     */
    @Override
    public void run() {
        activity.httpResultData = CommentLoader.getInstance().
                fetchComments(activity, activity.timelineId, activity.lastCommentId);
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        activity.handler.sendMessage(message);
    }

}
