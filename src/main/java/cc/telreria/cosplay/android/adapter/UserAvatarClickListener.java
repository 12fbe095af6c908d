package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.UserInfo;

class UserAvatarClickListener implements View.OnClickListener {

    final EventListAdapter adapter;
    private final UserInfo user;

    UserAvatarClickListener(EventListAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The profile user goes through the static TelreriaApplication.rankUserInfo. It must be set
        // before startActivity, and a later click overwrites it.
        TelreriaApplication.rankUserInfo = user;
        Intent intent = new Intent(adapter.activity, OthersDetailsActivity.class);
        adapter.activity.startActivity(intent);
    }
}
