/*
 * Builds a three-page home screen (square grid, user events and tag events) shown in a ViewPager
 * with three tab labels and three indicator lines. onCreateView finds the views, attaches
 * listeners and then builds the page controllers, and each later step relies on fields the earlier
 * one set. Tapping a tab moves the pager. updateTabs, given a page index, highlights that tab,
 * shows its indicator and asks that page to load. On resume the pending AppState.commentDelta goes
 * to the visible list page and is then cleared.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.ViewListPagerAdapter;
import cc.telreria.cosplay.android.app.BaseFragment;

import java.util.ArrayList;

/**
 * 综合页面fragment
 */
@SuppressLint("InflateParams")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * text view tab
	 */
	private TextView tagTab;
	private TextView userTab;
	private TextView squareTab;

	/**
	 * horizontal line indicator
	 */
	private View indicatorOne;
	private View indicatorTwo;
	private View indicatorThree;

	/**
	 * pager
	 */
	private ViewPager pager;

	/**
	 * inflater
	 */
	private LayoutInflater inflater;

	/**
	 * content view list
	 */
	private ArrayList<View> pageViews;

	/**
	 * adapter for pager
	 */
	private ViewListPagerAdapter pagerAdapter;

	/**
	 * pages for square, user, tag
	 */
	private View squareView;
	private HomeUserPage userPage;
	private HomeTagPage tagPage;
	private View tagView;
	private View userView;
	private HomeSquareController squarePage;

	/**
	 * initialize pages
	 */
	private void setupPages() {
		// Each controller gets a view inflated in bindViews, so this must run after it; the square
		// controller may also start its own loading as it is built.
		squarePage = new HomeSquareController(squareView, getActivity());
		userPage = new HomeUserPage(userView, getActivity());
		tagPage = new HomeTagPage(tagView, getActivity());

		// 存放视图到view list
		pageViews.add(squareView);
		pageViews.add(userView);
		pageViews.add(tagView);

		// pager adapter
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOffscreenPageLimit(0);
		pager.setCurrentItem(0);

	}

	/**
	 * Index 0 asks the square page to reload only what is still empty, while 1 and 2 call
	 * loadEvents and loadHotEvents with false; any other index changes nothing.
	 */
	void updateTabs(int index) {
		switch (index) {
		case 0: {
			// square page selected
			squareTab.setTextColor(getResources().getColor(R.color.color_pink));
			userTab.setTextColor(getResources()
					.getColor(R.color.color_main_lone));
			tagTab.setTextColor(getResources().getColor(R.color.color_main_lone));
			indicatorOne.setVisibility(View.VISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			indicatorThree.setVisibility(View.INVISIBLE);
			this.squarePage.refreshData();
		}
			break;

		case 1: {
			// persons
			squareTab
					.setTextColor(getResources().getColor(R.color.color_main_lone));
			userTab.setTextColor(getResources().getColor(R.color.color_pink));
			tagTab.setTextColor(getResources().getColor(R.color.color_main_lone));
			indicatorOne.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.VISIBLE);
			indicatorThree.setVisibility(View.INVISIBLE);
			userPage.loadEvents(false);
		}
			break;

		case 2: {
			tagPage.loadHotEvents(false);
			squareTab
					.setTextColor(getResources().getColor(R.color.color_main_lone));
			userTab.setTextColor(getResources()
					.getColor(R.color.color_main_lone));
			tagTab.setTextColor(getResources().getColor(R.color.color_pink));
			indicatorOne.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			indicatorThree.setVisibility(View.VISIBLE);
		}
			break;
		}
	}

	/**
	 * find views
	 */
	private void bindViews(View view) {
		// 初始化tab
		tagTab = (TextView) view.findViewById(R.id.tv_home_tag);
		userTab = (TextView) view.findViewById(R.id.tv_home_user);
		squareTab = (TextView) view.findViewById(R.id.tv_home_square);

		indicatorOne = view.findViewById(R.id.view_one);
		indicatorTwo = view.findViewById(R.id.view_two);
		indicatorThree = view.findViewById(R.id.view_three);

		pager = (ViewPager) view.findViewById(R.id.viewPager);
		pageViews = new ArrayList<View>();
		inflater = LayoutInflater.from(getActivity());
		squareView = inflater.inflate(R.layout.view_home_fquare, null);
		// userView and tagView are two separate inflations of the same layout, so each list page
		// owns its own view tree.
		userView = inflater.inflate(R.layout.view_home, null);
		tagView = inflater.inflate(R.layout.view_home, null);
	}

	/**
	 * bind listeners
	 */
	private void bindListeners() {
		tagTab.setOnClickListener(this);
		userTab.setOnClickListener(this);
		squareTab.setOnClickListener(this);
		pager.setOnPageChangeListener(new HomePageChangeListener(this));
	}

	@Override
	public void onClick(View view) {
		// A tab tap only moves the pager; the tab colours and indicators are not changed here.
		switch (view.getId()) {
		case R.id.tv_home_square:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_home_user:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_home_tag:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		bindViews(view);
		bindListeners();
		setupPages();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		(pager.getCurrentItem() == 2 ? tagPage : userPage).updateAdapter(AppState.commentDelta);
		AppState.commentDelta = 0;
		// 重置四宫格图片大小
		this.squarePage.prepareLayout();
	}

	@Override
	public void onStop() {
		// Clearing before super.onStop drops any delta still pending when the fragment stops, so a
		// later resume starts from 0.
		AppState.commentDelta = 0;
		super.onStop();
	}

}
