/*
 * Drives the home square page, which holds seven image squares, a text link and a hot tag list.
 * The constructor binds views and listeners and sizes the squares; only when the network is up
 * does it start two worker threads, whose results return to HomeMessageHandler as message 1
 * (square entries) and message 2 (hot tags). Square sizes live in static TelreriaApplication
 * fields: prepareLayout has HomeLayoutMeasurer compute them once, its message 3 calls
 * resizeSquares, and loadSquareImages puts the sizes in each image request. A square tap opens a
 * tag detail screen for the entry whose id matches that square.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.HotTagAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.custom.vg.list.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页的四宫格的相关操作
 */
@SuppressLint("HandlerLeak")
public class HomeSquareController implements android.view.View.OnClickListener {

	protected static final String TAG = null;

	/**
	 * widget
	 */
	private ImageView squareOne, squareTwo, squareThree, squareFour,
			squareFive, squareSix, squareSeven;
	private TextView mayInterestedView;

	/**
	 * 标签列表部分
	 */
	CustomListView hotTagList;
	/**
	 * Set only by the handler on a non-empty tag result, and null until then, which refreshData
	 * treats as needing a reload.
	 */
	public HotTagAdapter tagAdapter;
	/**
	 * Starts empty from bindViews and is replaced by message 1 on success; openTagDetail searches
	 * it by id.
	 */
	public ArrayList<ContentValues> squareValues;
	ArrayList<HashMap<String, Object>> hotTags;

	/**
	 * image loader
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Used to start screens, build the dialog and check the network; it must be set before
	 * bindViews, which builds LoadDialog with it.
	 */
	Activity activity;
	/**
	 * 整体布局
	 */
	private ScrollView scrollView;

	/**
	 * Shown by loadSquareData before its worker starts and dismissed by message 1 whether or not
	 * the load worked.
	 */
	LoadDialog loadDialog;

	/**
	 * handler for loaded data and layout updates
	 */
	Handler handler = new HomeMessageHandler(this);

	public HomeSquareController(View home, Activity activity) {
		this.activity = activity;
		// bindViews must come first, because the listener setup and prepareLayout use the views it
		// finds.
		bindViews(home);
		bindClickListeners();
		prepareLayout();
		// With no network only a toast is shown and neither list is requested. Both lists stay
		// empty, so a later refreshData from the square tab requests them.
		if (!NetworkUtils.isNetworkAvailable(activity)) {// 没有联网，直接提示，不用执行下面这些操作
			ToastUtils.showNetUnavailableToast(activity);
		} else {
			loadSquareData();
			loadHotTags();
		}
	}

	/**
	 * 打开Tag详情
	 * 
	 * @param position
	 */
	private void openTagDetail(int position) {
		// Taps before data arrives, or on a square no entry fills, do nothing. Images are placed by
		// each entry's "id", so the square at position shows the entry whose id is position+1,
		// whatever its place in the list; with repeated ids the last one is shown and opened.
		ContentValues cv = null;
		for (int i = 0; squareValues != null && i < squareValues.size(); i++) {
			if (Integer.valueOf(position + 1).equals(squareValues.get(i).getAsInteger("id"))) {
				cv = squareValues.get(i);
			}
		}
		if (cv != null) {
			Intent intent = new Intent(activity, TagDetailActivity.class);
			intent.putExtra("name", cv.getAsString("name"));
			activity.startActivity(intent);
		}
	}

	/**
	 * 绑定控件的引用
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		/**
		 * 整体滚动的布局
		 */
		scrollView = (ScrollView) view
				.findViewById(R.id.pull_home_to_scrollview);

		/**
		 * 四宫格的显示区域
		 */
		squareOne = (ImageView) view.findViewById(R.id.iv_home_fquare_one);
		squareTwo = (ImageView) view.findViewById(R.id.iv_home_fquare_two);
		squareThree = (ImageView) view.findViewById(R.id.iv_home_fquare_three);
		squareFour = (ImageView) view.findViewById(R.id.iv_home_fquare_four);
		squareFive = (ImageView) view.findViewById(R.id.iv_home_fquare_five);
		squareSix = (ImageView) view.findViewById(R.id.iv_home_fquare_six);
		squareSeven = (ImageView) view.findViewById(R.id.iv_home_fquare_seven);
		mayInterestedView = (TextView) view
				.findViewById(R.id.tv_may_interested);

		/**
		 * 热门标签部分
		 */
		hotTagList = (CustomListView) view.findViewById(R.id.ll_hot_tag);
		hotTags = new ArrayList<HashMap<String, Object>>();
		squareValues = new ArrayList<ContentValues>();

		/**
		 * image loader options
		 */
		options = TelreriaApplication.getOptions();

		loadDialog = new LoadDialog(activity);

		/**
		 * scroll to top
		 */
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Each entry's id picks the square, and its uri gets a resize query built from the measured
	 * sizes; ids outside 1 to 7 are skipped. Squares 2 and 5 use TWO_WIDTH, 3 and 4 use
	 * THREE_WIDTH, 2 to 5 all use TWO_HEIGHT, and 6 and 7 use the FOUR sizes. Example: with
	 * ONE_WIDTH 1040 and ONE_Height 503, id 1 loads uri + "?imageView/1/w/1040/h/503/q/85".
	 */
	void loadSquareImages(final ArrayList<ContentValues> squareValues) {
		for (int i = 0; i < squareValues.size(); i++) {
			ContentValues cv = squareValues.get(i);
			// getAsInteger returns an Integer that is unboxed here, so every entry must carry a
			// numeric id.
			int id = cv.getAsInteger("id");
			String uri = cv.getAsString("uri");
			switch (id) {
			case 1:
				String params = "?imageView/1/w/" + TelreriaApplication.ONE_WIDTH
						+ "/h/" + TelreriaApplication.ONE_Height + "/q/85";
				imageLoader.displayImage(uri + params, squareOne, options);
				break;
			case 2:
				String params2 = "?imageView/1/w/" + TelreriaApplication.TWO_WIDTH
						+ "/h/" + TelreriaApplication.TWO_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params2, squareTwo,
						options);
				break;
			case 3:
				String params3 = "?imageView/1/w/"
						+ TelreriaApplication.THREE_WIDTH + "/h/"
						+ TelreriaApplication.TWO_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params3, squareThree,
						options);
				break;
			case 4:
				String params4 = "?imageView/1/w/"
						+ TelreriaApplication.THREE_WIDTH + "/h/"
						+ TelreriaApplication.TWO_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params4, squareFour,
						options);
				break;
			case 5:
				String params5 = "?imageView/1/w/" + TelreriaApplication.TWO_WIDTH
						+ "/h/" + TelreriaApplication.TWO_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params5, squareFive,
						options);
				break;
			case 6:
				String params6 = "?imageView/1/w/"
						+ TelreriaApplication.FOUR_WIDTH + "/h/"
						+ TelreriaApplication.FOUR_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params6, squareSix,
						options);
				break;
			case 7:
				String params7 = "?imageView/1/w/"
						+ TelreriaApplication.FOUR_WIDTH + "/h/"
						+ TelreriaApplication.FOUR_HEIGHT + "/q/85";
				imageLoader.displayImage(uri + params7, squareSeven,
						options);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 绑定view的监听器
	 */
	private void bindClickListeners() {
		mayInterestedView.setOnClickListener(this);

		squareOne.setOnClickListener(this);
		squareTwo.setOnClickListener(this);
		squareThree.setOnClickListener(this);
		squareFour.setOnClickListener(this);
		squareFive.setOnClickListener(this);
		squareSix.setOnClickListener(this);
		squareSeven.setOnClickListener(this);
	}

	/**
	 * 重置四宫格显示区域
	 */
	final void resizeSquares() {
		// Copies the shared TelreriaApplication sizes into each square's layout params and sets
		// them back so the new size takes effect. Square one gets only a height and keeps its
		// layout width. Because this touches live views, it runs either directly from
		// prepareLayout or through message 3 on the handler's thread.
		LinearLayout.LayoutParams paramOne = (android.widget.LinearLayout.LayoutParams) this.squareOne
				.getLayoutParams();
		paramOne.height = TelreriaApplication.ONE_Height;
		this.squareOne.setLayoutParams(paramOne);

		LinearLayout.LayoutParams paramTwo = (android.widget.LinearLayout.LayoutParams) this.squareTwo
				.getLayoutParams();
		paramTwo.width = TelreriaApplication.TWO_WIDTH;
		paramTwo.height = TelreriaApplication.TWO_HEIGHT;
		this.squareTwo.setLayoutParams(paramTwo);

		LinearLayout.LayoutParams paramThree = (android.widget.LinearLayout.LayoutParams) this.squareThree
				.getLayoutParams();
		paramThree.width = TelreriaApplication.THREE_WIDTH;
		paramThree.height = TelreriaApplication.TWO_HEIGHT;
		this.squareThree.setLayoutParams(paramThree);

		LinearLayout.LayoutParams paramFour = (android.widget.LinearLayout.LayoutParams) this.squareFour
				.getLayoutParams();
		paramFour.width = TelreriaApplication.THREE_WIDTH;
		paramFour.height = TelreriaApplication.TWO_HEIGHT;
		this.squareFour.setLayoutParams(paramFour);

		LinearLayout.LayoutParams paramFive = (android.widget.LinearLayout.LayoutParams) this.squareFive
				.getLayoutParams();
		paramFive.width = TelreriaApplication.TWO_WIDTH;
		paramFive.height = TelreriaApplication.TWO_HEIGHT;
		this.squareFive.setLayoutParams(paramFive);

		LinearLayout.LayoutParams paramSix = (android.widget.LinearLayout.LayoutParams) this.squareSix
				.getLayoutParams();
		paramSix.width = TelreriaApplication.FOUR_WIDTH;
		paramSix.height = TelreriaApplication.FOUR_HEIGHT;
		this.squareSix.setLayoutParams(paramSix);

		LinearLayout.LayoutParams paramSeven = (android.widget.LinearLayout.LayoutParams) this.squareSeven
				.getLayoutParams();
		paramSeven.width = TelreriaApplication.FOUR_WIDTH;
		paramSeven.height = TelreriaApplication.FOUR_HEIGHT;
		this.squareSeven.setLayoutParams(paramSeven);
	}

	/**
	 * 请求四宫格数据
	 */
	private void loadSquareData() {
		// Each call starts a new worker, so overlapping calls each post their own message 1.
		loadDialog.show();
		Thread thread = new Thread(new SquareDataLoader(this));
		thread.start();
	}

	/**
	 * 请求标签部分的数据
	 */
	private void loadHotTags() {
		// Unlike the square load, no dialog is shown; the result comes back as message 2.
		new Thread(new HotTagDataLoader(this)).start();
	}

	/**
	 * 配置首页布局
	 */
	public void prepareLayout() {
		// ONE_Height 0 means the sizes have not been measured in this process yet. Measuring runs
		// on a worker and is applied later through message 3. Once set, the static sizes let later
		// calls, such as each onResume, resize at once.
		if (TelreriaApplication.ONE_Height == 0) {
			Thread thread = new Thread(new HomeLayoutMeasurer(this));
			thread.start();
		} else {
			resizeSquares();
		}
	}

	/**
	 * 如果四宫格或标签部分有一个数据为空,则重新刷新数据
	 */
	public void refreshData() {
		// The test reads as (not null and empty) or null, so a missing or empty square list
		// reloads; this method does not check the network first.
		if (squareValues != null && squareValues.size() == 0
				|| squareValues == null) {
			loadSquareData();
		}
		// tagAdapter stays null when tags never arrived or came back empty, because the handler
		// returns before making one, and a null or zero-count adapter triggers a reload.
		if (tagAdapter != null && tagAdapter.getCount() == 0 || tagAdapter == null) {
			loadHotTags();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Squares one to seven pass positions 0 to 6, which openTagDetail matches to ids 1 to 7.
		switch (v.getId()) {
		// The text link opens the interested-people screen and needs no loaded data.
		case R.id.tv_may_interested: {
			intent = new Intent(activity, InterestedPeopleActivity.class);
			activity.startActivity(intent);
		}
			break;
		case R.id.iv_home_fquare_one:
			openTagDetail(0);
			break;
		case R.id.iv_home_fquare_two:
			openTagDetail(1);
			break;
		case R.id.iv_home_fquare_three:
			openTagDetail(2);
			break;
		case R.id.iv_home_fquare_four:
			openTagDetail(3);
			break;
		case R.id.iv_home_fquare_five:
			openTagDetail(4);
			break;
		case R.id.iv_home_fquare_six:
			openTagDetail(5);
			break;
		case R.id.iv_home_fquare_seven:
			openTagDetail(6);
			break;
		default:
			break;
		}

	}
}
