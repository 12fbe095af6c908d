/*
 * Handles the main-thread side of the photo-wall load. Each message first ends the pull-to-refresh
 * animation, closes any showing load dialog and records the refresh time. It then checks the
 * shared result that the loader stored on the owner before posting. Only a parsed result with
 * error code 0 reaches the per-code handling, where code 0 swaps the fetched event list into the
 * adapter. A timeout or any other failure shows a toast instead.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;

class HotGridHandler extends Handler {
    final HotGridController owner;

    HotGridHandler(HotGridController owner) {
        this.owner = owner;
    }

    private void handleWhat(int whatId) {
        switch (whatId) {
            case 0:
                // A null or empty list leaves the adapter's previous events on screen.
                owner.events = (ArrayList<Events>) owner.result.obj;
                if (owner.events != null && owner.events.size() != 0) {
                    owner.adapter.events = owner.events;
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        owner.gridView.onRefreshComplete();
        if (owner.loadDialog != null && owner.loadDialog.isShowing()) {
            owner.loadDialog.dismiss();
        }
        SetPreferences.getInstance(owner.activity).saveLastTime("ExploreHotFragment");
        if (owner.result.errorCode == 0 && owner.result.parseJsonOK) {
            handleWhat(msg.what);
        } else if (owner.result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
            ToastUtils.showToastResource(owner.activity, R.string.msg_http_error_timeout);
        } else {
            ToastUtils.showToastResource(owner.activity, R.string.app_get_failure);
        }
    }
}
