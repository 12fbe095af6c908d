package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.NearPeopleAdapter;
import cc.telreria.cosplay.android.app.BaseFragment;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.NearPeople;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 周边的用户界面
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class NearbyPeopleFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    PullToRefreshGridView gridView;       //刷新控件

    NearPeopleAdapter nearbyAdapter;//网格适配器

    LoadDialog loadDialog;

    com.baidu.location.LocationClient locationClient;         //百度定位服务
    public NearbyLocationListener locationListener; //监听定位的监听类
    ArrayList<NearPeople> nearbyPeople;     //用来展示的周边的用户列表

    TextView emptyText;     //默认显示的文字

    // Read and cleared by NearbyLocationTask on worker threads, and set back to true by the
    // handler after each result.
    boolean firstLoad = true;   //第一次加载

    /**
     * 定位之后，获取周边的用户
     */
    Handler handler = new NearbyPeopleHandler(this);

    // Only prepares the load. It shows the loading dialog, creates the empty list the adapter is
    // then built on, and sets the client options; starting the client is left to onCreateView.
    private void loadNearby() {
        loadDialog.show();
        nearbyPeople = new ArrayList<NearPeople>();
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(1000);//设置发起定位请求的时间间隔1S
        option.setOpenGps(true);
        locationClient.setLocOption(option);
    }


    private void initViews(View view) {
        loadDialog = new LoadDialog(getActivity());
        locationClient = new com.baidu.location.LocationClient(getActivity());
        locationListener = new NearbyLocationListener(this);
        // Registered here, before onCreateView starts the client.
        locationClient.registerLocationListener(locationListener);
        emptyText = (TextView) view.findViewById(R.id.tv_no_data);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid_view);
        gridView.setEmptyView(emptyText);
        gridView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        //刷新文字
        InfoMineManager.getInstance().setupGridRefresh(gridView, getActivity(), "ExplorePeopleNearbyFragment");
        // A transparent selector removes the grid's press highlight.
        gridView.getRefreshableView().setSelector(new ColorDrawable(0));
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //设置列表的监听
        gridView.setOnItemClickListener(this);
        //设置刷新列表加载的监听
        gridView.setOnRefreshListener(new NearbyPeopleRefreshListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_explore, container, false);
        // The order matters. initViews creates the client and the dialog, and loadNearby needs
        // both and builds nearbyPeople. The client is started next, and the adapter is created
        // only once the list exists.
        initViews(view);
        bindListeners();
        loadNearby();
        locationClient.start();
        nearbyAdapter = new NearPeopleAdapter(getActivity(), nearbyPeople);
        gridView.setAdapter(nearbyAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops locating with the view; onCreateView starts a new client with the next view.
        locationClient.stop();
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen user is handed over through the static rankUserInfo field, not through the
        // Intent. position indexes the adapter's current people list.
        TelreriaApplication.rankUserInfo = nearbyAdapter.people.get(position).getUserInfo();
        startActivity(new Intent(getActivity(), OthersDetailsActivity.class));
    }

}
