/*
 * Shows a grid of photos with a large preview, and lets the user step through them, crop, delete
 * or add photos, and then move on to AddTabActivity. onCreate starts AdjustmentPhotosLoadTask on a
 * new thread, and handler is an AdjustmentPhotosHandler bound to this activity. Each photos entry
 * holds an "old" original path and a "new" shown path. Tapping a grid item opens CutFigureActivity
 * with request 20, and its result codes drive deletion (20), cropping (21) or appending (22, 23).
 * showCurrentPhoto brings currentIndex back into range and marks the adapter's selected path.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.AdjustmentAdapter;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 调整图片界面
 * 
 * */
@SuppressLint("HandlerLeak")
public class AdjustmentPhotosActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	AdjustmentAdapter photoAdapter;

	/**
	 * 照片池
	 * */
	ArrayList<ContentValues> photos;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The arrows change this without bounds checks. showCurrentPhoto pulls it back after a failed
	 * lookup.
	 */
	private int currentIndex = 0;

	/**
	 * Last path actually shown. It stays unchanged when a lookup fails, and "next" requires it to
	 * be valid.
	 */
	private String currentPath; // 路径
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * The "old" path of the tapped item, kept as "old" in the entry that a crop produces.
	 */
	public String selectedPath;
	private int clickedPosition;
	private boolean pendingRefresh = false;
	public TextView titleView;
	public TextView leftTitleView;
	public TextView rightTitleView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private ImageView picView;

	Handler handler = new AdjustmentPhotosHandler(this);

	/**
	 * 开启一个新的线程
	 * */
	private void startBackgroundLoad() {
		new Thread(new AdjustmentPhotosLoadTask(this)).start();
	}

	private void initViews() {
		leftTitleView = (TextView) findViewById(R.id.title_left_tv);
		leftArrow = (ImageView) findViewById(R.id.iv_left);
		rightArrow = (ImageView) findViewById(R.id.iv_right);
		picView = (ImageView) findViewById(R.id.iv_pic);
		titleView = (TextView) findViewById(R.id.title_value);
		rightTitleView = (TextView) findViewById(R.id.title_right_tv);
		titleView.setText(getString(R.string.app_adjust_picture));
		leftTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText(getString(R.string.app_next));
		leftTitleView.setText(getString(R.string.app_cancel));
		gridView = (GridView) findViewById(R.id.grid_view);
		photos = new ArrayList<ContentValues>();
		imageOptions = TelreriaApplication.getOptions();
	}

	private void bindListeners() {
		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 显示当前选中的图片
	 * */
	final void showCurrentPhoto() {
		// After a deletion of the photo being shown, step back one when it wasn't the first. For
		// example, with 4 photos, deleting index 2 while showing 2 moves to 1. The flag serves
		// only the showing right after the deletion.
		if (pendingRefresh && currentIndex == clickedPosition && currentIndex != 0) {
			currentIndex--;
		}
		pendingRefresh = false;
		
		// A failed lookup steps back one, or from -1 to 0. For example, with 3 photos the right
		// arrow at index 2 gives 3, get throws and the index returns to 2. The left arrow at 0
		// gives -1 and it resets to 0. An entry whose path is "-1" also steps the index back
		// without showing anything.
		try {
			final String filePath = photos.get(currentIndex).getAsString("new"); // 路径
			if (StringUtils.isValid(filePath) && !filePath.equals("-1")) {
				currentPath = filePath;
				imageLoader.displayImage("file://" + currentPath, picView, imageOptions);
			} else if (filePath.equals("-1")) {
				currentIndex--;
			}
		} catch (Exception e) {
			if (currentIndex == -1)
				currentIndex = 0;
			else
				currentIndex--;
		}
		// Runs even when nothing new was shown, so the highlight then follows the unchanged
		// currentPath.
		photoAdapter.selectedUrl = currentPath;
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 20) { // 删除
			pendingRefresh = true;
			// pendingRefresh is set before the removal so that showCurrentPhoto can step back off
			// the deleted slot.
			photos.remove(clickedPosition);
			photoAdapter.items = photos;
			photoAdapter.notifyDataSetChanged();
			showCurrentPhoto();
		} else if (resultCode == 21) {	 //完成裁剪
			String filePath = data.getStringExtra("value");
			// The cropped file replaces the tapped entry at the same position and keeps the
			// original path as "old", so a later tap crops from the original again.
			final ContentValues newValue = new ContentValues();
			newValue.put("new", filePath);
			newValue.put("old", selectedPath);
			photos.remove(clickedPosition);
			photos.add(clickedPosition, newValue);
			photoAdapter.items = photos;
			photoAdapter.notifyDataSetChanged();
			showCurrentPhoto();
		} else if (resultCode == 22) {
			// Appends the returned photos without changing the preview.
			ArrayList<ContentValues> values = (ArrayList<ContentValues>) data.getSerializableExtra("value");
			photos.addAll(values);
			photoAdapter.items = photos;
			photoAdapter.notifyDataSetChanged();
		} else if (23 == resultCode) {
			ArrayList<ContentValues> values = (ArrayList<ContentValues>) data.getSerializableExtra("value");
			photos.addAll(values);
			photoAdapter.items = photos;
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			currentIndex--;
			showCurrentPhoto();
			break;
		case R.id.iv_right:
			currentIndex++;
			showCurrentPhoto();
			break;
		case R.id.title_left_tv: // 放弃
			ToastUtils.showGiveUpDialog(this);
			break;
		case R.id.title_right_tv: // 下一步
			if (StringUtils.isValid(currentPath)) {
				// The "cover" and "value" keys match what AddTabActivity reads in initViews.
				Intent intent = new Intent(this, AddTabActivity.class);
				intent.putExtra("cover", currentPath);
				intent.putExtra("value", photos);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustment);
		initViews();
		bindListeners();
		startBackgroundLoad();
		// currentPath is still null here, so the adapter starts with no selection.
		photoAdapter = new AdjustmentAdapter(this, photos, currentPath);
		gridView.setAdapter(photoAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// A position with no entry in photos makes get throw, and the catch opens
			// CameraActivity with request 22 and the current count instead of the cropper.
			selectedPath = photos.get(position).getAsString("old"); // 路径
			clickedPosition = position;
			Intent intent = new Intent(this, CutFigureActivity.class);
			intent.putExtra("value", selectedPath);
			intent.putExtra("size", photos.size());
			startActivityForResult(intent, 20);
		} catch (Exception e) {
			CameraActivity.sourceActivity = "AdjustmentPhotosActivity";
			Intent intent = new Intent(getApplicationContext(),
					CameraActivity.class);
			intent.putExtra("size", photos.size());
			startActivityForResult(intent, 22);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the give-up dialog, which decides on closing; other keys keep their handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		ToastUtils.showGiveUpDialog(this);
		return true;
	}

}
