package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.entity.UserInfo;

/**
 * Thread body for one follow click. It passes the user's id to the adapter's requestStatus.
 */
class FollowTask implements Runnable {

    final FollowClickListener listener;
    private final UserInfo user;

    FollowTask(FollowClickListener listener, UserInfo user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void run() {
        listener.adapter.requestStatus(user.getId());
    }
}
