/*
 * Shows the hot events grid and opens a photo screen when a cell is tapped. The constructor finds
 * the grid, wires the refresh and click listeners, attaches an EventsAdapter and starts the first
 * load right away. Each load runs HotLoadRunnable on a new thread. HotGridHandler and
 * HotRefreshListener are each given this controller and can reach its package-private fields.
 */
package cc.telreria.cosplay.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.PhotoActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.adapter.EventsAdapter;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class HotGridController implements AdapterView.OnItemClickListener {

    Activity activity;
    private View parentView;
    LoadDialog loadDialog;
    EventsAdapter adapter;
    ArrayList<Events> events;
    PullToRefreshGridView gridView;
    HttpResultData result;
    Handler handler = new HotGridHandler(this);

    public HotGridController(View parentView, Activity activity) {
        this.parentView = parentView;
        this.activity = activity;
        // initViews must run before the adapter is attached, because it creates gridView.
        initViews();
        adapter = new EventsAdapter(activity, events);
        gridView.setAdapter(adapter);
        loadData();
    }

    /*** 初始化view的id*/
    private void initViews() {
        loadDialog = new LoadDialog(activity);
        gridView = (PullToRefreshGridView) parentView.findViewById(R.id.hot_grid_view);
        //刷新
        InfoMineManager.getInstance().setupGridRefresh(gridView, activity, "ExploreHotFragment");
        gridView.setOnRefreshListener(new HotRefreshListener(this));
        gridView.setOnItemClickListener(this);
    }

    /**
     *  加载数据
     */
    public void loadData() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNetUnavailableToast(activity);
            // Ends any pull gesture that led to this call, since no load will run.
            gridView.onRefreshComplete();
        } else {
            // When a pull gesture started the load, the grid's own spinner is already showing, so
            // the dialog appears only for other loads, such as the first one.
            if (!gridView.isRefreshing()) {
                loadDialog.show();
            }
            new Thread(new HotLoadRunnable(this)).start();
        }
    }

    /*** item点击事件*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        // The tapped event is passed through the static PhotoActivity.events field, set before the
        // activity starts, not through intent extras.
        PhotoActivity.events = adapter.events.get(position);
        activity.startActivity(intent);
    }
}
