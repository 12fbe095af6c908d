package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.CommentLoader;

class ReviewLoadMoreRunnable implements Runnable {

    final ReviewActivity activity;

    ReviewLoadMoreRunnable(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts commentContent to reviewId. The handler reads activity.httpResultData under what 1.
     */
    @Override
    public void run() {
        activity.httpResultData = CommentLoader.getInstance().postComment(activity.infoCommentId, activity.contents);
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }

}
