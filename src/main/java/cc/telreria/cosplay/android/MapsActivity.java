/*
 * Lists all mapping locations. onCreate inflates the layout, then initViews wires the title bar,
 * the pull-to-refresh scroll view, the image options and shared state. loadMaps then runs
 * MapsLoadTask on a background thread. refreshHandler holds a MapsHandler bound to this activity.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有取景地图的列表界面
 *
 */
public class MapsActivity extends BaseActivity implements View.OnClickListener {

  ArrayList<ContentValues> mapItems;
  LinearLayout contentLayout;
  private PullToRefreshScrollView scrollView;
  LayoutInflater inflater;
  int pageIndex = 0;
  com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
  public ImageLoader imageLoader = ImageLoader.getInstance();

  Handler refreshHandler = new MapsHandler(this);

  /* 在子线程中加载数据 */
  private void loadMaps() {
    // Starts a new thread on every call and hands the task this activity, so onCreate returns
    // without waiting for the load.
    new Thread(new MapsLoadTask(this)).start();
  }

  /* 初始化,中间有些代码是用于刷新的 */
  private void initViews() {
    title_value = (TextView) findViewById(R.id.title_value);
    title_value.setText(getString(R.string.app_mapping));
    title_left_iv = (ImageView) findViewById(R.id.title_left_iv);

    title_value.setVisibility(View.VISIBLE);
    title_left_iv.setVisibility(View.VISIBLE);

    contentLayout = (LinearLayout) findViewById(R.id.ll);
    scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh);
    // Pulling is disabled here, before setupScrollRefresh configures the view under the tag
    // MapsActivity.
    scrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);

    InfoMineManager.getInstance().setupScrollRefresh(scrollView, this.getApplicationContext(),
        "MapsActivity");
    inflater = LayoutInflater.from(this.getApplicationContext());
    // Resets the application-wide saveID map to empty each time this screen is created.
    TelreriaApplication.saveID = new HashMap<Long, ContentValues>();
    displayOptions =
        TelreriaApplication.getOptionsUser();
    scrollView.setOnRefreshListener(new EmptyScrollRefreshListener(this));
  }

  private void setListeners() {
    title_left_iv.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left_iv:
        this.finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maps);
    initViews();
    setListeners();
    // Runs last, so the views, inflater and display options set in initViews exist before loading
    // starts.
    loadMaps();
  }

}
