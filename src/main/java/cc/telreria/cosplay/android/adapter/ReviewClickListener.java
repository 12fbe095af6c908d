/*
 * Opens ReviewActivity for a row's event, passing "from" as "on" and the id held in reviewText's
 * tag. Before starting it, it records on PhotoAdapter that row's reviewText view and the comment
 * count held in nameText's tag.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.ReviewActivity;

class ReviewClickListener implements View.OnClickListener {
    final PhotoAdapter controller;
    private final PhotoDetailViews views;

    ReviewClickListener(PhotoAdapter controller, PhotoDetailViews views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        controller.reviewCountView = views.reviewText;
        // nameText's tag must hold an Integer, or the cast throws.
        controller.commentCount = (Integer) views.nameText.getTag();
        String id = (String) views.reviewText.getTag();
        Intent intent = new Intent(controller.activity, ReviewActivity.class);
        intent.putExtra("from", "on");
        intent.putExtra("id", id);
        controller.activity.startActivity(intent);
    }
}
