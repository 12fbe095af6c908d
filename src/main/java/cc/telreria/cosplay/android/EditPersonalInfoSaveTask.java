/*
 * Builds a message on the activity's handler, fills it with the result of submitting the user's
 * info, and sends it back through that handler.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

class EditPersonalInfoSaveTask implements Runnable {
    final EditPersonalInfoActivity activity;

    EditPersonalInfoSaveTask(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        // The handler tells this result apart from its other messages by the code 6.
        msg.what = 6;
        // Submission runs here on the caller's thread, and its result rides along as the message
        // object.
        msg.obj = activity.submitUserInfo();
        activity.handler.sendMessage(msg);
    }
}
