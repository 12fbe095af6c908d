/*
 * Sends a follow request for the fan behind one notification and reports to the adapter's handler
 * as message 1, with the reply's status string in obj. The id is read from adapter.notifications
 * on the worker thread. On an "ok" reply the same entry's relation is changed there too, before
 * the handler is told.
 */
package cc.telreria.cosplay.android.adapter;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import org.json.JSONObject;

/**
 * Follows the fan of the notification at a fixed position. The list is indexed again after the
 * request, so that position must still hold the same entry when the request returns.
 */
class FanFollowTask implements Runnable {
    final FanFollowClickListener listener;
    private final int position;

    FanFollowTask(FanFollowClickListener listener, int i) {
        this.listener = listener;
        this.position = i;
    }

    @Override
    public void run() {
        // Stays null if anything throws, which the handler reports as a failure.
        String status = null;
        try {
            String id = this.listener.adapter.notifications.get(this.position).getFans().getId();
            HttpResultData data = HttpUtils.post("http://api.example/api/", ApiService.getInstance().follow(id));
            // The reply body must parse as a JSON object with a status member, otherwise the catch
            // below takes over.
            status = new JSONObject(data.strResult).getString("status");
            // Example: a reply status of "fail" is kept and sent in obj, but the relation stays as
            // it was.
            if (StringUtils.isValid(status) && status.equals("ok")) {
                MyNotification myNotification = this.listener.adapter.notifications.get(this.position);
                // The local relation changes only on "ok", so the redrawn row shows the follow.
                myNotification.getFans().setRelation("followed");
            }
        } catch (Exception e) {
            // Network, JSON and missing-field errors all end here and are only logged.
            Logger.error("FriendsAdapter", "" + e.toString());
        }
        // The handler reports the result, also when the request failed
        Message message = this.listener.adapter.handler.obtainMessage();
        message.what = 1;
        message.obj = status;
        this.listener.adapter.handler.sendMessage(message);
    }
}
