/*
 * Runs off the main thread to fetch friend notices for the owner's current page, stores them in
 * the owner's shared result, then posts code 0 to the owner's handler.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;

class AttentionLoadRunnable implements Runnable {
    final InfoListController owner;

    AttentionLoadRunnable(InfoListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.result = InfoMineManager.getInstance().queryFriendNotices(owner.activity, owner.page);
        Message msg = owner.handler.obtainMessage();
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }
}
