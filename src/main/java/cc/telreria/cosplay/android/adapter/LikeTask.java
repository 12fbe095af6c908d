/*
 * Posts the vote request for one event id on the thread that runs it; PraiseToggleListener starts
 * it on a new Thread when a like is turned on. Any exception is printed and dropped, and nothing
 * reverts the count already shown.
 */
package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

class LikeTask implements Runnable {
    final PraiseToggleListener parent;
    private final String eventId;

    LikeTask(PraiseToggleListener praiseToggleListener, String eventId) {
        this.parent = praiseToggleListener;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            HttpUtils.post("http://api.example/api/", ApiService.getInstance().vote(eventId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
