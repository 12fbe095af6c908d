/*
 * Opens GroupActivity with the clicked post's whole picture list, passed as a Serializable extra
 * under the key "pics". The post is looked up by the position fixed at construction when the click
 * fires.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.telreria.cosplay.android.GroupActivity;

class PicsClickListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;

    PicsClickListener(PhotosAdapter photosAdapter, int i) {
        this.adapter = photosAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, GroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pics", this.adapter.events.get(this.position).getPic());
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
    }
}
