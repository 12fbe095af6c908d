/*
 * Picture picker that lets the user choose up to 6 minus the intent's "size" images from device
 * albums or a fresh camera shot. onCreate builds the views, wraps the shared cameraEntities and
 * albumGroups lists in CameraGridAdapter and AlbumAdapter, then starts CameraLoadTask on a thread.
 * Selection state lives in TelreriaApplication: selectStatus maps each path to a flag, and
 * selectPicPath holds chosen paths in numbered slots, with a blanked slot meaning free. A camera
 * shot comes back as request 3, is cropped to 800x800 as request 5, and is then loaded from
 * AppConfig.CAMERA_URL. Complete starts CameraProcessTask; onDestroy starts CameraResetTask and
 * clears sourceActivity.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.AlbumAdapter;
import cc.telreria.cosplay.android.adapter.CameraGridAdapter;
import cc.telreria.cosplay.android.app.AppConfig;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.AlbumGroup;
import cc.telreria.cosplay.android.entity.CameraEntity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.util.AlbumManager;
import cc.telreria.cosplay.android.util.ImageCropUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class CameraActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private TextView groupPicturesView;
	private ListView groupListView;
	RelativeLayout groupLayout;
	/**
	 * Static name of the launching screen, read by initViews, onClick and onKeyDown; callers must
	 * set it before starting this activity, because an empty value makes initViews finish it.
	 */
	public static String sourceActivity = "";
	public static int selectedGroup = 0;
	CameraGridAdapter pictureAdapter;
	AlbumAdapter albumAdapter;
	HttpResultData httpResult;
	/**
	 * Set by initViews to the same object as loadDialog.
	 */
	LoadDialog progressDialog;
	private LoadDialog loadDialog;
	ArrayList<CameraEntity> cameraEntities;
	ArrayList<AlbumGroup> albumGroups;
	HashMap<String, ArrayList<CameraEntity>> albumMap;
	/**
	 * Picks made on this screen, kept between 0 and maxSelect by toggleSelection.
	 */
	private int selectedCount = 0;
	private TextView selectCountView;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Remaining capacity: 6 minus the images the caller already has.
	 */
	private int maxSelect = 0;
	public ImageLoader imageLoader = ImageLoader
			.getInstance();
	public String pendingPath = null;
	Handler handler = new CameraHandler(this);

	private void loadAlbums() {
		new Thread(new CameraLoadTask(this)).start();
	}

	/**
	 * Deselecting clears the flag, blanks that path's slot and decrements the count; selecting is
	 * allowed only while selectedCount < maxSelect and fills the slot returned by firstEmptyIndex.
	 * With maxSelect 4 and four picks, a fifth tap shows the limit toast. selectStatus must hold
	 * an entry for every shown path, since its Boolean is unboxed.
	 */
	private void toggleSelection(View view, int position) {
		String path = pictureAdapter.entries.get(position).getPath();
		if (TelreriaApplication.selectStatus.get(path)) {
			TelreriaApplication.selectStatus.put(path, false);
			int index = ExploreManager.getInstance().indexOfMatch(path,
					TelreriaApplication.selectPicPath);
			// Blanking the slot instead of removing it keeps every other path in its slot, so
			// badges already shown keep their numbers: [a,b,c] becomes [a,"",c] and c still shows
			// 3.
			TelreriaApplication.selectPicPath[index] = "";
			selectedCount -= 1;
		} else if (selectedCount < maxSelect) {
			selectedCount += 1;
			TelreriaApplication.selectStatus.put(path, true);
			int index = ExploreManager.getInstance().firstEmptyIndex(
					TelreriaApplication.selectPicPath);
			TelreriaApplication.selectPicPath[index] = path;
		} else {
			ToastUtils.showToastText(getApplicationContext(),
					getString(R.string.app_select_move_six));
		}
		updateSelectCount();
		updateSelectionView(view, path);
	}

	/**
	 * Redraws only the tapped tile: a selected path shows a highlighted badge with its slot index
	 * plus one (slot 0 shows "1"), an unselected one shows the default badge with no text.
	 */
	private void updateSelectionView(View view, String path) {
		Boolean flag = TelreriaApplication.selectStatus.get(path);
		ViewHolder holder = (ViewHolder) view.getTag();
		if (flag) {
			holder.tv_three
					.setBackgroundResource(R.drawable.img_gallery_btn_hl);
			int index = ExploreManager.getInstance().indexOfMatch(path,
					TelreriaApplication.selectPicPath) + 1;
			holder.tv_three.setText(new StringBuilder(String.valueOf(index))
					.toString());
		} else {
			holder.tv_three.setBackgroundResource(R.drawable.img_select_default);
			holder.tv_three.setText("");
		}
	}

	private void initViews() {
		// finish() does not end this method, so the rest of initViews still runs.
		if (StringUtils.isEmpty(sourceActivity))
			finish();
		loadDialog = new LoadDialog(this);
		Intent intent = getIntent();
		// For example, "size" 2 gives maxSelect 4; with no extra it is 6.
		maxSelect = 6 - intent.getIntExtra("size", 0);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_value.setText(getString(R.string.app_pictures_select));
		title_value.setVisibility(View.VISIBLE);
		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(getString(R.string.app_complete));
		groupPicturesView = (TextView) findViewById(R.id.tv_group_pictures);
		groupLayout = (RelativeLayout) findViewById(R.id.rl_group);
		gridView = (GridView) findViewById(R.id.grid_view);
		cameraEntities = new ArrayList<CameraEntity>();
		albumGroups = new ArrayList<AlbumGroup>();
		groupListView = (ListView) findViewById(R.id.group_listview);
		progressDialog = loadDialog;
		albumMap = new HashMap<String, ArrayList<CameraEntity>>();
		selectCountView = (TextView) findViewById(R.id.tv_select_conut);
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_pic_deflut)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).considerExifParams(true)
				.build();
		// Shows 0/maxSelect before the user picks anything.
		updateSelectCount();
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		groupPicturesView.setOnClickListener(this);
		groupListView.setOnItemClickListener(new CameraItemClickListener(this));
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Joins the two string resources around a pink-wrapped "count/max" such as "2/4" and renders
	 * it with Html.fromHtml, so the wrapper's markup takes effect.
	 */
	private void updateSelectCount() {
		String select = getString(R.string.app_is_select);
		String count = StringUtils
				.wrapPink(new StringBuilder(String.valueOf(String
						.valueOf(selectedCount))).append("/").append(maxSelect)
						.toString());
		String pic = getString(R.string.app_pic);
		StringBuffer buffer = new StringBuffer();
		buffer.append(select).append(count).append(pic);
		selectCountView.setText(Html.fromHtml(buffer.toString()));
	}

	private void loadCameraPhoto() {
		imageLoader.loadImage("file://" + AppConfig.CAMERA_URL, imageOptions,
				new CameraImageLoadListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancelled camera or crop, is only logged.
		if (resultCode != RESULT_OK) {
			Logger.debug("CameraActivity", "requestCode = " + requestCode);
			Logger.debug("CameraActivity", "resultCode = " + resultCode);
			Logger.debug("CameraActivity", "data = " + data);
			return;
		}
		switch (requestCode) {
		// Request 3 is the camera capture: the saved file is cropped to 800x800 and the crop is
		// requested with code 5, which lands in the next case.
		case 3:
			if (RESULT_OK == resultCode)
				AlbumManager.cropImage(Uri.fromFile(new File(AppConfig.CAMERA_URL)), 800,
						800, 5, this);
			break;
		// Request 5 is the finished crop: the loading dialog is shown before the image load
		// starts.
		case 5:
			Logger.log("CameraActivity", "CROP_BIG_PICTURE: data = " + data);
			loadDialog.show();
			loadCameraPhoto();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			// Behaviour depends on sourceActivity: TagDetailActivity, MainActivity and
			// PersonalFragment get the give-up dialog, AdjustmentPhotosActivity closes at once,
			// and any other value does nothing.
			if (sourceActivity.equals("TagDetailActivity")
					|| sourceActivity.equals("MainActivity"))
				ToastUtils.showGiveUpDialog(this);
			else if (sourceActivity.equals("AdjustmentPhotosActivity"))
				finish();
			else if (sourceActivity.equals("PersonalFragment"))
				ToastUtils.showGiveUpDialog(this);
			break;
		case R.id.title_right_tv:
			// At least one pick is required; processing runs on a thread while the dialog is
			// shown.
			if (selectedCount != 0) {
				loadDialog.show();
				new Thread(new CameraProcessTask(this)).start();
			} else
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_not_selected_photo);
			break;
		case R.id.tv_group_pictures:
			// Toggles the album panel. When it is shown and the adapter's list is non-null but
			// empty, the adapter is repointed at albumGroups before refreshing.
			if (groupLayout.isShown()) {
				groupLayout.setVisibility(View.GONE);
				return;
			}
			groupLayout.setVisibility(View.VISIBLE);
			if ((albumAdapter.albums != null)
					&& (albumAdapter.albums.size() == 0))
				albumAdapter.albums = albumGroups;
			albumAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		initViews();
		bindListeners();
		// Adapters are created after initViews, which allocates the lists they wrap, and before
		// loadAlbums, so they exist before the load thread starts.
		pictureAdapter = new CameraGridAdapter(getApplicationContext(),
				cameraEntities, TelreriaApplication.selectPicPath);
		gridView.setAdapter(pictureAdapter);
		albumAdapter = new AlbumAdapter(albumGroups, getApplicationContext(),
				cameraEntities);
		groupListView.setAdapter(albumAdapter);
		loadAlbums();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reset runs on its own thread, after super.onDestroy.
		new Thread(new CameraResetTask(this)).start();
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
			// progressDialog is cleared only when the dialog was still showing.
			progressDialog = null;
		}
		((TelreriaApplication) getApplication()).getActivityManager().removeActivity(this);
		// Clearing the static value means the next launch must set it again or initViews will
		// finish that instance.
		sourceActivity = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An entry whose id is "-1" is the camera tile: it opens the camera instead of toggling a
		// selection.
		if (pictureAdapter.entries.get(position).getId().equals("-1"))
			ImageCropUtils.openCamera(this);
		else
			toggleSelection(view, position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled here, and the dialog, not the default handling, decides on closing.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Same branching as the title back arrow; true is returned even when no branch matches, so
		// Back is consumed and does nothing for any other source.
		if (sourceActivity.equals("TagDetailActivity")
				|| sourceActivity.equals("MainActivity"))
			ToastUtils.showGiveUpDialog(this);
		else if (sourceActivity.equals("AdjustmentPhotosActivity"))
			finish();
		else if (sourceActivity.equals("PersonalFragment"))
			ToastUtils.showGiveUpDialog(this);
		return true;
	}
}
