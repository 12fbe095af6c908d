/*
 * Calls activity.unwatchTag() on a worker thread and posts its return value in msg.obj as what 1.
 * The handler treats "ok" as a successful unfollow.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

class TagDetailUnwatchRunnable implements Runnable {

    final TagDetailActivity activity;

    TagDetailUnwatchRunnable(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = activity.unwatchTag();
        activity.handler.sendMessage(message);
    }
}
