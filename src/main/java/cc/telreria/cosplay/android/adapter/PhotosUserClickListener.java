/*
 * Opens OthersDetailsActivity for the author of the event at a row position fixed when the
 * listener was made. The user is handed over through a static field rather than intent extras.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;

class PhotosUserClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;

    PhotosUserClickListener(PhotosAdapter photosAdapter, int i) {
        this.adapter = photosAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The intent can be built before the field is set, because only the order relative to
        // startActivity matters.
        Intent intent = new Intent(this.adapter.activity, OthersDetailsActivity.class);
        // The profile screen reads its user from this static field, so it is set before
        // startActivity; the intent carries no extras.
        TelreriaApplication.rankUserInfo = this.adapter.events.get(this.position).getUser();
        this.adapter.activity.startActivity(intent);
    }
}
