/*
 * Search screen with two ViewPager pages built from the same include_list_view layout: page 0 is
 * driven by a UserListController and page 1 by a TagListController. The search button sends the
 * non-empty query to the controller of the page on screen, and the two tabs jump between pages.
 * onCreate must call initView first, because it inflates both pages and creates the empty views
 * list that initializeViewPagerPages fills.
 */
package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.ViewListPagerAdapter;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.base.TagListController;
import cc.telreria.cosplay.android.base.UserListController;
import cc.telreria.cosplay.android.util.StringUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout homeOperate;
	private LinearLayout searchUserTab;
	private LinearLayout searchTagTab;

	private ImageView ivBack;

	ImageView ivClear;
	private Button button;
	private EditText et;
	private TextView tv_home_user;
	private TextView tv_home_square;
	private View view_one;
	private View view_two;
	TextWatcher watcher = new SearchTextWatcher(this);

	// ViewPager相关
	private ViewPager viewPager;
	private ViewListPagerAdapter pagerAdapter;
	private ArrayList<View> views;
	private LayoutInflater inflater;
	private View userSearchPage;
	private View tagSearchPage;
	private TagListController tagListController;
	private UserListController userListController;

	// 初始化搜索结果页面
	private void initializeViewPagerPages() {
		// The controllers receive the pages inflated in initView, so initView must run first.
		tagListController = new TagListController(this, tagSearchPage);
		userListController = new UserListController(this, userSearchPage);
		// 列表视图
		views.add(userSearchPage);
		views.add(tagSearchPage);
		// 填充ViewPager的数据适配器
		pagerAdapter = new ViewListPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// viewpager 初始化
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0);
	}

	// 更改按钮状态
	final void updateState(int i) {
		switch (i) {
		case 0:
			// tv_home_square carries the user label set in initView, so on page 0 the user tab
			// turns pink.
			tv_home_square.setTextColor(getResources().getColor(
					R.color.color_pink));
			tv_home_user.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			view_one.setVisibility(View.VISIBLE);
			view_two.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_home_square.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			tv_home_user.setTextColor(getResources().getColor(
					R.color.color_pink));
			view_one.setVisibility(View.INVISIBLE);
			view_two.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void initView() {
		inflater = LayoutInflater.from(getApplicationContext());
		// 头部布局的小操作间布局加载
		homeOperate = (LinearLayout) findViewById(R.id.ll_include_home);
		// 用户-标签标签
		searchUserTab = (LinearLayout) findViewById(R.id.ll_one);
		searchTagTab = (LinearLayout) findViewById(R.id.ll_two);
		homeOperate.setVisibility(View.GONE);
		// 返回
		ivBack = (ImageView) findViewById(R.id.title_left_iv);
		ivBack.setVisibility(View.VISIBLE);
		// 删除编辑框内容
		ivClear = (ImageView) findViewById(R.id.iv_delete);
		// 搜索执行
		button = (Button) findViewById(R.id.btn_search);
		// 编辑框
		et = (EditText) findViewById(R.id.et);
		et.setHint(getString(R.string.app_search_tag_or_user));
		// 搜索列表显示
		tv_home_user = (TextView) findViewById(R.id.tv_home_user);
		tv_home_square = (TextView) findViewById(R.id.tv_home_square);
		// 标题文字修改
		tv_home_square.setText(getString(R.string.app_user));
		tv_home_user.setText(getString(R.string.app_tag));
		view_one = findViewById(R.id.view_one);
		view_two = findViewById(R.id.view_two);
		// 初始化ViewPager对应的View
		userSearchPage = inflater.inflate(R.layout.include_list_view, null);
		tagSearchPage = inflater.inflate(R.layout.include_list_view, null);
		// 页面初始化
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	private void initListener() {
		button.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		searchUserTab.setOnClickListener(this);
		searchTagTab.setOnClickListener(this);
		// 添加et监听
		et.addTextChangedListener(watcher);
		// Page changes are handled by SearchPageChangeListener, which is built around this
		// activity.
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			et.setText("");
			break;
		case R.id.ll_one:
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_two:
			viewPager.setCurrentItem(1);
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_search:
			// A query that StringUtils.isValid rejects does nothing, with no toast.
			String query = et.getText().toString();
			if (StringUtils.isValid(query)) {
				switch (viewPager.getCurrentItem()) {
				case 0:
					userListController.loadUsers(query);
					break;
				// Any page other than 0 searches tags.
				default:
					tagListController.loadTags(query);
					break;
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		initListener();
		initializeViewPagerPages();
	}

}
