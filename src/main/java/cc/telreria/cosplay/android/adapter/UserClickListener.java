/*
 * Opens OthersDetailsActivity for the user stored as the tag of the holder's outer avatar view.
 * The user is handed over through the static TelreriaApplication.rankUserInfo field, set before
 * the activity starts. The tag must hold a UserInfo or null, or the cast throws.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.UserInfo;

class UserClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    private final PhotoDetailViews holder;

    UserClickListener(PhotoAdapter photoadapter, PhotoDetailViews photoDetailViews) {
        adapter = photoadapter;
        holder = photoDetailViews;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, OthersDetailsActivity.class);
        TelreriaApplication.rankUserInfo = (UserInfo) holder.avatarOuterView.getTag();
        adapter.activity.startActivity(intent);
    }
}
