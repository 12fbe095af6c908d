package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.e;

class ReviewRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {

    final ReviewActivity activity;

    ReviewRefreshListener(ReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * With no comments, it only calls k(). Otherwise the first shown comment's id becomes the
     * cursor and loading runs again.
     */
    @Override
    public void a(e<ListView> refreshView) {
        if (activity.commentAdapter.items == null || activity.commentAdapter.items.size() == 0) {
            activity.refreshListView.k();
        } else {
            activity.lastCommentId = activity.commentAdapter.items.get(0).getId();
            activity.loadComments();
        }
    }
}
