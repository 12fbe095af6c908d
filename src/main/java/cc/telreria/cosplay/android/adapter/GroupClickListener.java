/*
 * Opens GroupActivity with a row's full picture list when that row's count icon is tapped.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.telreria.cosplay.android.GroupActivity;

import java.util.ArrayList;

class GroupClickListener implements android.view.View.OnClickListener {
    final PhotoAdapter adapter;
    private final PhotoDetailViews holder;

    GroupClickListener(PhotoAdapter photoadapter, PhotoDetailViews photoDetailViews) {
        adapter = photoadapter;
        holder = photoDetailViews;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GroupActivity.class);
        Bundle bundle = new Bundle();
        // The tag is the list renderPhotos stored from getPic(); the cast needs it to be an
        // ArrayList, and it goes into the bundle under "pics".
        bundle.putSerializable("pics", (ArrayList) holder.countIcon.getTag());
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
