/*
 * Shows one tag's page: a header with the title, a follow toggle, picture, description and fan
 * count, followed by a grid of events sorted as hottest (sortType 1) or newest (sortType 0).
 * Network work runs on plain threads through Runnable classes that receive this activity, and
 * results come back through TagDetailHandler. Many fields are package-private or public so those
 * runnables, listeners and the handler can read and change paging state (page, hasMore, offset,
 * sortType) and views. onCreate must run initViews, then bindListeners, then create the adapter
 * before loadData and loadEvents, because those steps use the views and adapter.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.EventsAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.TagDetails;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TagDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{
	private LinearLayout joinLayout; // 我要参加
	
	PullToRefreshScrollView refreshView; // 可拉动的ScrollView
	public ScrollView scrollView;   // ScrollView

	private ImageView picView; // 图片

	public int screenWidth;

	String tagName; // 标签名
	private LinearLayout wordLayout; // 互动文字
	private LinearLayout fansLayout; // 粉丝LinearLayout
	private TextView descriptionView; // 描述文字
	private TextView fansCountView; // 粉丝个数
	private GridView gridView;
	
	private RadioGroup sortGroup;
	private RadioButton upDateRadio; // 最新
	private RadioButton hottestRadio; // 最热

	public ArrayList<Events> events = new ArrayList<Events>(); // 作品集合
	TagDetails tagDetails; // 标签实体类
	public ImageLoader imageLoader = ImageLoader.getInstance();

	EventsAdapter adapter; // Adapter

	private FrameLayout picLayout; // 图片大小
	public int picHeight = 0; // 图片高度

	/**
	 * Reset to 0 whenever the sort changes or a reload starts.
	 */
	int page = 0; // 请求页数
	boolean hasMore = true; // 是否有更多页 

	TextView worksView; // 作品个数

	String watchLabel; // 关注
	String unwatchLabel; // 取消关注

	private DisplayImageOptions imageOptions; // 图片配置
	
	/**
	 * Starts at 0 and is set to 1 by reloadData.
	 */
	int offset = 0;
	int sortType = 1; // 默认请求的作品排序方式为"最热"
	
	/**
	 * Created with this activity so background runnables can post results back to the UI thread.
	 */
	Handler handler = new TagDetailHandler(this);

	/**
	 * 开始加载页面数据
	 */
	final void loadData()
	{
		// During a pull-to-refresh the refresh header already shows progress, so the dialog is
		// shown only for other loads.
		if (!refreshView.isRefreshing())
		{
			loadDialog.show();
		}

		// 子线程请求数据
		new Thread(new TagDetailInfoRunnable(this)).start();
	}

	void loadEvents(int sortType)
	{
		// 检测网络
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			ToastUtils.showNetUnavailableToast(getApplicationContext());

			loadDialog.dismiss();
			refreshView.onRefreshComplete();
			hasMore = true;
			return;
		}

		// 子线程请求数据
		new Thread(new TagDetailPageLoadRunnable(this, sortType)).start();

	}

	/**
	 * 显示标签详细资料
	 * */
	void showTagDetails(TagDetails item)
	{
		if (StringUtils.isValid(tagName))
		{
			title_value.setText(tagName);
		}

		// "1" shows the unwatch label and "0" shows the watch label; any other value leaves the
		// text unchanged, which is empty after initViews.
		String followed = item.getFollowed();
		if (!TextUtils.isEmpty(followed)){
			if (followed.equals("1") ){
				title_right_tv.setText(unwatchLabel);
			}else if (followed.equals("0")){
				title_right_tv.setText(watchLabel);
			}
		}

		// 标签图片
		if (StringUtils.isValid(item.getPic()))
		{
			picLayout.setVisibility(View.VISIBLE);

			descriptionView.setText(item.getDescription());
			// Applied only when a picture exists, since the description sits inside picLayout.
			descriptionView.setMinHeight(179);
			fansCountView.setText("粉丝(" + item.getFanscount() + ")");

			imageLoader.displayImage(item.getPic(), picView, imageOptions);
			// Measuring with 0 specs (UNSPECIFIED) gives the layout's natural height; picHeight is
			// set only here and stays 0 when there is no picture.
			picLayout.measure(0, 0);
			picHeight = picLayout.getMeasuredHeight();
		}
		else
		{
			picLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化View
	 * */
	private void initViews()
	{
		tagName = getIntent().getStringExtra("name"); // 标签名称

		descriptionView = (TextView) findViewById(R.id.tv_description); // 描述文字
		fansCountView = (TextView) findViewById(R.id.tv_fs); // 粉丝个数
		wordLayout = (LinearLayout) findViewById(R.id.ll_wz); // 互动文字
		fansLayout = (LinearLayout) findViewById(R.id.ll_fs); // 粉丝LinearLayout
		picView = (ImageView) findViewById(R.id.iv_pic); // 标签图片

		// Both labels are kept because onClick compares the title text to them to decide between
		// follow and unfollow.
		unwatchLabel = getString(R.string.watch_no);
		picLayout = (FrameLayout) findViewById(R.id.fl);
		watchLabel = getString(R.string.watch);

		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);

		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("");

		imageOptions = TelreriaApplication.getOptions();

		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_to_scrollview);
		gridView = (GridView) findViewById(R.id.grid_view); // 作品展示

		InfoMineManager.getInstance().setupScrollRefresh(refreshView, getApplicationContext(), "TagDetailActivity");

		// The inner ScrollView is what the scroll listener in bindListeners is attached to.
		scrollView = refreshView.getRefreshableView();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		upDateRadio = (RadioButton) findViewById(R.id.rb_up_data); // 最新
		hottestRadio = (RadioButton) findViewById(R.id.rb_hottest); // 最热
		sortGroup = (RadioGroup)findViewById(R.id.radio_group_middle);

		worksView = (TextView) findViewById(R.id.tv_works); // 作品个数
		loadDialog = new LoadDialog(this);

		joinLayout = (LinearLayout) findViewById(R.id.ll_i_join); // 我要参加

		// Starts the page at the top.
		refreshView.scrollTo(0, 0);

	}
	
	/**
	 * 设置作品排序Tab的显示样式
	 * 
	 * @param sortType
	 */
	private void updateSortTabs(int sortType) {
		// Takes a style code rather than a sortType: 1 highlights hottest and 2 highlights newest,
		// so newest (sortType 0) is passed as 2.
		switch (sortType) {
		case 1:
			upDateRadio.setBackgroundResource(R.drawable.img_rededge_right_default);
			upDateRadio.setTextColor(getResources().getColor(R.color.bg_white));
			hottestRadio.setBackgroundResource(R.drawable.img_rededge_lift_select);
			hottestRadio.setTextColor(getResources().getColor(R.color.color_pink));
			break;
		case 2:
			upDateRadio.setBackgroundResource(R.drawable.img_right_pree);
			upDateRadio.setTextColor(getResources().getColor(R.color.color_pink));
			hottestRadio.setBackgroundResource(R.drawable.img_left_default);
			hottestRadio.setTextColor(getResources().getColor(R.color.bg_white));
			break;

		default:
			break;
		}
	}

		private void bindListeners()
	{
		gridView.setOnItemClickListener(this); // 跳转到照片展示
		title_left_iv.setOnClickListener(this); // 标题 左侧返回
		sortGroup.setOnCheckedChangeListener(this); // 最新 最热
		fansLayout.setOnClickListener(this); // 粉丝布局
		title_right_tv.setOnClickListener(this); // 标题 右侧关注
		wordLayout.setOnClickListener(this); // 标签布局
		joinLayout.setOnClickListener(this); // 我要参加

		// Pull-to-refresh and scroll changes are handed to separate listener classes that act on
		// this activity.
		refreshView.setOnRefreshListener(new TagDetailRefreshListener(this));
		refreshView.getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(new TagDetailScrollListener(this));
	}

	final String unwatchTag()
	{
		// Stays null if the request or JSON parsing fails; callers must handle a null status.
		String status = null;

		try
		{
			String url = ApiService.getInstance().unfollowTag(tagName);

			// Writes httpResultData, a field this class does not declare, and then parses its text
			// as a JSON object with a status field.
			httpResultData = HttpUtils.post("http://api.photo-share.example/api/", url);
			JSONObject objJson = new JSONObject(httpResultData.strResult);
			status = objJson.getString("status");
			// Set only after status was read, so parseJsonOK true means the reply was a JSON
			// object with a status.
			httpResultData.parseJsonOK = true;
		}
		catch (Exception e)
		{
			// Any exception, including a network failure or a missing status key, ends here.
			httpResultData.parseJsonOK = false;
			Logger.error("TagDetailActivity", e.toString() + "");
		}

		return status;
	}

	/**
	 * Same contract as unwatchTag, but it sends the followTag request.
	 */
	final String watchTag()
	{
		String status = null;

		try
		{
			String url = ApiService.getInstance().followTag(tagName);

			httpResultData = HttpUtils.post("http://api.photo-share.example/api/", url);
			JSONObject objJson = new JSONObject(httpResultData.strResult);
			status = objJson.getString("status");
			httpResultData.parseJsonOK = true;
		}
		catch (Exception e)
		{
			httpResultData.parseJsonOK = false;
			Logger.error("TagDetailActivity", e.toString() + "");
		}

		return status;
	}

	/**
	 * 重新加载数据
	 * */
	private void reloadData()
	{
		// The paging state is reset before the thread starts so the reload begins from the first
		// page.
		page = 0;

		hasMore = true;
		offset = 1;

		new Thread(new TagDetailReloadRunnable(this)).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Without a network the radio change is only reported and the grid keeps its current sort.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showNetUnavailableToast(getApplicationContext());
		} else {			
			page = 0;
			
			switch (checkedId) {
			case R.id.rb_up_data:
				// Resetting lastPosition along with page restarts the adapter's position tracking
				// for the new list.
				adapter.lastPosition = 0;
				sortType = 0;
				updateSortTabs(2);
				loadDialog.show();
				loadEvents(sortType);
				break;
			case R.id.rb_hottest:
				adapter.lastPosition = 0;
				sortType = 1;
				updateSortTabs(1);
				loadDialog.show();
				loadEvents(sortType);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		String action;

		switch (v.getId())
		{
		case R.id.title_left_iv: // 标题 左侧图片
			finish();
			break;

		case R.id.ll_fs: // 粉丝LinearLayout

			Intent intent = new Intent();
			intent.setClass(this, AttentionsFansActivity.class);
			// tagDetails must already be loaded; index 3 is passed as the mode for the fans
			// screen.
			intent.putExtra("id", tagDetails.getId());
			intent.putExtra("title", tagDetails.getName());
			intent.putExtra("index", 3);
			startActivity(intent);
			break;
		case R.id.ll_wz: // 标签布局
		
			// The web view opens only when the tag has a valid url.
			if (StringUtils.isValid(tagDetails.getUrl()))
			{
				Intent webViewIntent = new Intent(TagDetailActivity.this, WebViewActivity.class);
				webViewIntent.putExtra("url", tagDetails.getUrl());
				startActivity(webViewIntent);
			}
			break;
		case R.id.ll_i_join: // 我要参加
			Intent cameraIntent = new Intent(TagDetailActivity.this, CameraActivity.class);
			// The source screen and tag name are passed through static fields, not intent extras;
			// onResume clears sourceName again.
			CameraActivity.sourceActivity = "TagDetailActivity";
			cameraIntent.putExtra("size", 0);
			AddTabActivity.sourceName = tagName;
			startActivity(cameraIntent);
			break;
		case R.id.title_right_tv: // 关注标签
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
			{
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}

			// The label text reflects the current follow state: the unwatch label means the user
			// follows the tag, so a click starts the unfollow request.
			action = title_right_tv.getText().toString();
			if (action.equals(unwatchLabel))
			{
				new Thread(new TagDetailUnwatchRunnable(this)).start();
			}
			else if (action.equals(watchLabel))
			{
				new Thread(new TagDetailWatchRunnable(this)).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_detail); // 活动布局
		initViews(); // 初始化View
		bindListeners(); // 设置监听器	
		adapter = new EventsAdapter(this, events); // Adapter
		gridView.setAdapter(adapter); // 设置Adapter
		loadData(); // 开始加载页面数据
		loadEvents(sortType);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the list reference when the activity is destroyed.
		events = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, PhotoActivity.class);
		// The chosen event is handed over through a static field on PhotoActivity rather than
		// through the intent.
		PhotoActivity.events = adapter.events.get((int) id);
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		// Codes 1, 2 and 3 each clear the flag and reload the page; code 1 first removes the event
		// last opened in PhotoActivity from the grid.
		if (PersonPageView.pendingAction == 1)
		{
			PersonPageView.pendingAction = 0;
			adapter.events.remove(PhotoActivity.events);
			adapter.notifyDataSetChanged();

			reloadData();
		}
		else if (PersonPageView.pendingAction == 2)
		{
			PersonPageView.pendingAction = 0;

			reloadData();
		}
		else if (PersonPageView.pendingAction == 3)
		{
			PersonPageView.pendingAction = 0;
			reloadData();
		}
		// Clears the tag name set before opening the camera, so it does not carry over to another
		// flow.
		AddTabActivity.sourceName = "";
		super.onResume();
	}

}
