/*
 * Lists a user's followed users, their fans, or the fans of a tag in a pull-to-refresh list. The
 * intent's "id" and "index" set userId and currentTab. onCreate builds a PraiseListAdapter and
 * sends the first page request, built by ApiService, through AttentionsFansTask. Index 0 loads
 * followers, index 1 loads fans with the tab styles swapped, and any other value hides the radio
 * group, shows the "title" extra and loads tag fans. Switching tabs resets page and users, sets
 * the adapter's follow button flag, restyles the tabs and reloads. The refresh and item click
 * listeners receive this activity.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 关注粉丝界面
 */
public class AttentionsFansActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	TextView firstTextView, secondTextView;
	ImageView photoView;
	private RadioGroup radioGroup;
	private ImageView backButton;
	private RadioButton attentionsTab, fansTab;

	/**
	 * Page number sent as a string. Each tab load resets it to 0.
	 */
	int page = 0;
	private ListView listView;
	PullToRefreshListView refreshList;
	ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	PraiseListAdapter userAdapter;
	/**
	 * Static, so every instance of this activity shares it, and the last value survives after
	 * finish.
	 */
	static int currentTab = 0;
	/**
	 * Replaced in readIntentExtras, and it becomes null when the intent has no "id".
	 */
	String userId = "0";
	LoadDialog progressDialog;
	HttpResultData httpResult;

	/**
	 * Tab 1 requests followers, tab 2 requests fans, and any other value starts nothing. If
	 * building the request throws, only the stack trace is printed and no load starts.
	 */
	private void loadTabData(int tab) {
		page = 0;
		switch (tab) {
		case 1:
			try {
				String request = ApiService.getInstance().getFollowers(userId,
						String.valueOf(page));
				new AttentionsFansTask(this).execute(new String[]{request});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				String request = ApiService.getInstance().getFans(userId,
						String.valueOf(page));
				new AttentionsFansTask(this).execute(new String[]{request});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 动态的设置风格
	 * */
	private void updateTabStyle(int tab) {
		// Tab 1 marks the attentions button as selected with pink text. Tab 2 marks the fans
		// button the same way. Other values leave the styles unchanged.
		switch (tab) {
		case 1:
			attentionsTab.setBackgroundResource(R.drawable.img_title_tab_lift);
			attentionsTab.setTextColor(getResources().getColor(R.color.color_pink));
			fansTab.setBackgroundResource(R.drawable.img_title_tab_right);
			fansTab.setTextColor(getResources().getColor(R.color.bg_white));
			break;
		case 2:
			attentionsTab.setBackgroundResource(R.drawable.img_title_tab_lift_default);
			attentionsTab.setTextColor(getResources().getColor(R.color.bg_white));
			fansTab.setBackgroundResource(R.drawable.img_title_tab_right_select);
			fansTab.setTextColor(getResources().getColor(R.color.color_pink));
			break;
		default:
			break;
		}
	}

	/**
	 * 读取路由传参
	 * */
	private void readIntentExtras() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("id");
		// A missing "index" gives 0, the followers view.
		currentTab = intent.getIntExtra("index", 0);
	}

	public void initViews() {
		photoView = (ImageView) findViewById(R.id.iv_attenrionsfans_photo);
		firstTextView = (TextView) findViewById(R.id.tv_attenrionsfans_text1);
		secondTextView = (TextView) findViewById(R.id.tv_attenrionsfans_text2);
		title_value = (TextView) findViewById(R.id.tv_title_name);
		backButton = (ImageView) findViewById(R.id.title_left_iv);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group_info);
		attentionsTab = (RadioButton) findViewById(R.id.rb_attentions);
		fansTab = (RadioButton) findViewById(R.id.rb_mine);
		refreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();
		// BOTH enables pull from the top and from the bottom of the list.
		refreshList.setMode(Mode.BOTH);
		attentionsTab.setText(getString(R.string.app_attentions_title));
		fansTab.setText(getString(R.string.app_fans));
		backButton.setVisibility(View.VISIBLE);
		InfoMineManager.getInstance().setupListRefresh(refreshList, getApplicationContext(), "AttentionsFansActivity");
	}

	public void bindListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		refreshList.setOnRefreshListener(new AttentionsFansRefreshListener(this));
		refreshList.setOnItemClickListener(new AttentionsFansItemClickListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// currentTab uses 0/1 while loadTabData and updateTabStyle use 1/2. For example, the fans
		// button sets currentTab 1 and calls both with 2.
		switch (checkedId) {
		case R.id.rb_attentions:
			currentTab = 0;
			users = new ArrayList<UserInfo>();
			userAdapter.showFollowButton = false;

			// Style and load run only after users and showFollowButton are reset, so the new page
			// starts from an empty list.
			updateTabStyle(1);
			loadTabData(1);
			break;
		case R.id.rb_mine:
			currentTab = 1;
			users = new ArrayList<UserInfo>();
			userAdapter.showFollowButton = true;
			updateTabStyle(2);
			loadTabData(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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

		setContentView(R.layout.activity_attentions_fans);
		initViews();
		bindListeners();
		// Must run before currentTab is read below, and after initViews, which the branches rely
		// on.
		readIntentExtras();
		try {
			String request;
			// Fans show the follow button (true). Followers and tag fans do not.
			if (0 == currentTab) {
				userAdapter = new PraiseListAdapter(users, this,
						false);
				title_value.setVisibility(View.GONE);
				radioGroup.setVisibility(View.VISIBLE);
				request = ApiService.getInstance().getFollowers(userId,
						String.valueOf(page));
				new AttentionsFansTask(this).execute(new String[]{request});
			} else if (1 == currentTab) {
				userAdapter = new PraiseListAdapter(users, this,
						true);
				title_value.setVisibility(View.GONE);
				radioGroup.setVisibility(View.VISIBLE);
				request = ApiService.getInstance().getFans(userId,
						String.valueOf(page));
				new AttentionsFansTask(this).execute(new String[]{request});

				// Same styling as updateTabStyle(2), applied because opening on the fans tab does
				// not fire onCheckedChanged here.
				attentionsTab
						.setBackgroundResource(R.drawable.img_title_tab_lift_default);
				attentionsTab.setTextColor(getResources().getColor(R.color.bg_white));
				fansTab.setBackgroundResource(R.drawable.img_title_tab_right_select);
				fansTab.setTextColor(getResources().getColor(R.color.color_pink));

			} else {
				userAdapter = new PraiseListAdapter(users, this,
						false);
				title_value.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.GONE);
				// Tag mode shows the "title" extra in place of the tab buttons and requests
				// getTagFans with userId.
				title_value.setText(getIntent().getStringExtra("title"));
				request = ApiService.getInstance().getTagFans(userId,
						String.valueOf(page));
				new AttentionsFansTask(this).execute(new String[]{request});
			}
			listView.setAdapter(userAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
