/*
 * Comment screen for the timeline item whose id arrives in the "id" extra. Loading, posting and
 * deleting each show the load dialog and run on a worker thread built around this activity, with
 * ReviewHandler bound to the same instance. lastCommentId starts at "0" and the refresh button
 * resets it to "0" before loading again. Tapping a row stores the chosen comment in comment and
 * selectedCommentId and opens a bottom popup that offers delete for the user's own comment or
 * reply for anyone else's. The popup dims the window and onDismiss restores it.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.CommentAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.Comment;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ReviewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	// 显示布局
	LoadDialog dialog;
	private ImageView returnBtn;
	private ImageView refreshBtn;
	// 评论布局及控件
	EditText etReview;
	ImageView noDataView;
	private Button btnSend;
	// 评论弹出框
	PopupWindow popupWindow;
	private TextView tv_reply;
	private Button tv_canc;
	private TextView tv_dele;
	TextView emptyText;
	CommentAdapter commentAdapter;
	private ImageView ivOne;
	private ImageView ivTwo;

	PullToRefreshListView listComment;
	ListView commentListView;
	@SuppressLint("HandlerLeak")
	Handler handler = new ReviewHandler(this);
	String fromSource;
	// 评论数据模型
	ArrayList<Comment> comments;
	String contents;
	/**
	 * Not read by the code in this class.
	 */
	boolean pendingScroll = true;
	/**
	 * "0" marks a load starting from the newest comments; the refresh button puts it back to "0".
	 */
	String lastCommentId = "0";
	/**
	 * Set with comment in onItemClick and left unchanged until the next row tap.
	 */
	String selectedCommentId;
	Comment comment;
	/**
	 * readTimelineId overwrites this default with the intent's "id" extra during onCreate.
	 */
	String timelineId = "0";
	final void loadComment() {
		if (!NetworkUtils.isNetworkAvailable(ReviewActivity.this)) {
			ToastUtils.showNetUnavailableToast(ReviewActivity.this);
		} else {
			// The dialog is shown before the thread starts, so it is visible for the whole fetch.
			dialog.show();

			Thread commentThread = new Thread(new ReviewFetchRunnable(
					ReviewActivity.this));
			commentThread.start();
		}
	}

	private void showPopupWindow(String com_user_id) {

		// Needs TelreriaApplication.userInfo to be non-null. Your own comment shows delete and the
		// second divider; anyone else's shows reply and the first.
		if (com_user_id
				.equals(TelreriaApplication.userInfo.getId())) {
			tv_reply.setVisibility(View.GONE);
			tv_dele.setVisibility(View.VISIBLE);
			ivOne.setVisibility(View.GONE);
			ivTwo.setVisibility(View.VISIBLE);
		} else {
			tv_reply.setVisibility(View.VISIBLE);
			tv_dele.setVisibility(View.GONE);
			ivOne.setVisibility(View.VISIBLE);
			ivTwo.setVisibility(View.GONE);
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to half while the popup is open; onDismiss sets both values back to
		// 1f.
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		// Anchored to the view R.id.ll and placed at its bottom centre with no offset.
		popupWindow.showAtLocation((View) findViewById(R.id.ll),
				Gravity.CENTER | Gravity.BOTTOM, 0, 0);
	}

	private void init() {

		noDataView = (ImageView) findViewById(R.id.iv_no_data);
		refreshBtn = (ImageView) findViewById(R.id.iv_review_refresh);
		returnBtn = (ImageView) findViewById(R.id.iv_review_return);
		// 加载数据为空文本提示框
		emptyText = (TextView) findViewById(R.id.tv_review_notext);
		// 评论布局加载
		etReview = (EditText) findViewById(R.id.et_review_content);
		btnSend = (Button) findViewById(R.id.btn_review_send);
		// listview加载
		// 评论显示的列表布局装载,添加
		listComment = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Item clicks are wired to the inner ListView, which onItemClick then indexes.
		commentListView = listComment.getRefreshableView();
		dialog = new LoadDialog(this);
		// Must run before initListener and showPopupWindow, which use the popup and its buttons.
		initPopupWindows();
		fromSource = getIntent().getStringExtra("from");
		// 设置加载ListView的滚动监听
		InfoMineManager.getInstance().setupListRefresh(listComment,
				getApplicationContext(), "ReviewActivity");
	}

	private void readTimelineId() {
		timelineId = getIntent().getStringExtra("id");
		if (StringUtils.isEmpty(timelineId)) {
			ToastUtils.showToastText(getApplicationContext(),
					getString(R.string.app_get_failure));
			// finish() does not stop onCreate, so init, the listeners and loadComment still run
			// after it.
			finish();
		}
	}

	private void initListener() {
		btnSend.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);

		// 绑定ListView的Item单击事件
		commentListView.setOnItemClickListener(this);

		// 设置加载ListView的下拉刷新监听及其刷新事件
		listComment
				.setOnRefreshListener(new ReviewRefreshListener(this));
	}

	@SuppressLint("InflateParams")
	private void initPopupWindows() {
		// 初始化AlertDialog样式的PopupWindow
		// 获得布局对象
		View popupView = getLayoutInflater().inflate(R.layout.com_dialog, null);
		// 定义文本控件--->设定Tag,回复,删除
		tv_reply = (TextView) popupView.findViewById(R.id.tv_reply);
		tv_canc = (Button) popupView.findViewById(R.id.tv_canc);
		tv_dele = (TextView) popupView.findViewById(R.id.tv_dele);
		ivOne = (ImageView) popupView.findViewById(R.id.iv_one);
		ivTwo = (ImageView) popupView.findViewById(R.id.iv_two);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		// A focusable popup takes key and touch input, so back closes it before the activity.
		popupWindow.setFocusable(true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
		// 设置关闭监听
		popupWindow.setOnDismissListener(this);
		// 设置按钮的监听
		tv_canc.setOnClickListener(this);
		// 设置监听
		tv_reply.setOnClickListener(this);
		tv_dele.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_review_return:
			finish();
			break;
		// 刷新最新评论
		case R.id.iv_review_refresh:
			// Resets paging so the reload starts again from the newest comments.
			lastCommentId = "0";
			loadComment();
			break;
		case R.id.btn_review_send:
			if (!NetworkUtils.isNetworkAvailable(ReviewActivity.this)) {
				ToastUtils.showNetUnavailableToast(ReviewActivity.this);
			} else {
				// Stored in the contents field before the thread starts, and is not trimmed, so a
				// single space is not treated as empty here.
				contents = etReview.getText().toString();
				if (StringUtils.isEmpty(contents)) {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_comments_not_empty);
				} else {
					// 发送评论
					dialog.show();
					new Thread(new ReviewSendRunnable(this)).start();
				}
			}
			break;
		// 点击回复
		case R.id.tv_reply:
			popupWindow.dismiss();
			// Uses comment from the last row tap; the field gets "@name " and the cursor goes to
			// the end so typing follows the mention.
			String name = comment.getUser().getNickname();
			etReview.setText("@" + name + " ");
			etReview.setSelection(etReview.length());
			StringUtils.focusAndShowKeyboard(etReview);
			break;
		// 点击删除
		case R.id.tv_dele:
			if (!NetworkUtils.isNetworkAvailable(ReviewActivity.this)) {
				ToastUtils.showNetUnavailableToast(ReviewActivity.this);
			} else {
				dialog.show();
				// The comment to delete is the one recorded by the last onItemClick.
				Thread deleThread = new Thread(new ReviewDeleteRunnable(this));
				deleThread.start();

			}
			break;
		// 点击取消-->关闭PopWindows
		case R.id.tv_canc:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		// Runs first so the timeline id is set before the first loadComment.
		readTimelineId();
		init();
		initListener();
		// 创建新的Adapter
		commentAdapter = new CommentAdapter(comments, ReviewActivity.this);
		commentListView.setAdapter(commentAdapter);
		loadComment();

	}

	@Override
	public void onDismiss() {
		// 设置popwindows消失的布局
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);

	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// 获取评论的用户
		String com_user_id = commentAdapter.comments.get(position - 1).getUser()
				.getId();
		comment = commentAdapter.comments.get(position - 1);
		selectedCommentId = commentAdapter.comments.get(position - 1).getId();
		showPopupWindow(com_user_id);
		// Hides the soft keyboard so it does not cover the popup; peekDecorView is null until the
		// window has a decor view.
		View v = ReviewActivity.this.getWindow().peekDecorView();
		if (null != v) {
			InputMethodManager imm = (InputMethodManager) ReviewActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}

	@Override
	public void onResume() {
		// Sets the shared AppState.flag to 0 each time the screen comes to the foreground.
		AppState.flag = 0;
		super.onResume();
	}
}
