/*
 * Opens TagDetailActivity for a tag label, passing the label's text under "name".
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.telreria.cosplay.android.TagDetailActivity;

class TagDetailClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final TextView nameView;

    TagDetailClickListener(PhotosAdapter photosadapter, TextView textview) {
        adapter = photosadapter;
        nameView = textview;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, cc.telreria.cosplay.android.TagDetailActivity.class);
        // The text is read at tap time, not at construction, so a label changed after binding
        // sends its current text.
        intent.putExtra("name", nameView.getText().toString());
        adapter.activity.startActivity(intent);
    }
}
