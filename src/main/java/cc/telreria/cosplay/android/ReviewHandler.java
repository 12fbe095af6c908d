/*
 * Applies comment results to ReviewActivity on the main thread. Worker runnables leave
 * httpResultData on the activity: what 0 is a fetched page, what 1 carries posted comments and
 * what 2 is a delete result. Each case reads that shared field, updates commentAdapter's list and
 * the empty-state views, and adjusts AppState.commentDelta on posts and deletes. For fetches, a
 * lastCommentId of "0" means a first load that replaces the list; any other cursor prepends older
 * comments.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class ReviewHandler extends Handler {

    final ReviewActivity activity;

    ReviewHandler(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The last-update time is saved for every fetch result, failed ones included.
                SetPreferences.getInstance(activity.getApplicationContext()).saveLastTime("ReviewActivity");
                // Only the first result after arriving from an image focuses the review box and
                // shows the keyboard. Clearing pendingScroll stops later pages from doing it
                // again.
                if (activity.fromSource.equals("image") && activity.pendingScroll) {
                    activity.pendingScroll = false;
                    StringUtils.focusAndShowKeyboard(activity.etReview);
                }
                // The refresh spinner and dialog close before the result is checked, so they also
                // close on failure.
                activity.listComment.onRefreshComplete();
                activity.dialog.dismiss();
                if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK) {
                    activity.comments = (ArrayList) activity.httpResultData.obj;
                    if (activity.comments != null && activity.comments.size() != 0) {
                        activity.noDataView.setVisibility(View.GONE);
                        activity.emptyText.setVisibility(View.GONE);
                        // Cursor "0" is a first load: the list is replaced and the view keeps
                        // scrolling to the bottom. Any other cursor, such as one set by
                        // ReviewRefreshListener, inserts the older page at index 0 with
                        // auto-scroll off, so the view is not pushed to the end.
                        if (activity.lastCommentId == "0") {
                            activity.commentAdapter.comments = activity.comments;
                            activity.commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        } else {
                            activity.commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                            activity.commentAdapter.comments.addAll(0, activity.comments);
                        }
                        activity.commentAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page shows the empty state only on a first load. An empty older
                        // page leaves the current list visible.
                        if (activity.lastCommentId == "0") {
                            activity.noDataView.setVisibility(View.VISIBLE);
                            activity.emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                }
                break;
            case 1:
                activity.dialog.dismiss();
                if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK) {
                    ArrayList postedComments = (ArrayList) activity.httpResultData.obj;
                    if (postedComments != null && postedComments.size() != 0) {
                        activity.commentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        activity.etReview.setText("");
                        // If the list was empty, the posted items become the list and the empty
                        // views are hidden. Otherwise they are appended at the end, and
                        // ALWAYS_SCROLL brings them into view.
                        if (activity.commentAdapter.comments == null || activity.commentAdapter.comments.size() == 0) {
                            activity.noDataView.setVisibility(View.GONE);
                            activity.emptyText.setVisibility(View.GONE);
                            activity.commentAdapter.comments = postedComments;
                            activity.commentAdapter.notifyDataSetChanged();
                        } else {
                            activity.commentAdapter.comments.addAll(postedComments);
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                        // The counter rises by exactly one per successful post, even if
                        // postedComments holds several items; PersonPageView.pendingAction is set
                        // to 3.
                        AppState.commentDelta += 1;
                        PersonPageView.pendingAction = 3;
                    }
                } else {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                }
                break;
            case 2:
                activity.popupWindow.dismiss();
                activity.dialog.dismiss();
                // A delete counts only when errorCode is 0 and obj equals "ok". The item removed
                // is activity.comment, and the counter drops by one.
                if (activity.httpResultData.errorCode == 0 && "ok".equals(activity.httpResultData.obj)) {
                    AppState.commentDelta -= 1;
                    activity.commentAdapter.comments.remove(activity.comment);
                    activity.commentAdapter.notifyDataSetChanged();
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_del_success);
                } else {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                }
                // This runs after either outcome, so deleting the last comment brings back the
                // empty state.
                if (activity.commentAdapter.comments != null && activity.commentAdapter.comments.size() == 0) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
