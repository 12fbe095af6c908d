/*
 * Lets the user place text tags on a screen-width square cover image and then publish them.
 * onCreate reads the photo list and cover path from the intent, sizes the cover and the tag
 * overlay, loads the cover through ImageLoader and binds the click and overlay touch listeners. A
 * tag text returns through onActivityResult with result code 10, and the stored touchX picks which
 * tag layout is inflated. Tags added through addRightTag are recorded in tagValues, and the
 * publish button needs that list to be non-empty before it shows loadDialog and runs
 * AddTabUploadTask on a new thread.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.util.TouchBinder;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 添加标签界面
 * 
 * */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class AddTabActivity extends BaseActivity implements View.OnClickListener {

	private ImageView weiboButton, weixinButton;
	
	ImageView coverView;
	public static String sourceName = null;
	// Each flag turns true only after its check in onClick passes: a valid weibo token, or an
	// installed weixin app.
	boolean weiboChecked = false, weixinChecked = false;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private IWXAPI weixinApi;
	
	private LayoutInflater inflater;

	boolean tagPlaced;
	String tagText, coverPath;
	public static int tagWidth = 0;
	// Touch point in overlay pixels. getTagSide uses touchX, and addRightTag places and records
	// the tag from both values.
	float touchX, touchY;
	// Stays null when the intent carries no extras.
	ArrayList<ContentValues> photos;

	int screenWidth;
	int lastTagId;

	private int screenHeight;

	FrameLayout contentFrame;
	RelativeLayout addTabLayout;

	/**
	 * 左边的偏移位置
	 * */
	RelativeLayout.LayoutParams tagLayoutParams;
	View tagView;
	TextView valueView;
	// One ContentValues per recorded tag. It is created in initViews, so initViews must run before
	// any tag is added or published.
	ArrayList<ContentValues> tagValues;
	LoadDialog loadDialog;
	EditText contentInput;

	// Removes only the first entry whose "id" matches. The break right after the removal keeps the
	// loop from reading on with the old length, and an id with no match leaves the list unchanged.
	final void removeTagById(int id) {
		int length = tagValues.size();
		for (int i = 0; i < length; i++) {
			final ContentValues values = tagValues.get(i);
			if (id == values.getAsInteger("id")) {
				tagValues.remove(values);
				break;
			}
		}
	}

	// bitmapW and bitmapH both take screenWidth because the overlay is a screenWidth square. For
	// example, on a 1080-pixel screen a tag at (300, 500) is stored against 1080x1080. "dur" holds
	// the side argument.
	final void addTagValue(int side, float x, float y, int id) {
		final ContentValues value = new ContentValues();
		value.put("x", x);
		value.put("y", y);
		value.put("name", tagText);
		value.put("bitmapW", screenWidth);
		value.put("bitmapH", screenWidth);
		value.put("dur", side);
		value.put("id", id);

		tagValues.add(value);
	}

	private void initViews() {
		final Bundle bundle = getIntent().getExtras();
		if(null != bundle) {
			photos = (ArrayList<ContentValues>) bundle.getSerializable("value");
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		coverPath = getIntent().getStringExtra("cover");

		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		contentInput = (EditText) findViewById(R.id.et_content);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);

		title_value.setText(getString(R.string.app_add_tab));
		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);

		title_right_tv.setText(getString(R.string.app_release));
		
		coverView = (ImageView) findViewById(R.id.iv_cover);
		weixinButton = (ImageView) findViewById(R.id.iv_wei_xin);
		inflater = LayoutInflater.from(getApplicationContext());
		weiboButton = (ImageView) findViewById(R.id.iv_wei_bo);
		contentFrame = (FrameLayout) findViewById(R.id.fl);
		addTabLayout = (RelativeLayout) findViewById(R.id.rl_add_tab);
		imageOptions = TelreriaApplication.getOptions();
		
		tagValues = new ArrayList<ContentValues>();
		
		// The cover and the overlay both become screenWidth by screenWidth, so tag coordinates
		// taken on the overlay share the cover's frame.
		FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) coverView
				.getLayoutParams();
		coverParams.height = screenWidth;
		coverParams.width = screenWidth;
		coverView.setLayoutParams(coverParams);
		
		FrameLayout.LayoutParams layerParams = (FrameLayout.LayoutParams) addTabLayout
				.getLayoutParams();
		layerParams.height = screenWidth;
		layerParams.width = screenWidth;
		addTabLayout.setLayoutParams(layerParams);
		
		
		imageLoader.loadImage("file://" + coverPath, imageOptions,new AddTabImageListener(this));
		loadDialog = new LoadDialog(AddTabActivity.this);
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		addTabLayout.setOnTouchListener(new AddTabTouchListener(this));
	}

	// Returns 1 from the middle onward. With screenWidth 1080, half is 540: a touchX of 540 gives
	// 1 and 539 gives 0.
	private int getTagSide() {
		int half = screenWidth / 2;
		return touchX >= half ? 1 : 0;
	}

	// Unlike addRightTag, this neither applies tagLayoutParams nor records the tag in tagValues.
	// tagPlaced is cleared just before AddTabPreDrawListener is registered.
	@SuppressLint("InflateParams")
	public void addLeftTag() {
		tagView = inflater.inflate(R.layout.tag_images, null);
		valueView = (TextView) tagView.findViewById(R.id.tv_value);

		TextView view = (TextView) tagView.findViewById(R.id.tv_value_right);
		addTabLayout.addView(tagView);
		valueView.setText(tagText);
		view.setText(tagText);
		tagLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ViewTreeObserver observer = valueView.getViewTreeObserver();
		tagPlaced = false;
		observer.addOnPreDrawListener(new AddTabPreDrawListener(
				this));
		tagView.setOnClickListener(new AddTabDeleteClickListener(this));
		TouchBinder.attachTouchListener(addTabLayout, this, tagView, tagValues);
	}

	public void addRightTag() {
		tagView = inflater.inflate(R.layout.add_tag_right, null);

		valueView = (TextView) tagView.findViewById(R.id.tv_value_right);
		TextView view = (TextView) tagView.findViewById(R.id.tv_value);
		tagLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The view's top-left sits 15 px left of and 23 px above the touch point. A touch at (200,
		// 300) puts it at (185, 277).
		tagLayoutParams.leftMargin = (int) touchX - 15;
		tagLayoutParams.topMargin = (int) touchY - 23;
		tagView.setLayoutParams(tagLayoutParams);
		valueView.setText(tagText);
		view.setText(tagText);
		addTabLayout.addView(tagView);

		// The tag id counts every tag placed (1, 2, ...), so an id is never reused after a delete.
		// It is kept both as the view tag and as "id" in tagValues.
		int tagId = ++lastTagId;
		tagView.setTag(tagId);

		// The record keeps the raw touch point, not the margins, and always uses side 0.
		addTagValue(0, touchX, touchY, tagId);
		tagView.setOnClickListener(new AddTabTagDeleteClickListener(
				this));
		// Unlike the call in addLeftTag, this one also passes screenWidth.
		TouchBinder.attachTouchListener(addTabLayout, this, tagView, tagValues,
				screenWidth);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. Code 10 carries the chosen tag text in
		// "value".
		switch (resultCode) {
		case 10:
			tagText = data.getStringExtra("value");
			// Side 0, a touch in the left half, gets the right-pointing layout. For example,
			// touchX 200 on a 1080 screen gives addRightTag.
			int side = getTagSide();
			if (side == 0)
				addRightTag();
			else
				addLeftTag();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wei_bo:
			if (weiboChecked) {
				weiboChecked = false;
				weiboButton.setImageResource(R.drawable.img_wei_bo_defalut);
			} else {
				// Selecting needs a stored access token that StringUtils.isValid accepts.
				// Otherwise only the authentication toast shows and the flag stays false.
				if (StringUtils.isValid(SetPreferences.readAccessToken(getApplicationContext()).getToken())) {
					weiboButton.setImageResource(R.drawable.img_wei_bo_press);
					weiboChecked = true;
				} else {
					ToastUtils.showToastResource(getApplicationContext(), R.string.app_sina_weibo_authentication);
				}	
			}
			break;
		case R.id.iv_wei_xin:
			if (weixinChecked) {
				weixinChecked = false;
				weixinButton.setImageResource(R.drawable.img_wei_xin_default);
			} else {
				if (weixinApi.isWXAppInstalled()) {
					weixinChecked = true;
					weixinButton.setImageResource(R.drawable.img_wei_xin_press);
				} else {
					ToastUtils.showToastResource(getApplicationContext(), R.string.app_install_weixin);
				}	
			}
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_right_tv:
			// The network check comes first, so with no network no empty-tag toast appears. The
			// upload then runs off the main thread while loadDialog is shown.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
			} else {
				if (tagValues.size() == 0) { // 添加标签为空时提示语
					ToastUtils.showToastResource(getApplicationContext(), R.string.app_tag_no);
				} else {
					loadDialog.show();
					new Thread(new AddTabUploadTask(this)).start();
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
		// weixinApi is created here, before the listeners are bound, because the weixin branch of
		// onClick calls it.
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		
		setContentView(R.layout.activity_add_tab);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared TelreriaApplication.returnPage when this screen is destroyed.
		TelreriaApplication.returnPage = null;
	}
}
