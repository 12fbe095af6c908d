/*
 * Toggles the praise on one photo row. It flips the icon and count on screen at once, posts a vote
 * or unvote on a new thread, and then asks PhotoAdapter to reload for what codes 2 and 4. State
 * lives in view tags: praiseIcon holds a Boolean liked flag, praiseText an Integer count and
 * reviewText the event id String. All three must be set before a click, or the casts throw.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

class PraiseToggleListener implements View.OnClickListener {
    final PhotoAdapter controller;
    private final PhotoDetailViews views;

    PraiseToggleListener(PhotoAdapter controller, PhotoDetailViews views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // Without a network, only the toast is shown, and neither the tags nor the server change.
        if (!NetworkUtils.isNetworkAvailable(controller.activity)) {
            ToastUtils.showNetUnavailableToast(controller.activity);
        } else {
            int like_num = (Integer) views.praiseText.getTag();
            String event_id = (String) views.reviewText.getTag();
            if ((Boolean) views.praiseIcon.getTag()) {
                views.praiseIcon.setTag(false);
                // For example, a liked row with count 5 drops to 4, and an unliked row with 5
                // rises to 6.
                int likeNumber = like_num - 1;
                views.praiseText.setText(new StringBuilder("赞").append("(").append(
                        likeNumber).append(")").toString());
                // Text and tag are both updated, so the next click starts from the new count.
                views.praiseText.setTag(likeNumber);
                views.praiseIcon.setImageResource(R.drawable.img_photo_like);
                // On this branch UnlikeTask posts the unvote request.
                new Thread(new UnlikeTask(this, event_id)).start();
            } else {
                views.praiseIcon.setTag(true);
                int likeNumber = like_num + 1;
                views.praiseText.setTag(likeNumber);
                views.praiseText.setText(new StringBuilder(String.valueOf(AppContact.APP_PRAISE))
                        .append("(").append(likeNumber).append(")").toString());
                views.praiseIcon.setImageResource(R.drawable.img_photo_likepressed);
                // On this branch LikeTask posts the vote request.
                new Thread(new LikeTask(this, event_id)).start();
            }
            // The list is reloaded by the message code what, as in ShareDeleteListener.
            if (controller.what == 2)
                controller.loadData(controller.keyword, controller.handler,
                        controller.enabled, controller.pageNum,
                        controller.what);
            else if (controller.what == 4)
                controller.loadTagPhotos(controller.keyword, controller.what);
        }
    }
}
