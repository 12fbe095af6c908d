/*
 * Opens TagDetailActivity with a "name" extra taken from tagView's text. The text is read at click
 * time, so any later change to the label is what gets sent.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.telreria.cosplay.android.TagDetailActivity;

class TagClickListener implements View.OnClickListener {
    final PhotoAdapter controller;
    private final TextView tagView;

    TagClickListener(PhotoAdapter controller, TextView tagView) {
        this.controller = controller;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(controller.activity,
                TagDetailActivity.class);
        intent.putExtra("name", tagView.getText().toString());
        controller.activity.startActivity(intent);
    }
}
