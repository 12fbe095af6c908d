/*
 * Handles a click on a notification row by opening the profile of the user behind that
 * notification. The user is chosen by notification type and handed over through the static
 * TelreriaApplication.rankUserInfo field, which must be set before OthersDetailsActivity starts.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.entity.UserInfo;

class FansClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    /**
     * Fixed at construction; the click reads whatever notification sits at this index when it
     * fires.
     */
    private final int position;

    FansClickListener(NotificationAdapter notificationAdapter, int i) {
        this.adapter = notificationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        UserInfo fans;
        MyNotification myNotification = this.adapter.notifications.get(this.position);
        // Types 0, 1, 2 and 4 each map to a user, with 2 and 4 both using the comment's author.
        // Any other type leaves the user null, and the click does nothing.
        if (myNotification.getType().equals("0")) {
            fans = myNotification.getFans();
        }else if (myNotification.getType().equals("1")) {
            fans = myNotification.getVote().getUser();
        }else if (myNotification.getType().equals("2")) {
            fans = myNotification.getComment().getUser();
        }else {
            if (myNotification.getType().equals("4")) {
                fans = myNotification.getComment().getUser();
            }else {
                fans = null;
            }
        }
        if (fans != null) {
            TelreriaApplication.rankUserInfo = fans;
            Intent intent = new Intent(this.adapter.activity, OthersDetailsActivity.class);
            this.adapter.activity.startActivity(intent);
        }
    }
}
