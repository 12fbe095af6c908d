/*
 * Handles a click on a notification row by opening what the notification refers to: type 0 opens
 * the user's profile, and types 1, 2 and 4 open a photo timeline. The target data travels through
 * static fields, TelreriaApplication.rankUserInfo or PhotoActivity.events. Each is assigned before
 * startActivity so the new activity finds it set.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.MyNotification;

class NotificationClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    private final int position;

    NotificationClickListener(NotificationAdapter notificationAdapter, int i) {
        this.adapter = notificationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        MyNotification myNotification = this.adapter.notifications.get(this.position);
        Intent intent;
        if (myNotification.getType().equals("0")) {
            TelreriaApplication.rankUserInfo = myNotification.getUser();
            intent = new Intent(this.adapter.activity, OthersDetailsActivity.class);
            this.adapter.activity.startActivity(intent);
        }else if (myNotification.getType().equals("1")) {
            intent = new Intent(this.adapter.activity, PhotoActivity.class);
            // A vote notification takes its timeline from the vote, whereas comment types 2 and 4
            // use the notification's own timeline.
            PhotoActivity.events = myNotification.getVote().getTimeline();
            this.adapter.activity.startActivity(intent);
        }else if (myNotification.getType().equals("2")) {
            intent = new Intent(this.adapter.activity, PhotoActivity.class);
            PhotoActivity.events = myNotification.getTimeline();
            this.adapter.activity.startActivity(intent);
        }else if (myNotification.getType().equals("4")) {
            intent = new Intent(this.adapter.activity, PhotoActivity.class);
            PhotoActivity.events = myNotification.getTimeline();
            this.adapter.activity.startActivity(intent);
        }
    }
}
