/*
 * Opens a row's comments in ReviewActivity, first recording that row on the adapter so
 * updateReviewCount can later rewrite its review text.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.ReviewActivity;

class ImageReviewClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    private final PhotoDetailViews holder;

    ImageReviewClickListener(PhotoAdapter photoadapter, PhotoDetailViews photoDetailViews) {
        adapter = photoadapter;
        holder = photoDetailViews;
    }

    @Override
    public void onClick(View view) {
        adapter.reviewCountView = holder.reviewText;
        // The name text's tag is the comment count set in renderPhotos and must be an Integer; the
        // review icon's tag is the event id.
        adapter.commentCount = ((Integer) holder.nameText.getTag()).intValue();
        String s = (String) holder.reviewIcon.getTag();
        Intent intent = new Intent(adapter.activity, ReviewActivity.class);
        intent.putExtra("from", "image");
        intent.putExtra("id", s);
        adapter.activity.startActivity(intent);
    }
}
