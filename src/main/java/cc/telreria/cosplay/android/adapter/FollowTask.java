package cc.telreria.cosplay.android.adapter;

import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.StringUtils;

/**
 * Thread body for one follow click. It passes the user's id to the adapter's requestStatus and marks
 * the user followed when the answer is "ok".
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
        String status = listener.adapter.requestStatus(user.getId());
        if (StringUtils.isValid(status) && status.equals("ok")) {
            user.setRelation("followed");
        }
    }
}
