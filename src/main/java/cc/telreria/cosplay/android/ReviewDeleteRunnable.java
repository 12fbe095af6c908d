package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.CommentLoader;

class ReviewDeleteRunnable implements Runnable {

    final ReviewActivity activity;

    ReviewDeleteRunnable(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls removeComment for selectedCommentId, then sends what 2, which the handler treats as the
     * delete result.
     */
    @Override
    public void run() {
        activity.httpResultData = CommentLoader.getInstance().removeComment(activity.selectedCommentId);
        Message message = activity.handler.obtainMessage();
        message.what = 2;
        activity.handler.sendMessage(message);
    }

}
