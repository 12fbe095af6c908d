package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

/**
 * Sends a vote for the event at this position, off the UI thread.
 */
class PraiseTask implements Runnable {
    final PraiseToggleListener2 listener;
    private final int position;

    PraiseTask(PraiseToggleListener2 praisetogglelistener2, int i) {
        listener = praisetogglelistener2;
        position = i;
    }

    @Override
    public void run() {
        String s;
        try {
            // The event id is read when the thread runs, not when the click happened.
            s = ApiService.getInstance().vote(listener.adapter.events.get(position).getId());
            HttpUtils.post("http://api.app.example/api/", s);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
