/*
 * Posts the unvote request for one event id on the thread that runs it; PraiseToggleListener
 * starts it on a new Thread when a like is turned off. Any exception is printed and dropped, and
 * the count already shown is left as is.
 */
package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

class UnlikeTask implements Runnable {
    final PraiseToggleListener parent;
    private final String eventId;

    UnlikeTask(PraiseToggleListener praiseToggleListener, String eventId) {
        this.parent = praiseToggleListener;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            HttpUtils.post("http://api.example/api/", ApiService.getInstance().unvote(eventId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
