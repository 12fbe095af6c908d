/*
 * Launches ReviewActivity with the row's event id and the entry tag "on". It first records that
 * event as the adapter's selectedEvent. The path matches PhotosImageReviewClickListener and
 * differs only in the "from" extra.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.ReviewActivity;

/**
 * Opens the review screen for the event at this row's position. The position is fixed when the
 * listener is created.
 */
class PhotosReviewClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;

    PhotosReviewClickListener(PhotosAdapter photosadapter, int i) {
        adapter = photosadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Stored on the adapter before the activity starts, so other code can read which event was
        // opened.
        adapter.selectedEvent = adapter.events.get(position);
        // The fully qualified name refers to the same class as the import above.
        Intent intent = new Intent(adapter.activity, cc.telreria.cosplay.android.ReviewActivity.class);
        // "on" marks this entry point, while ImageReviewClickListener sends "image".
        intent.putExtra("from", "on");
        // The id is read from the selectedEvent that was just assigned, so it always belongs to
        // the clicked row.
        intent.putExtra("id", adapter.selectedEvent.getId());
        adapter.activity.startActivity(intent);
    }
}
