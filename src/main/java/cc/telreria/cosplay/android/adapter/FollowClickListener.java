/*
 * Handles a follow tap in a PraiseListAdapter row: runs a FollowTask on a new thread and swaps the
 * tapped view for followedView at once, without waiting for the request's answer.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;
import android.widget.ImageView;

import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.Logger;

class FollowClickListener implements View.OnClickListener {

    final PraiseListAdapter adapter;
    private final ImageView followedView;
    private final UserInfo user;

    FollowClickListener(PraiseListAdapter adapter, ImageView followedView, UserInfo user) {
        this.adapter = adapter;
        this.followedView = followedView;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        try {
            new Thread(new FollowTask(this, user)).start();
            view.setVisibility(View.INVISIBLE);
            followedView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Only failures while starting the thread or changing visibility reach here;
            // exceptions thrown inside the thread's run do not.
            Logger.error("PraiseAdapter", "关注失败");
        }
    }
}
