/*
 * Lists users in a PullToRefreshListView, and opening one stores it for OthersDetailsActivity.
 * onCreate runs initViews, which finds the views, disables the pull gestures, creates the users
 * list and loadDialog. bindListeners then routes back clicks and row clicks to this activity, and
 * loadUsers shows loadDialog and starts an InterestedPeopleLoadTask thread when online. The
 * PraiseListAdapter is built over that same users list, and handler holds an
 * InterestedPeopleHandler built with this activity.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class InterestedPeopleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	PraiseListAdapter adapter;
	ArrayList<UserInfo> users;

	Handler handler = new InterestedPeopleHandler(this);

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// DISABLED turns off both pull directions, even though setupListRefresh is still applied
		// below.
		pullRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		listView = pullRefreshList.getRefreshableView();
		InfoMineManager.getInstance().setupListRefresh(pullRefreshList,
				getApplicationContext(), "InterestedPeopleActivity");
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_iv.setVisibility(View.VISIBLE);
		title_value = (TextView) findViewById(R.id.title_value);
		title_value.setText(getString(R.string.app_interested_people));
		// The adapter is later built over this same list object.
		users = new ArrayList<UserInfo>();
		loadDialog = new LoadDialog(this);
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * When offline, only a toast is shown, and no dialog or thread is started.
	 */
	private void loadUsers() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showNetUnavailableToast(getApplicationContext());
		} else {
			loadDialog.show();
			new Thread(new InterestedPeopleLoadTask(this)).start();

		}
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
		setContentView(R.layout.activity_interested);
		initViews();
		bindListeners();
		loadUsers();
		adapter = new PraiseListAdapter(users,
				this, true);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Looks the row up by id cast to int, not by position. The chosen user is passed through
		// the static TelreriaApplication.rankUserInfo, not the intent.
		TelreriaApplication.rankUserInfo = (UserInfo) adapter
				.getItem((int) id);
		startActivity(new Intent(this, OthersDetailsActivity.class));
	}
}
