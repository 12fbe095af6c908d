/*
 * Opens PraiseActivity for one event when tapped, passing its id under "id".
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.PraiseActivity;

class PraiseDetailClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;

    PraiseDetailClickListener(PhotosAdapter photosadapter, int i) {
        adapter = photosadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, PraiseActivity.class);
        // The event is looked up by position at tap time, so the id comes from whatever list the
        // adapter holds then.
        intent.putExtra("id", adapter.events.get(position).getId());
        adapter.activity.startActivity(intent);
    }
}
