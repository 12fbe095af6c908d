/*
 * Background job that fetches the owner's current page of notifications into its shared result,
 * calls markRead on the manager, then posts code 1 to the owner's handler.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;

class MineLoadRunnable implements Runnable {
    final InfoListController owner;

    MineLoadRunnable(InfoListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.result = InfoMineManager.getInstance().queryNotifications(owner.activity, owner.page);
        InfoMineManager.getInstance().markRead();
        Message msg = owner.handler.obtainMessage();
        msg.what = 1;
        owner.handler.sendMessage(msg);
    }
}
