/*
 * Opens the review screen for the event at a row position fixed when the listener was made,
 * tagging the launch as coming from the image. The event is looked up in the adapter's list at
 * click time, so that position must still be in range when the click happens.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.ReviewActivity;

class PhotosImageReviewClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;

    PhotosImageReviewClickListener(PhotosAdapter photosAdapter, int i) {
        this.adapter = photosAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Remembered so updateCommentCount can adjust this event's count after the review screen.
        this.adapter.selectedEvent = this.adapter.events.get(this.position);
        Intent intent = new Intent(this.adapter.activity, ReviewActivity.class);
        // "image" marks this entry point, while PhotosReviewClickListener sends "on" for the same
        // screen.
        intent.putExtra("from", "image");
        intent.putExtra("id", this.adapter.selectedEvent.getId());
        this.adapter.activity.startActivity(intent);
    }
}
