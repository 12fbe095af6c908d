/*
 * Applies background load results to the notice lists on the main thread. Message code 0 fills the
 * attention adapter and code 1 fills the notification adapter, both from the owner's shared
 * result, which the loader must set before posting. Code 31 only ends the refresh. Page "0"
 * replaces an adapter's list, while any other page appends to it. An empty adapter list on page
 * "0" shows the empty view.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.InfoAttent;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class InfoListHandler extends Handler {
    final InfoListController owner;

    InfoListHandler(InfoListController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, including unknown codes, ends the pull-to-refresh first.
        owner.refreshList.onRefreshComplete();
        switch (msg.what) {
            case 0:
                SetPreferences.getInstance(owner.activity).saveLastTime("InfoAttentionsFragment");
                if (owner.loadDialog != null && owner.loadDialog.isShowing()) {
                    owner.loadDialog.dismiss();
                }
                // A parse failure always shows the generic failure toast, even when the error code
                // is a timeout. Only a parsed result with the timeout code shows the timeout
                // message.
                if (!owner.result.parseJsonOK || owner.result.errorCode != 0) {
                    if (!owner.result.parseJsonOK) {
                        ToastUtils.showToastResource(owner.activity, R.string.app_get_failure);
                    } else if (owner.result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                        ToastUtils.showToastResource(owner.activity, R.string.msg_http_error_timeout);
                    } else {
                        ToastUtils.showToastResource(owner.activity, R.string.app_get_failure);
                    }
                } else {
                    owner.attentions = (ArrayList<InfoAttent>) owner.result.obj;
                    // An empty page changes nothing, so items from earlier pages stay listed.
                    if (owner.attentions.size() != 0) {
                        // Page "0" is a fresh load and replaces the list. Page "2", for example,
                        // adds its items after those already shown.
                        if (owner.page.equals("0")) {
                            owner.attentionAdapter.attents = owner.attentions;
                        } else {
                            owner.attentionAdapter.attents.addAll(owner.attentions);
                        }
                        owner.attentionAdapter.notifyDataSetChanged();
                    }
                }
                // This check runs after both success and failure. It applies only to page "0" with
                // a non-null, empty adapter list.
                if (owner.attentionAdapter.attents != null
                        && owner.attentionAdapter.attents.size() == 0 && owner.page.equals("0")) {
                    owner.refreshList.setEmptyView(owner.emptyView);
                }
                break;
            case 1:
                SetPreferences.getInstance(owner.activity).saveLastTime("InfoMineFragment");
                if (owner.loadDialog != null && owner.loadDialog.isShowing()) {
                    owner.loadDialog.dismiss();
                }
                owner.refreshList.onRefreshComplete();
                if (!owner.result.parseJsonOK || owner.result.errorCode != 0) {
                    if (!owner.result.parseJsonOK) {
                        ToastUtils.showToastResource(owner.activity, R.string.app_get_failure);
                    } else if (owner.result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                        ToastUtils.showToastResource(owner.activity, R.string.msg_http_error_timeout);
                    } else {
                        ToastUtils.showToastResource(owner.activity, R.string.app_get_failure);
                    }
                } else {
                    owner.notifications = (ArrayList<MyNotification>) owner.result.obj;
                    if (owner.notifications.size() != 0) {
                        if (owner.page.equals("0")) {
                            owner.mineAdapter.notifications = owner.notifications;
                            // Only a fresh first page of notifications notifies the owner's main
                            // handler; appended pages do not.
                            owner.notifyMainHandler();
                        } else {
                            owner.mineAdapter.notifications.addAll(owner.notifications);
                        }
                        owner.mineAdapter.notifyDataSetChanged();
                    }
                }
                if (owner.mineAdapter.notifications != null
                        && owner.mineAdapter.notifications.size() == 0 && owner.page.equals("0")) {
                    owner.refreshList.setEmptyView(owner.emptyView);
                }
                break;
            // Code 31 carries no result and touches no adapter or dialog.
            case 31:
                owner.refreshList.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
