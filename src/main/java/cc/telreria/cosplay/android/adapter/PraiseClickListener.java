package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.PraiseActivity;

class PraiseClickListener implements View.OnClickListener {
    final PhotoAdapter controller;
    private final PhotoDetailViews views;

    PraiseClickListener(PhotoAdapter controller, PhotoDetailViews views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // Opens the praise list for the event whose id is the String tag of reviewText.
        Intent intent = new Intent(controller.activity, PraiseActivity.class);
        intent.putExtra("id", (String) views.reviewText.getTag());
        controller.activity.startActivity(intent);
    }
}
