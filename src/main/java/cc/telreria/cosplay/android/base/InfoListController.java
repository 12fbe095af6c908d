/*
 * Drives two data sets on one pull-to-refresh list: attention entries and notifications. init
 * binds the list, the empty view and the load dialog from the given root view, and installs the
 * refresh labels. loadAttentions and loadMine check the network and, when their adapter is empty
 * or a refresh is asked for, start a worker runnable. Replies come back through InfoListHandler,
 * which is built with this controller. The public fields are the state shared by the controller,
 * the runnables and the handler.
 */
package cc.telreria.cosplay.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.AttentAdapter;
import cc.telreria.cosplay.android.adapter.NotificationAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.InfoAttent;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Holds state for two lists sharing one PullToRefreshListView; attentionAdapter and mineAdapter
 * must be assigned by the caller before loadAttentions or loadMine runs.
 */
@SuppressLint("HandlerLeak")
public class InfoListController {
    public LoadDialog loadDialog;
    public PullToRefreshListView refreshList;
    public ArrayList<InfoAttent> attentions;
    public ArrayList<MyNotification> notifications;
    public Activity activity;
    public ListView listView;
    public HttpResultData result;
    public AttentAdapter attentionAdapter;
    public NotificationAdapter mineAdapter;
    public LinearLayout emptyView;
    /**
     * "0" marks the first page: handlers replace adapter data on it and append otherwise.
     */
    public String page = "0";
    public String lastId = "-1";
    public Handler handler = new InfoListHandler(this);

    void notifyMainHandler() {
        // Posted to the application-wide handler as what 2 when a first page of notifications
        // arrives.
        Message message = TelreriaApplication.myHandler.obtainMessage();
        message.what = 2;
        TelreriaApplication.myHandler.sendMessage(message);
    }

    public void init(View view, Activity activity) {
        this.activity = activity;
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        // BOTH allows a pull-down to refresh and a pull-up to load more.
        refreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // Fresh lists are made on every init, so calling init again drops any data held before.
        attentions = new ArrayList<>();
        notifications = new ArrayList<>();
        loadDialog = new LoadDialog(activity);
        emptyView = (LinearLayout) view.findViewById(R.id.lv_no_data);
        // Both keys match those InfoListHandler saves refresh times under.
        InfoMineManager.getInstance().setupListRefresh(refreshList, activity, "InfoAttentionsFragment");
        InfoMineManager.getInstance().setupListRefresh(refreshList, activity, "InfoMineFragment");
    }

    /**
     * isRefresh is a boxed Boolean. The || unboxes it only when the adapter already has entries,
     * so null passes on an empty list but throws otherwise.
     */
    public void loadAttentions(Boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // Ends any pull spinner, so the list does not stay in the refreshing state when no
            // request will be sent.
            refreshList.onRefreshComplete();
            ToastUtils.showNetUnavailableToast(activity);
        } else if (attentionAdapter.attents.size() == 0 || isRefresh) {
            // The dialog shows only for loads not started by a pull gesture, so the pull header
            // and the dialog never appear together.
            if (!refreshList.isRefreshing()) {
                loadDialog.show();
            }
            // Every call that passes the checks starts its own thread running
            // AttentionLoadRunnable with this controller.
            new Thread(new AttentionLoadRunnable(this)).start();
        }
    }

    /**
     * Uses the same gate as loadAttentions, checked against the notifications adapter's list.
     */
    public void loadMine(Boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            refreshList.onRefreshComplete();
            ToastUtils.showNetUnavailableToast(activity);
        } else if (mineAdapter.notifications.size() == 0 || isRefresh) {
            // Unlike loadAttentions, no load dialog is shown here.
            new Thread(new MineLoadRunnable(this)).start();
        }
    }

}
