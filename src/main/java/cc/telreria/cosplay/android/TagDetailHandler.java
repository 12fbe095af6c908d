/*
 * Handles tag detail results on the main thread. Worker runnables post five kinds: 0 and 1 for
 * follow and unfollow, 2 for a page of tagged works, 3 for the tag's details and 4 for a reload of
 * the first page. handleMessage wraps every kind: it ends the pull-to-refresh state, dispatches to
 * processMessage, then saves the last-update time. Cases 2 to 4 take their HttpResultData from
 * msg.obj, while cases 0 and 1 check status on activity.httpResultData and take the reply string
 * from msg.obj.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.TagDetails;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class TagDetailHandler extends Handler {

    final TagDetailActivity activity;

    TagDetailHandler(TagDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Dispatches on msg.what. Codes other than 0 to 4 are ignored, yet handleMessage still saves
     * the last time for them.
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
            case 0: // follow result
                if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK) {
                    // Only the exact string "ok" counts as success. An empty or different reply
                    // shows watch_fail even though the status check passed.
                    String result = (String) msg.obj;

                    if (!TextUtils.isEmpty(result) && result.equals("ok")) {
                        Toast.makeText(activity.getApplicationContext(), R.string.watch_success, Toast.LENGTH_LONG).show();
                        // After a successful follow, the title button shows the unwatch label,
                        // offering the opposite action next.
                        activity.title_right_tv.setText(activity.unwatchLabel);
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.watch_fail, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A parse failure is checked before the error code. Only parsed responses are
                    // split into timeout, missing user or generic failure.
                    if (!activity.httpResultData.parseJsonOK) {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                    } else {
                        if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                        } else if (activity.httpResultData.errorCode == HttpResultData.USER_DOES_NOT_EXIST) {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_user_does_not_exist);
                        } else {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                        }
                    }
                }
                break;
            case 1: // unfollow result
                if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK) {
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result) && result.equals("ok")) {
                        Toast.makeText(activity.getApplicationContext(), R.string.unfollow_success, Toast.LENGTH_LONG).show();
                        // This mirrors case 0: after a successful unfollow, the title button shows
                        // the watch label again.
                        activity.title_right_tv.setText(activity.watchLabel);
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.unfollow_fail, Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (!activity.httpResultData.parseJsonOK) {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                    } else {
                        if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                        } else if (activity.httpResultData.errorCode == HttpResultData.USER_DOES_NOT_EXIST) {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_user_does_not_exist);
                        } else {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                        }
                    }
                }
                break;
            case 2: // page of tagged works loaded
                // loadDialog may be null or already hidden, so both are checked before dismissing.
                if (activity.loadDialog != null && activity.loadDialog.isShowing()) {
                    activity.loadDialog.dismiss();
                }
                // hasMore is set back to true for every page result, whether it succeeded or
                // failed.
                activity.hasMore = true;
                HttpResultData results = (HttpResultData) msg.obj;
                if (results.errorCode == 0 && results.parseJsonOK) {
                    ArrayList works = (ArrayList) results.obj;
                    // A null or empty list sets page to -1 and leaves the adapter untouched. For
                    // example, page 2 returning [] results in page -1 and the shown works stay.
                    if (works != null && works.size() == 0 || works == null) {
                        activity.page = -1;
                    } else {
                        // Page 0 replaces the adapter's list and a positive page appends to it.
                        // With a negative page and data, the list is left as it is, but
                        // notifyDataSetChanged still runs.
                        if (activity.page == 0) {
                            activity.adapter.events = works;
                        } else if (activity.page > 0) {
                            activity.adapter.events.addAll(works);
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                } else if (results.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                } else {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                }
                break;

            case 3: // tag details loaded
                // Unlike case 2, the result is stored on the activity. It replaces the shared
                // httpResultData that cases 0 and 1 also check.
                activity.httpResultData = (HttpResultData) msg.obj;
                if (activity.httpResultData.errorCode == 0 && activity.httpResultData.parseJsonOK) {
                    activity.tagDetails = (TagDetails) activity.httpResultData.obj;
                    activity.showTagDetails(activity.tagDetails);
                    String label = activity.getString(R.string.app_in_the_works);
                    String unit = activity.getString(R.string.app_pieces);
                    // The text is the label, then the piece count passed through
                    // StringUtils.wrapPink, then the unit; Html.fromHtml renders it. A count of 12
                    // becomes label, formatted 12, unit.
                    String content = label + StringUtils.wrapPink(activity.tagDetails.getPiccount()) + unit;
                    Spanned spanned = Html.fromHtml(content);
                    activity.worksView.setText(spanned);
                } else {
                    // A parse failure and any non-timeout error share the generic toast; only a
                    // timeout gets its own message.
                    if (!activity.httpResultData.parseJsonOK) {
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                    } else {
                        if (activity.httpResultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                        } else {
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
                        }
                    }
                }
                break;
            case 4: // reload of the first page
                // Unlike case 2, a failed reload shows no toast and leaves the list as it was.
                activity.hasMore = true;
                HttpResultData refreshResults = (HttpResultData) msg.obj;
                if (refreshResults.errorCode == 0 && refreshResults.parseJsonOK) {
                    ArrayList reloadedWorks = (ArrayList) refreshResults.obj;
                    // Applied only when offset is 1; otherwise the result is dropped. The old list
                    // is cleared before the new one replaces it; a result with no list leaves it empty.
                    if (activity.offset == 1) {
                        activity.adapter.events.clear();
                        if (reloadedWorks != null) {
                            activity.adapter.events = reloadedWorks;
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every message first shows the refresh view and calls onRefreshComplete(). The last time is saved after
     * processing, whatever the case.
     */
    @Override
    public void handleMessage(Message msg) {
        // 在这里可以进行UI操作
        activity.refreshView.setVisibility(View.VISIBLE);
        activity.refreshView.onRefreshComplete();
        processMessage(msg);
        SetPreferences.getInstance(activity.getApplicationContext())
                .saveLastTime("TagDetailActivity");
    }


}
