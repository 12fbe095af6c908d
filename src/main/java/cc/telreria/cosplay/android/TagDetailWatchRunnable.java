/*
 * Calls activity.watchTag() on a worker thread and posts its return value in msg.obj as what 0.
 * The handler treats "ok" as a successful follow.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

class TagDetailWatchRunnable implements Runnable {

    final TagDetailActivity activity;

    TagDetailWatchRunnable(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        message.obj = activity.watchTag();
        activity.handler.sendMessage(message);
    }
}
