package cc.telreria.cosplay.android.adapter;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

/**
 * Reports follow results that FanFollowTask posts as message 1, with the server status string as
 * obj; other message codes are ignored.
 */
class WatchResultHandler extends Handler {
    final NotificationAdapter adapter;

    WatchResultHandler(NotificationAdapter notificationAdapter) {
        this.adapter = notificationAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            String status = (String) message.obj;
            // Only "ok" counts as success and redraws the list; a null status from a failed
            // request falls through to the failure toast.
            if (StringUtils.isValid(status) && status.equals("ok")) {
                ToastUtils.showToastResource(this.adapter.activity, R.string.watch_success);
                this.adapter.notifyDataSetChanged();
                return;
            }
            ToastUtils.showToastResource(this.adapter.activity, R.string.watch_fail);
        }
    }
}
