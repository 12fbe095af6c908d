/*
 * Shows a pull-to-refresh grid of Events for the user id and title passed in the intent. onCreate
 * reads the intent first so that initViews can show titleText, then binds the back icon, refresh,
 * last-item and item-click listeners. It then wraps events in an EventGridAdapter and calls
 * fetchData, which starts an IPraiseLoadTask thread when the network is available. The listener
 * and task classes are each built with this activity, and handler holds an IPraiseHandler made the
 * same way.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.EventGridAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class IPraiseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 赞内容.
	 * 
	 */
	public ArrayList<Events> events = new ArrayList<Events>();
	private GridView grid;
	PullToRefreshGridView pullRefreshGrid;
	EventGridAdapter adapter;
	int pageIndex = 0;
	LoadDialog loadDialog;
	/**
	 * Starts as "0" and is replaced by readIntent. The new value is null if the "id" extra is
	 * missing.
	 */
	String userId = "0";
	ImageView photoView;
	TextView text1, text2;
	/**
	 * Static, so the last title read by any instance is shared and outlives the activity.
	 */
	static String titleText = "";

	Handler handler = new IPraiseHandler(this);

	/**
	 * Shows a toast when offline. Unlike InterestedPeopleActivity, it does not show loadDialog
	 * before the thread starts.
	 */
	final void fetchData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showNetUnavailableToast(this);
		} else {
			new Thread(new IPraiseLoadTask(this)).start();

		}
	}

	public void initViews() {
photoView=(ImageView)findViewById(R.id.iv_ipraise_photo);
text1=(TextView)findViewById(R.id.tv_ipraise_text1);
text2 = (TextView)findViewById(R.id.tv_ipraise_text2);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setVisibility(View.VISIBLE);
		title_value.setText(titleText);
		pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		grid = pullRefreshGrid.getRefreshableView();
		InfoMineManager.getInstance().setupGridRefresh(pullRefreshGrid,
				getApplicationContext(), "IPraiseActivity");
		loadDialog = new LoadDialog(this);
	}

	public void readIntent() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("id");
		titleText = intent.getStringExtra("value");
	}

	public void bindListeners() {
		title_left_iv.setOnClickListener(this);
		pullRefreshGrid.setOnRefreshListener(new IPraiseRefreshListener(this));
		pullRefreshGrid
				.setOnLastItemVisibleListener(new IPraiseLoadMoreListener(this));
		grid.setOnItemClickListener(new IPraiseItemClickListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_praise);
		readIntent();
		initViews();
		bindListeners();
		// The adapter can only be created after initViews has assigned grid, and fetchData runs
		// last so the adapter already exists when loading starts.
		adapter = new EventGridAdapter(this, events);
		grid.setAdapter(adapter);
		fetchData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is cleared to null after super.onDestroy has run.
		events = null;
	}
}
