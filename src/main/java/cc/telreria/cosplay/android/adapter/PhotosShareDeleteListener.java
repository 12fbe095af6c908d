/*
 * Receives the share dialog's delete callback and removes the shared event from the adapter's
 * list. It reaches the adapter through the click listener that built the dialog.
 */
package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.widget.ShareDialog;

/**
 * Delete callback for a dialog built by PhotosShareClickListener. Like PhotosAdapter.deleteData, it
 * removes the event stored by the share click and refreshes the list.
 */
class PhotosShareDeleteListener implements ShareDialog.OnDeleteListener {
    final PhotosShareClickListener listener;

    PhotosShareDeleteListener(PhotosShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void deleteData() {
        // remove(Object) drops the first matching element. If events_share is no longer in the
        // list, nothing is removed, but the refresh below still runs.
        this.listener.adapter.events.remove(TelreriaApplication.events_share);
        this.listener.adapter.notifyDataSetChanged();
    }
}
