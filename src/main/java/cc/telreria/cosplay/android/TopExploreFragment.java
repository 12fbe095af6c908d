/*
 * Shows the week, month and total rankings in one pull-to-refresh ListView, with a footer row for
 * the ranking's self entry. Tab clicks and pull gestures set tabIndex, refreshMode and a per-tab
 * page counter. loadRanking then starts a RankingFetchTask thread that leaves the response in
 * resultData and messages handler. RankingHandler merges the rows into that tab's cached Ranking
 * and repoints the adapter, and a tab with cached rows is shown again from its cache without a
 * request.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.RankingAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.BaseFragment;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.Ranking;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * InflateParams covers the footer inflated with a null parent in initViews.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class TopExploreFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {

	private TextView weekTab;
	private TextView monthTab;
	private TextView totalTab;
	private View weekIndicator;
	private View monthIndicator;
	private View totalIndicator;
	// 排行榜刷新列表
	PullToRefreshListView refreshList;
	ListView listView;
	/**
	 * 加载提示
	 */
	LoadDialog loadDialog;
	// Written by RankingFetchTask on its worker thread and read by RankingHandler after the
	// message arrives; only the latest response is kept.
	HttpResultData resultData;

	RankingAdapter adapter;
	// Per-tab caches of the pages loaded since that tab's last tab-switch load or pull-down. A tab
	// click shows its cache instead of reloading when the cache is non-empty.
	Ranking weekRanking;
	Ranking monthRanking;
	Ranking totalRanking;
	// Last page requested per tab: pull-up increments it, while pull-down and a click on a tab
	// with an empty cache reset it to 0.
	int weekPage = 0;
	int monthPage = 0;
	int totalPage = 0;
	// Self entry's user from the last Ranking shown, opened by SelfProfileClickListener.
	UserInfo userInfo;
	/**
	 * 当前标签页：0 周榜，1 月榜，2 总榜
	 */
	int tabIndex = 0;
	/**
	 * 加载方式：0 切换标签加载，1 下拉刷新，2 上拉加载更多
	 */
	int refreshMode = 0;
	/**
	 * 显示头像的控件
	 */

	private ImageView headingImage;
	private ImageView headingOutImage;
	private TextView nameText;
	private TextView heartText;
	private Button rankButton;
	/**
	 * 显示用户信息的view
	 */
	private View footerView;

	/**
	 * 显示头像的配置文件
	 */
	private DisplayImageOptions imageOptions;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 初始化控件等资源
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// The caches are created here, before any load can start, because RankingHandler and
		// onClick use them directly.
		monthRanking = new Ranking();
		totalRanking = new Ranking();
		weekRanking = new Ranking();
		loadDialog = new LoadDialog(getActivity());

		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down refresh and pull-up load-more, both handled by
		// RankingRefreshListener.
		refreshList.setMode(Mode.BOTH);
		listView = refreshList.getRefreshableView();

		weekTab = (TextView) view.findViewById(R.id.tv_week);
		monthTab = (TextView) view.findViewById(R.id.tv_month);
		weekIndicator = view.findViewById(R.id.view_one);
		monthIndicator = view.findViewById(R.id.view_two);
		totalIndicator = view.findViewById(R.id.view_three);

		// Inflated with no parent and hidden; it becomes the list footer in onCreateView and is
		// shown only once showSelfRanking finds a self user.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.foot_ranking, null);
		footerView.setVisibility(View.GONE);
		headingImage = (ImageView) footerView.findViewById(R.id.heading);
		headingOutImage = (ImageView) footerView
				.findViewById(R.id.heading_out);
		nameText = (TextView) footerView.findViewById(R.id.rankingname);
		heartText = (TextView) footerView.findViewById(R.id.heartTexts);
		rankButton = (Button) footerView.findViewById(R.id.ranking);
		imageOptions = TelreriaApplication.getOptionsUser();
		totalTab = (TextView) view.findViewById(R.id.tv_total_ranking);

		footerView.setOnClickListener(new SelfProfileClickListener(this));

		// 设置上次刷新的时间
		InfoMineManager.getInstance().setupListRefresh(refreshList, getActivity(), "ExploreTopFragment");
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		weekTab.setOnClickListener(this);
		monthTab.setOnClickListener(this);
		totalTab.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(new RankingRefreshListener(this));
	}

	/**
	 * 显示自己的排名
	 * 
	 * @param ranking
	 */
	void showSelfRanking(Ranking ranking) {
		// A null ranking, or a self entry without user info, hides the footer; getSelf() itself
		// must be non-null.
		if (ranking != null) {
			userInfo = ranking.getSelf().getUserInfo();
			if (userInfo == null) {
				footerView.setVisibility(View.GONE);
				return;
			}
			footerView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(userInfo.getAvatar_hd(), headingImage,
					imageOptions);
			headingOutImage.setImageResource(R.drawable.img_photo_maskheadportraits);
			nameText.setText(userInfo.getNickname());
			heartText.setText(ranking.getSelf().getValue() + "");
			// The rank is a string. "-1" hides the button, and "1" to "3" use medal images with no
			// text. Other strings of up to three characters are parsed and shown on the plain
			// badge unless they are zero or negative; longer strings show "...". For example, "57"
			// shows 57, "0" leaves the button invisible, and "1234" shows "...".
			if (!ranking.getSelf().getRank().equals("-1")) {
				rankButton.setVisibility(View.VISIBLE);
				rankButton.setText(ranking.getSelf().getRank());
				if (ranking.getSelf().getRank().equals("1")) {
					rankButton.setBackgroundResource(R.drawable.img_rank);
					rankButton.setText("");
				} else {
					if (ranking.getSelf().getRank().equals("2")) {
						rankButton
								.setBackgroundResource(R.drawable.img_rank_two);
						rankButton.setText("");
					} else {
						if (ranking.getSelf().getRank().equals("3")) {
							rankButton
									.setBackgroundResource(R.drawable.img_rank_three);
							rankButton.setText("");
						} else {
							String rankString = ranking.getSelf().getRank();
							int textLength = rankString.length();
							// A string of up to three characters that is not an integer makes
							// Integer.valueOf throw NumberFormatException.
							if (textLength <= 3) {
								if (Integer.valueOf(rankString)
										.intValue() <= 0) {

									rankButton
											.setVisibility(View.INVISIBLE);
								} else {
									rankButton
											.setBackgroundResource(R.drawable.img_rank_bg);
									rankButton.setText(rankString);
								}
							} else {
								rankButton
										.setBackgroundResource(R.drawable.img_rank_bg);
								rankButton.setText("...");
							}
						}
					}
				}
			} else {
				rankButton.setVisibility(View.GONE);
			}

		} else {
			footerView.setVisibility(View.GONE);
		}

	}

	/**
	 * 更新标签页
	 */
	private void updateTabs() {
		// Colors the tab matching tabIndex pink and shows its indicator; any other tabIndex
		// changes nothing.
		switch (tabIndex) {
		case 0:
			weekIndicator.setVisibility(View.VISIBLE);
			totalIndicator.setVisibility(View.INVISIBLE);
			monthIndicator.setVisibility(View.INVISIBLE);
			weekTab.setTextColor(getResources()
					.getColor(R.color.color_pink));
			monthTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			totalTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			break;
		case 1:
			weekIndicator.setVisibility(View.INVISIBLE);
			totalIndicator.setVisibility(View.INVISIBLE);
			monthIndicator.setVisibility(View.VISIBLE);
			weekTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			monthTab.setTextColor(getResources()
					.getColor(R.color.color_pink));
			totalTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			break;
		case 2:
			weekIndicator.setVisibility(View.INVISIBLE);
			totalIndicator.setVisibility(View.VISIBLE);
			monthIndicator.setVisibility(View.INVISIBLE);
			weekTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			monthTab.setTextColor(getResources().getColor(
					R.color.color_main_lone));
			totalTab.setTextColor(getResources()
					.getColor(R.color.color_pink));
			break;
		}
	}

	/**
	 * 加载排行榜
	 * 
	 * @param period
	 *            周期：0 周，1 月，2 总
	 * @param page
	 *            页码
	 * @param messageWhat
	 *            消息what
	 */
	final void loadRanking(final int period, final int page,
			final int messageWhat) {
		// Offline, no thread starts and no indicator is shown, so a pull animation in progress is
		// not ended here.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showNetUnavailableToast(getActivity());
			return;
		}
		// During a pull gesture the list shows its own indicator, so the dialog appears only for
		// other loads; RankingHandler dismisses both.
		if (!refreshList.isRefreshing()) {
			loadDialog.show();
		}
		// Each call starts a new thread, and messageWhat selects which cache RankingHandler fills.
		new Thread(new RankingFetchTask(this, period, page, messageWhat)).start();
	}

	/**
	 * 处理排行榜请求结果
	 * 
	 */
	Handler handler = new RankingHandler(this);
	
	@Override
	public void onClick(View v) {
		// Offline, a tab tap only toasts: the tab does not switch and no cache is shown.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showNetUnavailableToast(getActivity());
			return;
		}
		switch (v.getId()) {
		case R.id.tv_week:
			tabIndex = 0;
			updateTabs();
			// A non-empty cache is shown directly and scrolled to the top; refreshMode and the
			// page counter keep their values.
			if (weekRanking.getRanks() != null
					&& weekRanking.getRanks().size() != 0) {
				adapter.ranking = weekRanking;
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else {
				// An empty cache restarts the tab from page 0 in tab-switch mode.
				refreshMode = 0;
				weekPage = 0;
				loadRanking(tabIndex, weekPage, 0);
			}
			break;
		case R.id.tv_month:
			tabIndex = 1;
			updateTabs();
			if (monthRanking.getRanks() != null
					&& monthRanking.getRanks().size() != 0) {
				adapter.ranking = monthRanking;
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else {
				refreshMode = 0;
				monthPage = 0;
				loadRanking(tabIndex, monthPage, 1);
			}
			break;
		case R.id.tv_total_ranking:
			tabIndex = 2;
			updateTabs();
			if (totalRanking.getRanks() != null
					&& totalRanking.getRanks().size() != 0) {
				adapter.ranking = totalRanking;
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			} else {
				refreshMode = 0;
				totalPage = 0;
				loadRanking(tabIndex, totalPage, 2);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_top_explore, container,
				false);
		initViews(view);
		setListeners();
		// The load starts before the adapter exists. Its result reaches RankingHandler through
		// handler's message queue, which the thread running this method cannot process until the
		// method returns.
		loadRanking(tabIndex, weekPage, 0);
		// The adapter starts on the week cache, the tab loaded just above.
		adapter = new RankingAdapter(weekRanking, getActivity());
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as the index into the shown ranks. The user goes to
		// OthersDetailsActivity through the static TelreriaApplication.rankUserInfo, not the Intent.
		TelreriaApplication.rankUserInfo = adapter.ranking.getRanks()
				.get((int) id).getUserInfo();
		Intent intent = new Intent(getActivity(), OthersDetailsActivity.class);
		startActivity(intent);

	}

}
