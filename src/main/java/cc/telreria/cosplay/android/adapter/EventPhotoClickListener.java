/*
 * Opens PhotoActivity for one event, handing the event over through the static
 * PhotoActivity.events field before the activity is started.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.entity.Events;

class EventPhotoClickListener implements View.OnClickListener {

    final EventListAdapter adapter;
    private final Events event;

    EventPhotoClickListener(EventListAdapter adapter, Events event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity, PhotoActivity.class);
        // Set before startActivity so the new activity finds this event; a later click replaces
        // it.
        PhotoActivity.events = event;
        adapter.activity.startActivity(i);
    }
}
