/*
 * Opens the share dialog for one row and offers delete only when the row's event belongs to the
 * signed-in user. The event is published through TelreriaApplication.events_share for the dialog's
 * delete callback. The adapter keeps a single ShareDialog. When one exists, it is shown again for
 * this row's frame. Otherwise a new one is built, placed at the bottom of the window, given
 * PhotosShareDeleteListener as its delete hook and stored on the adapter for later clicks.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.widget.ShareDialog;

class PhotosShareClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;
    private final PhotoViewHolder holder;
    /**
     * Once set to true it stays true for this listener; a new listener is created on every bind.
     */
    private boolean canDelete;

    PhotosShareClickListener(PhotosAdapter photosAdapter, int i, PhotoViewHolder photoViewHolder) {
        this.adapter = photosAdapter;
        this.position = i;
        this.holder = photoViewHolder;
        this.canDelete = false;
    }

    @Override
    public void onClick(View view) {
        // User ids are compared as strings. equals is called on the event author's id, so that id
        // must be non-null. The signed-in id is an empty string when no login is stored.
        if (this.adapter.events.get(this.position).getUser().getId().equals(TelreriaApplication.userInfo.getId())) {
            this.canDelete = true;
        }
        // The dialog's delete callback removes this stored event from the list, so it must be set
        // before the dialog opens.
        TelreriaApplication.events_share = this.adapter.events.get(this.position);
        // The adapter's constructor already creates the dialog; the code below builds one anchored
        // to this row's frame instead.
        if (this.adapter.shareDialog != null) {
            // The return skips the build below, so a dialog that already exists keeps its window
            // settings and delete hook.
            this.adapter.shareDialog.showDialog(this.canDelete, 0, this.holder.frameLayout);
            return;
        }
        // The new dialog is stored on the adapter, so later clicks on any row take the reuse
        // branch above.
        this.adapter.shareDialog = new ShareDialog(R.style.style_dialog, this.adapter.activity, this.holder.frameLayout);
        this.adapter.shareDialog.setOnDeleteListener(new PhotosShareDeleteListener(this));
        Window window = this.adapter.shareDialog.getWindow();
        // Gravity and animation are set only when the dialog is created, because the reuse branch
        // returns before reaching them.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.style_share);
        this.adapter.shareDialog.showDialog(this.canDelete, 0, this.holder.frameLayout);
    }
}
