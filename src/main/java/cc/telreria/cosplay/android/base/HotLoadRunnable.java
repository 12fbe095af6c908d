/*
 * Background job that fetches the photo wall, stores it in the owner's shared result before
 * posting, then sends code 0 to the owner's handler.
 */
package cc.telreria.cosplay.android.base;

import android.os.Message;

import cc.telreria.cosplay.android.api.ExploreManager;

class HotLoadRunnable implements Runnable {

    final HotGridController owner;

    HotLoadRunnable(HotGridController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.result = ExploreManager.getInstance().fetchPhotoWall();
        Message msg = owner.handler.obtainMessage();
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }

}
