package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

/**
 * Sends an unvote for the event at this position, off the UI thread.
 */
class UnpraiseTask implements Runnable {
    final PraiseToggleListener2 listener;
    private final String eventId;

    UnpraiseTask(PraiseToggleListener2 praisetogglelistener2, int i) {
        listener = praisetogglelistener2;
        // The event id is read at the click, so a reloaded list cannot send it to another event.
        eventId = listener.adapter.events.get(i).getId();
    }

    @Override
    public void run() {
        String s;
        try {
            s = ApiService.getInstance().unvote(eventId);
            HttpUtils.post("http://api.app.example/api/", s);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
