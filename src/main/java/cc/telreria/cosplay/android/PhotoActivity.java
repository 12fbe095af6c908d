/*
 * Shows one photo post, taken from the static events field that must be set before this screen
 * opens. It draws the first large picture, author avatar and name, time, text, like and comment
 * counts, and tag labels placed over the picture. onCreate checks that events is set and the
 * network is up, shows a load dialog, and starts PhotoInfoLoader on a background thread.
 * populateViews and bindListeners are package-visible and read events and liked, so both must be
 * set before they run. Taps open related screens, toggle likes locally while a background request
 * is sent, and onResume applies pending comment count changes.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.api.PhotoCountBackground;
import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Tags;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;
import cc.telreria.cosplay.android.widget.ShareDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看图片详细信息
 * 
 * 
 */
@SuppressLint({ "InflateParams" })
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView returnButton;
	private ImageView countIcon;
	private ImageView reviewIcon;
	private ImageView praiseIcon;
	private ImageView shareIcon;
	private ImageView photoView;
	private ImageView avatarView;
	private ImageView avatarMask;
	private ImageView vsIcon;
	
	
	private RelativeLayout titleLayout;
	private RelativeLayout tagLayout;
	private LinearLayout contentLayout;
	private LinearLayout infoLayout;
	
	private View divider;
	
	private FrameLayout frameLayout;
	
	private TextView reviewText;
	private TextView nameText;
	private TextView timeText;
	private TextView contentText;
	private TextView praiseText;
	
	private String reviewLabel;
	private String praiseLabel;

	/**
	 * 该图片将要展示的相册，存在多个图片的状况
	 */
	public static Events events;

	/**
	 * 加载图片
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 用户头像显示配置
	 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions optionsUser;

	/**
	 * 通用图片加载配置
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;

	/**
	 * 标签区域尺寸
	 */
	private float tagAreaWidth;
	// Screen width in pixels. It is the side length of the square photo and tag area.
	private int screenWidth;
	/**
	 * 用于显示标签
	 */
	private LayoutInflater inflater;

	/**
	 * 判断是否已经喜欢
	 */
	Boolean liked;

	// Built with this activity when the object is created.
	Handler handler = new PhotoHandler(this);

	/**
	 * 加载照片信息
	 */
	private void loadPhoto() {
		new Thread(new PhotoInfoLoader(this)).start();
	}

	/**
	 * 绑定图片标签点击事件
	 * @param tag
	 */
	private void bindTagClick(TextView tag) {
		// Each tag text gets its own listener that knows which tag view was tapped.
		tag.setOnClickListener(new TagClickListener(this, tag));
	}

	/**
	 * 检查相关依赖
	 */
	private void checkPreconditions() {
		// Without a post there is nothing to show, so a failure toast appears.
		if (events == null) {
			ToastUtils.showToastResource(getApplicationContext(),
					R.string.app_get_failure);
			// finish() does not stop this method, so it returns here; onCreate then skips loadPhoto.
			finish();
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showNetUnavailableToast(getApplicationContext());
			finish();
			return;
		}
		// The load dialog is shown only when both checks pass. In that case onCreate goes on to
		// load the photo.
		loadDialog = new LoadDialog(this);
		loadDialog.show();
	}
	/**
	 * 初始化图片信息
	 */
	final void populateViews() {
		infoLayout=(LinearLayout)findViewById(R.id.ll);
		infoLayout.setVisibility(View.VISIBLE);
		reviewLabel = getString(R.string.review_review);
		praiseLabel = getString(R.string.praise);
		praiseIcon=(ImageView)findViewById(R.id.iv_photo_praise);
		praiseText=(TextView)findViewById(R.id.tv_photo_praise);
		optionsUser = TelreriaApplication.getOptionsUser();
		options = TelreriaApplication.getOptions();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		// Width used to scale tag positions. For example, a 1080-pixel screen gives 1052.
		tagAreaWidth =screenWidth- 28;
		inflater = LayoutInflater.from(this);
		
		avatarMask=(ImageView)findViewById(R.id.iv_photo_avate_out);
		returnButton = (ImageView) findViewById(R.id.iv_photo_return);
		countIcon = (ImageView) findViewById(R.id.iv_photo_count);
		reviewText = (TextView) findViewById(R.id.tv_photo_review);
		timeText = (TextView) findViewById(R.id.tv_photo_time);
		nameText = (TextView) findViewById(R.id.tv_photo_name);
		contentText = (TextView) findViewById(R.id.tv_photo_content);
		divider = findViewById(R.id.iv_photo_lone);
		contentLayout = (LinearLayout) findViewById(R.id.ll_photo_content);
		tagLayout = (RelativeLayout) findViewById(R.id.rl_photo_addtag);
		photoView = (ImageView) findViewById(R.id.iv_photo_photo);
		reviewIcon = (ImageView) findViewById(R.id.iv_photo_review);
		avatarView=(ImageView)findViewById(R.id.iv_photo_avate);
		vsIcon=(ImageView)findViewById(R.id.iv_vs);
		shareIcon=(ImageView)findViewById(R.id.iv_photo_share);
		titleLayout=(RelativeLayout)findViewById(R.id.rl_photo_title);
		frameLayout=(FrameLayout)findViewById(R.id.fl);
		
		FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) photoView
				.getLayoutParams();
		// The photo is made square, sized to the full screen width. The tag layer below gets the
		// same size so tags line up with the picture.
		photoParams.height = screenWidth;
		photoParams.width = screenWidth;
		photoView.setLayoutParams(photoParams);

		FrameLayout.LayoutParams tagParams = (FrameLayout.LayoutParams) tagLayout
				.getLayoutParams();
		tagParams.height = screenWidth;
		tagParams.width = screenWidth;

		tagLayout.setLayoutParams(tagParams);

		titleLayout = (RelativeLayout) findViewById(R.id.rl_photo_title);
		UserInfo user = events.getUser();
		// liked must be non-null here, since it is unboxed. The icon's tag stores the like state
		// that the praise click reads back.
		if(liked){
			praiseIcon.setTag(true);
			praiseIcon.setImageResource(R.drawable.img_photo_likepressed);
		}else{
			praiseIcon.setTag(false);
			praiseIcon.setImageResource(R.drawable.img_photo_like);
		}
		if (user != null) {
			imageLoader.displayImage(user.getAvatar(),
					avatarView,optionsUser);
			avatarMask.setImageResource(R.drawable.img_photo_maskheadportraits);
			nameText.setText(user.getNickname());
		}
		// Any exception in this block is printed and the remaining steps are skipped, but drawTags
		// still runs afterwards.
		try {
			String level = user.getLevel();
			// Only a level of exactly "1" shows the vs icon.
			if (StringUtils.isValid(level) && level.equals("1")) {
				vsIcon.setVisibility(View.VISIBLE);
			} else {
				vsIcon.setVisibility(View.GONE);
			}
			if (events != null) {
				praiseText.setText(praiseLabel+"("+events.getVotecount()+")");
			}
			// The vote count is stored as an Integer tag. The praise click casts it back and
			// adjusts it.
			praiseText.setTag(events.getVotecount());
			reviewText.setText("");
			reviewText.setText(reviewLabel+"("+events.getCommentcount()+")"); 
			StringUtils.setTimeAgo(timeText,
					events.getCreated_time());
			// Only the first picture is shown here. An empty picture list throws, which skips the
			// content and count steps.
			imageLoader.displayImage(events.getPic().get(0)
					.getUrl_large(), photoView,options);
			
			
			// A null or empty caption hides the whole content block and the divider.
			if (events.getContent() != null
					&& events.getContent().length() != 0) {
				contentText.setText(events.getContent());
				divider.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}

			// The count badge depends on how many pictures the post has.
			PhotoCountBackground.getInstance().setCountBackground(events.getPic().size(), countIcon);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawTags();
	}
	/**
	 * 绘制图片展示标签
	 */
	private void drawTags() {
		float scale;
		ArrayList<Tags> tags = events.getTags();
		// Existing labels are removed first, so each redraw does not stack duplicates.
		tagLayout.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			// Tag coordinates are in thousandths of the tag area. Both x and y scale by its width
			// because the area is square. For example, x=500 and y=250 with width 1052 give 526
			// and 263.
			scale = tags.get(i).getX() / 1000f;
			float x = tagAreaWidth * scale;
			scale = tags.get(i).getY() / 1000f;
			float y = tagAreaWidth * scale;
			String name = tags.get(i).getName();
			String dur = tags.get(i).getDur();
			// A dur of "0" uses the right-hand label layout. Any other value uses the left-hand
			// layout.
			if (dur.equals("0")) {
				View labelView = inflater.inflate(R.layout.add_tag_right, null);
				TagManager.getInstance().positionRightLabel(x, y, name,
						tagLayout, labelView, tagAreaWidth);
				TextView view = (TextView) labelView
						.findViewById(R.id.tv_value_right);
				bindTagClick(view);
			} else {
				View labelView = inflater.inflate(R.layout.tag_images, null);
				TagManager.getInstance().positionLeftLabel(x, y, name,
						tagLayout, labelView, tagAreaWidth);
				TextView view = (TextView) labelView
						.findViewById(R.id.tv_value);
				bindTagClick(view);
			}

		}
	}
	/**
	 * 绑定页面相关事件
	 */
	final void bindListeners() {
		returnButton.setOnClickListener(this);
		reviewIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		countIcon.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		tagLayout.setOnClickListener(this);
		reviewText.setOnClickListener(this);
		praiseText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_photo_return:
			finish();
			break;
		case R.id.rl_photo_title://进入用户信息页面
			if (events != null) {
				intent = new Intent(this, OthersDetailsActivity.class);
				TelreriaApplication.rankUserInfo = events.getUser();
				startActivity(intent);
			}
			break;
		case R.id.rl_photo_addtag://显示或者隐藏标签
			// tagsVisible starts true because populateViews already drew the tags. Each tap clears
			// or redraws them.
			if (tagsVisible) {
				tagsVisible = false;
				tagLayout.removeAllViews();
			} else {
				tagsVisible = true;
				drawTags();
			}
			break;
		case R.id.iv_photo_count:
			if (events != null) {
				intent = new Intent(this, GroupActivity.class);
				Bundle bundle = new Bundle();
				// The full picture list is passed as a serializable extra under "pics".
				bundle.putSerializable("pics",events.getPic());	
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.tv_photo_review://查看评论详情
			if (events != null) {
				intent = new Intent(this, ReviewActivity.class);
				// From the comment count text, "from" carries the post id. The comment icon below
				// sends "image" instead.
				intent.putExtra("from", events.getId());
				intent.putExtra("id", events.getId());
				startActivity(intent);
			}
			break;
		case R.id.iv_photo_review:
			if (events != null) {
				intent = new Intent(this, ReviewActivity.class);
				intent.putExtra("id", events.getId());
				intent.putExtra("from", "image");
				startActivity(intent);
			}
			break;
		case R.id.iv_photo_praise://喜欢或取消喜欢照片
			try {
				if (!NetworkUtils
						.isNetworkAvailable(getApplicationContext())) {
					ToastUtils.showNetUnavailableToast(getApplicationContext());
				}else{
				// Like is toggled right away. For example, a count of 5 when liked becomes 4 and
				// the unlike request starts, or 5 when not liked becomes 6. The tag, label, icon
				// and events are all updated before the thread starts.
				int votecount =(Integer) praiseText.getTag();
				String id = events.getId();
				if((Boolean)praiseIcon.getTag()){
					praiseIcon.setTag(false);
					praiseIcon.setImageResource(R.drawable.img_photo_like);	
					votecount=votecount-1;
					praiseText.setText("赞(" + votecount + ")");
					praiseText.setTag(votecount);
					events.setVotecount(votecount);
					new Thread(new PhotoUnlikeRunnable(this,id)).start();
				}else{
					votecount=votecount+1;
					praiseText.setTag(votecount);
					praiseText.setText(praiseLabel+ "(" + votecount + ")");
					praiseIcon.setTag(true);
					praiseIcon.setImageResource(R.drawable.img_photo_likepressed);
					events.setVotecount(votecount);
					new Thread(new PhotoLikeRunnable(this,id)).start();
				}
				  // Set after either toggle, but not when the network is unavailable.
				  PersonPageView.pendingAction=2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_photo_praise://查看点赞列表
			if (events != null) {
				intent = new Intent(this, PraiseActivity.class);
				intent.putExtra("id", events.getId());
				startActivity(intent);
			}
			break;
		case R.id.iv_photo_share:
			try {
				// me is true only when the stored user id equals the post author's id. It is
				// passed to showDialog, and no dialog appears without a valid stored id.
				boolean me = false;
				String id = SetPreferences
						.getInstance(getApplicationContext()).getMyUserId();
				if(StringUtils.isValid(id)&&events!=null){
					if (!events.getUser().getId().equals(id)) {
						me = false;
					}else{
						me=true;
					}
					// The post is also stored on the application for the share dialog.
					TelreriaApplication.events_share=events;
					ShareDialog shareDilog=new ShareDialog(R.style.style_dialog, this, frameLayout);
					// PhotoDeleteCallback is given this activity to handle a delete chosen in the
					// dialog.
					shareDilog.setOnDeleteListener(new PhotoDeleteCallback(this));
					Window window = shareDilog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.style_share);
					shareDilog.showDialog(me, 1, frameLayout);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		checkPreconditions();
		// isFinishing is true when checkPreconditions called finish, so no loading thread starts.
		if (!isFinishing()) {
			loadPhoto();
		}
	}

	private boolean tagsVisible = true;

	@Override
	public void onResume() {
		super.onResume();
		// A nonzero delta from another screen is added to the comment count. For example, 10 with
		// a delta of -2 gives 8.
		if (AppState.commentDelta > 0) {
			int showcount = events.getCommentcount();
			showcount = showcount + AppState.commentDelta;
			events.setCommentcount(showcount);
			reviewText.setText(reviewLabel+"(" + events.getCommentcount() + ")");
		} else if (AppState.commentDelta < 0) {
			int showcount = events.getCommentcount();
			showcount = showcount + AppState.commentDelta;
			events.setCommentcount(showcount);
			reviewText.setText(reviewLabel+"(" + events.getCommentcount() + ")");
		}
		// Resetting to zero keeps the same change from being applied again on the next resume.
		AppState.commentDelta = 0;
	}
}
