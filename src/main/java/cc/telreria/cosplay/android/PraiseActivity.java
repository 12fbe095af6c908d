/*
 * Lists the users who liked a photo, identified by the "id" intent extra, in a pull-to-refresh
 * list that can be pulled from either end. onCreate reads the id first, then initViews sets up the
 * views and starts PraiseLoadTask, then the back, refresh and item listeners are bound. The
 * package-visible fields let helper classes built with this activity reach the list, adapter,
 * results and page.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 照片查看赞详情
 * 
 * 
 */
public class PraiseActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	
	ImageView photosIcon;
	
	TextView headerText1;
	
	TextView headerText2;

	PullToRefreshListView refreshList;

	ListView listView;

	LoadDialog loadDialog;

	HttpResultData result;

	PraiseListAdapter adapter;
	
	ArrayList<UserInfo> users;

	/**
	 * Replaced in readIntent. getStringExtra returns null when the extra is absent.
	 */
	String targetId = "0";

	/**
	 * Page counter for loading. It starts at the first page.
	 */
	int pageIndex = 0;

	private void initViews() {
		photosIcon=(ImageView)findViewById(R.id.iv_praise_photos);
		headerText1=(TextView)findViewById(R.id.tv_praise_text1);
		headerText2=(TextView)findViewById(R.id.tv_praise_text2);
		backButton = (ImageView) findViewById(R.id.iv_praise_return);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshList.setMode(Mode.BOTH);
		listView = refreshList.getRefreshableView();
		// Loading starts with one empty string argument before the listeners are bound. It runs
		// after readIntent has set targetId.
		new PraiseLoadTask(this)
				.execute(new String[] { "" });
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshList.setOnRefreshListener(new PraiseRefreshListener(this));
		listView.setOnItemClickListener(new PraiseItemClickListener(this));
	}

	private void readIntent() {
		Intent intent = getIntent();
		targetId = intent.getStringExtra("id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_praise_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise);
		readIntent();
		initViews();
		bindListeners();
	}
}
