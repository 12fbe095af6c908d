package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

/**
 * Sends an unvote for the event at this position, off the UI thread.
 */
class UnpraiseTask implements Runnable {
    final PhotosPraiseToggleListener listener;
    private final String eventId;

    UnpraiseTask(PhotosPraiseToggleListener toggleListener, int i) {
        listener = toggleListener;
        // The event id is read at the click, so a reloaded list cannot send it to another event.
        eventId = listener.adapter.events.get(i).getId();
    }

    @Override
    public void run() {
        try {
            HttpUtils.post("http://api.app.example/api/", ApiService.getInstance().unvote(eventId));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
