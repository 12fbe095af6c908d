package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.widget.ShareDialog;

/**
 * Delete callback for a dialog built by ShareClickListener2. Like PhotosAdapter.deleteData, it
 * removes the event stored by the share click and refreshes the list.
 */
class ShareDeleteListener2 implements ShareDialog.OnDeleteListener {
    final ShareClickListener2 listener;

    ShareDeleteListener2(ShareClickListener2 shareClickListener2) {
        this.listener = shareClickListener2;
    }

    @Override
    public void deleteData() {
        this.listener.adapter.events.remove(TelreriaApplication.events_share);
        this.listener.adapter.notifyDataSetChanged();
    }
}
