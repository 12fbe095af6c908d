/*
 * Lets the user search for other users and invite friends. The search button starts
 * AddFriendSearchTask on a new thread with this activity, and the list view is backed by a
 * PraiseListAdapter built over users. Tapping a result stores that user in
 * TelreriaApplication.rankUserInfo and opens OthersDetailsActivity. The clear icon restores the
 * add-friend options, the phone row opens PhoneActivity, and the other row shares an invitation
 * text through WeChat.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PraiseListAdapter;
import cc.telreria.cosplay.android.api.ShareManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * Add a friend search
 * @ClassName AddFriendActivity
 */
public class AddFriendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backIcon;
	private TextView titleText;
	TextView noDataText;
	private EditText searchEdit;
	private Button searchButton;
	private RelativeLayout phoneLayout, weiboLayout;
	LinearLayout addLayout;
	ArrayList<UserInfo> users;
	String keyword;
	PraiseListAdapter adapter;
	ImageView deleteIcon;
	
	ListView listView;
	Handler handler = new AddFriendHandler(this);

	TextWatcher textWatcher = new AddFriendSearchWatcher(this);

	/**
	 * Static, and created anew in each initViews call with signature checking turned on.
	 */
	private static IWXAPI wxApi;

	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.title_left_iv);
		titleText = (TextView) findViewById(R.id.title_value);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_addfriend_phone);
		weiboLayout = (RelativeLayout) findViewById(R.id.rl_addfriend_weibo);
		searchEdit = (EditText) findViewById(R.id.et);
		searchEdit.setHint(getString(R.string.app_search));
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setImageResource(R.drawable.btnrectangle03);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.app_find_friends));
		searchButton = (Button) findViewById(R.id.btn_search);
		// The list must exist before onCreate builds the adapter from it.
		users = new ArrayList<UserInfo>();
		addLayout = (LinearLayout) findViewById(R.id.ll_add);
		listView = (ListView) findViewById(R.id.list_view);
		deleteIcon = (ImageView) findViewById(R.id.iv_delete);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",true);
	}

	private void bindListeners() {
		backIcon.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		deleteIcon.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_addfriend_phone:
			intent.setClass(this, PhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_addfriend_weibo:
			// Sharing runs only when WeChat is installed and supports the API; otherwise a toast
			// reports that it is not installed.
			if (wxApi.isWXAppInstalled()&&wxApi.isWXAppSupportAPI()) {
				ShareManager.getInstance().shareText(false, "推荐应用Lumina给你 这有各种萌美酷的cosplay照片,一起来探索玩乐吧! 链接:http://lumina.example", wxApi);
			}else {
				ToastUtils.showToastResource(AddFriendActivity.this, R.string.micro_channel_not_installed);
			}
			break;
		case R.id.iv_delete:
			// Clearing returns the screen to its pre-search state: no empty-result text, the add
			// options shown and the results list hidden.
			searchEdit.setText("");
			noDataText.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_search:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			// The keyboard is hidden and the keyword stored even when the keyword fails
			// validation; only a valid keyword starts the thread. The keyword lives in a field
			// because the task receives only this activity.
			StringUtils.hideKeyboard(this);
			keyword = searchEdit.getText().toString();
			if (StringUtils.isValid(keyword)) {
				new Thread(new AddFriendSearchTask(this)).start();
			} else {
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriend);
		initViews();
		bindListeners();
		// Built after initViews, because the users list it is given is created there.
		adapter = new PraiseListAdapter(users, this,false);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes adapter.users. The chosen user reaches the next screen through the
		// static rankUserInfo, not through the intent.
		TelreriaApplication.rankUserInfo = adapter.users.get(position);
		startActivity(new Intent(this, OthersDetailsActivity.class));
	}
}
