/*
 * Handles the follow button of one NotificationAdapter row. It keeps the row position it was built
 * with and starts a FanFollowTask on a new thread for each tap.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

class FanFollowClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    private final int position;

    FanFollowClickListener(NotificationAdapter notificationAdapter, int i) {
        this.adapter = notificationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The network call runs off the UI thread; the result comes back through the adapter's
        // handler.
        new Thread(new FanFollowTask(this, this.position)).start();
    }
}
