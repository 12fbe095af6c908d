/*
 * Hosts two pages in a ViewPager, with attentions at index 0 and mine at index 1, switched by a
 * RadioGroup above them. onCreateView inflates the layout, binds the views, attaches listeners,
 * and then builds one presenter per page, and each presenter fills its page's list. Checking a
 * radio button moves the pager. Page changes go to InfoPageChangeListener, which is given this
 * fragment, and updateTabs restyles both buttons and asks the matching presenter to load.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.telreria.cosplay.android.adapter.ViewListPagerAdapter;
import cc.telreria.cosplay.android.app.BaseFragment;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class InfoFragment extends BaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener
{

	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private RadioButton attentionsTab;
	private RadioButton mineTab;
	private ArrayList<View> pageViews;
	private View attentionsView;
	private View mineView;
	private ViewListPagerAdapter pagerAdapter;
	private AttentionsInfoPresenter attentionsPresenter;
	private MineInfoPresenter minePresenter;

	/**
	 * Needs bindViews to have run first, because both presenters are built on attentionsView and
	 * mineView. The order of the adds sets the page indexes that updateTabs and onCheckedChanged
	 * rely on.
	 */
	private void initPresenters()
	{
		attentionsPresenter = new AttentionsInfoPresenter(attentionsView,
				getActivity());
		minePresenter = new MineInfoPresenter(mineView, getActivity());
		pageViews.add(attentionsView);
		pageViews.add(mineView);
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0);
		// The attentions page is shown first, so it loads at once with false; the mine page loads
		// only when updateTabs is called with index 1.
		attentionsPresenter.loadAttentions(false);
	}

	/**
	 * Index 0 highlights the attentions tab and loads attentions, and index 1 highlights the mine
	 * tab and loads mine, each load passing false. Any other index changes nothing.
	 */
	void updateTabs(int index)
	{
		switch (index)
		{
		case 0:
			attentionsTab.setBackgroundResource(R.drawable.img_title_tab_lift);
			attentionsTab.setTextColor(getResources().getColor(R.color.color_pink));
			mineTab.setBackgroundResource(R.drawable.img_title_tab_right);
			mineTab.setTextColor(getResources().getColor(R.color.bg_white));
			attentionsPresenter.loadAttentions(false);
			break;
		case 1:
			attentionsTab.setBackgroundResource(R.drawable.img_title_tab_lift_default);
			attentionsTab.setTextColor(getResources().getColor(R.color.bg_white));
			mineTab.setBackgroundResource(R.drawable.img_title_tab_right_select);
			mineTab.setTextColor(getResources().getColor(R.color.color_pink));
			minePresenter.loadMine(false);
			break;
		default:
			break;
		}
	}

	/**
	 * The page layouts are inflated with a null parent so the pager adapter can attach them
	 * itself. pageViews starts empty here and is filled in initPresenters.
	 */
	private void bindViews(View parentView)
	{
		radioGroup = (RadioGroup) parentView
				.findViewById(R.id.radio_group_info);
		attentionsTab = (RadioButton) parentView
				.findViewById(R.id.rb_attentions);
		mineTab = (RadioButton) parentView.findViewById(R.id.rb_mine);
		attentionsTab.setText(getString(R.string.watch));
		mineTab.setText(getString(R.string.app_mine));
		viewPager = (ViewPager) parentView.findViewById(R.id.viewPager);
		attentionsView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_attentions_info, null);
		mineView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mine_info, null);
		pageViews = new ArrayList<View>();
	}

	private void bindListeners()
	{
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(new InfoPageChangeListener(this));
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The order below matters: bindListeners and initPresenters both use fields that bindViews
		// sets, and calling them first would throw a NullPointerException.
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		bindViews(view);
		bindListeners();
		initPresenters();
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only moves the pager; the tab styling and loading happen when the page change reaches
		// InfoPageChangeListener.
		switch (checkedId)
		{
		case R.id.rb_attentions:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_mine:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
