package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

/**
 * Sends a vote for the event at this position, off the UI thread.
 */
class PraiseTask implements Runnable {
    final PhotosPraiseToggleListener listener;
    private final String eventId;

    PraiseTask(PhotosPraiseToggleListener toggleListener, int i) {
        listener = toggleListener;
        // The event id is read at the click, so a reloaded list cannot send it to another event.
        eventId = listener.adapter.events.get(i).getId();
    }

    @Override
    public void run() {
        try {
            HttpUtils.post("http://api.app.example/api/", ApiService.getInstance().vote(eventId));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
