package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReviewRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    final ReviewActivity activity;

    ReviewRefreshListener(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * With no comments, it only calls onRefreshComplete(). Otherwise the first shown comment's id becomes the
     * cursor and loading runs again.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.commentAdapter.comments == null || activity.commentAdapter.comments.size() == 0) {
            activity.listComment.onRefreshComplete();
        } else {
            activity.lastCommentId = activity.commentAdapter.comments.get(0).getId();
            activity.loadComment();
        }
    }
}
