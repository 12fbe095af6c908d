/*
 * Shows one image loaded from a file path in an ImageView and lets the user drag and pinch-zoom it
 * by editing imageMatrix. The image is kept inside a square band as wide as the screen. onTouch
 * records a snapshot in savedMatrix at the start of each gesture. Every move rebuilds the
 * transform from that snapshot, and clampHorizontal, clampVertical and limitZoom restrict the
 * result. A header row of saved sticker folders comes from preferences. On confirm, the window's
 * drawing cache is captured and cropBitmap cuts the square region out of it. sourceBitmap and
 * cropRect must be non-null before touches or matrix adjustments happen, since those paths
 * dereference them.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;
import cc.telreria.cosplay.android.widget.SingleTouchView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@SuppressLint({"ClickableViewAccessibility"})
public class CutFigureActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SingleTouchView.OnStickerClickListener {
	
	// Both heights feed the vertical offsets in clampVertical and cropBitmap; they stay 0 until
	// readStatusBarHeight or measureTitleBar runs.
	private   int statusBarHeight = 0;
	private   int titleBarHeight = 0;
	 
	private int screenWidth, screenHeight;
	// Counted in quarter turns; adjustMatrix rotates by (rotation % 4) * -90 degrees about the
	// view centre when the remainder is nonzero.
	private int rotation = 0;
	Matrix imageMatrix = new Matrix();
	// Snapshot taken at gesture start so each MOVE is computed from it, rather than piling onto
	// the previous frame's transform.
	Matrix savedMatrix = new Matrix();
	Bitmap sourceBitmap;
	
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	// Holds NONE, DRAG or ZOOM; ACTION_DOWN and ACTION_POINTER_DOWN set it, and any pointer
	// lifting returns it to NONE.
	int touchMode = NONE;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	// Finger spacing when the second pointer went down; the zoom factor is the current spacing
	// divided by this.
	float oldDist = 1f;
	private CheckBox fullScreenCheck;
	private ImageView deleteImageView;
	private TextView cancelText;
	private TextView okText;
	public static Bitmap cutBitmap;
	LinearLayout headerLayout;
	private LinearLayout thumbnailLayout;
	ImageView cropImageView;
	private LinearLayout rootLayout;
	ArrayList<String> sourcePaths;
	DisplayMetrics displayMetrics;
	Rect cropRect;
	String filePath;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	float minScale;
	private int selectionSize;
	int childCount;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	String croppedPath = "";
	LayoutInflater inflater;
	String selectedStickerPath;
	RelativeLayout manLayout;
	View selectedStickerView;
	ArrayList<String> thumbPaths;
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, ArrayList<String>> hdPathMap, thumbPathMap;
	public static HashMap<String, ArrayList<String>> imageGroups = new HashMap<String, ArrayList<String>>();
	ArrayList<String> shownHdPaths;
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<String> saveNames;
	private PopupWindow popupWindow;
	Handler handler = new CutFigureHandler(CutFigureActivity.this);
	boolean ready = true;
	RectF lastRect = null;
	// Limits a horizontal drag so the image edge stops at the band edge 0..bWidth. Example: bWidth
	// 1080, frame left -200, dx 300 gives 200, so the left edge lands on 0. With frame right 1200
	// and dx -300, the result is -120, so the right edge lands on 1080. A positive dx becomes 0
	// when left is at or past 0 and no space remains on the right.
	private float clampHorizontal(float targetDx, RectF lastFrame,
			int bWidth) {
		if (targetDx > 0) {

			if (lastFrame.left >= 0) {
				if(bWidth - lastFrame.right > 0){
					if (targetDx > bWidth - lastFrame.right) {
						targetDx = bWidth - lastFrame.right;
					}
				}else{
					targetDx = 0;
				}
			} else if (lastFrame.left < 0) {
				if (targetDx >= Math.abs(lastFrame.left)) {
					targetDx = Math.abs(lastFrame.left);
				}
			}

		} else if (targetDx < 0) {
			if (lastFrame.right > bWidth) {
				if (Math.abs(targetDx) >=  lastFrame.right - bWidth) {
					targetDx = -(lastFrame.right - bWidth);
				}
			} else if (lastFrame.right <= bWidth) {
				if(lastFrame.left > 0){
					if (Math.abs(targetDx) >= lastFrame.left ) {
						targetDx = -lastFrame.left;
					}
                }else{
                	targetDx = 0;
                }
					
			}
		}
		return targetDx;
	}
	
	// Straight-line distance between pointers 0 and 1; only valid while at least two pointers are
	// down.
	private float pointerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// The vertical band runs from bTop to bTop + screenWidth, and dy is measured from
	// startPoint.y. Example: screenHeight 1920, screenWidth 1080, statusBarHeight 60,
	// titleBarHeight 0 gives bTop = 450 - 170 - 60 - 140 = 80 and bBottom 1160. A frame with top
	// 500 and bottom 1000 dragged by 300 is capped at 160, so its bottom meets 1160.
	private float clampVertical(MotionEvent event, RectF lastFrame) {
		float targetDy = event.getY() - startPoint.y;
		int bTop = (screenHeight - screenWidth + statusBarHeight + titleBarHeight) / 2 - 170 - statusBarHeight - 140;
		int bBottom = bTop + screenWidth;
		if (targetDy > 0) {

			if (lastFrame.top < bTop) {
				if (lastFrame.top < 0) {
					// Frame top is above the screen, so the cap is the distance from top to bTop,
					// which is |top| + bTop.
					if (targetDy > Math.abs(lastFrame.top) + bTop) {
						targetDy = Math.abs(lastFrame.top) + bTop;
					}
				} else if (lastFrame.top >= 0) {
					if (targetDy > bTop - lastFrame.top) {
						targetDy = bTop - lastFrame.top;
					}
				}
			} else if (lastFrame.top >= bTop) {

				if (lastFrame.bottom < bBottom) {
					if (targetDy > (bBottom - lastFrame.bottom)) {
						targetDy = bBottom - lastFrame.bottom;
					}
				} else {
					targetDy = 0;
				}

			}

		} else if (targetDy < 0) {
			if (lastFrame.bottom > bBottom) {
				if (Math.abs(targetDy) > (lastFrame.bottom - bBottom)) {
					targetDy = -(lastFrame.bottom - bBottom);
				}
			} else if (lastFrame.bottom <= bBottom) {
				if (lastFrame.top > bTop) {
					if (Math.abs(targetDy) > lastFrame.top - bTop) {
						targetDy = -(lastFrame.top - bTop);
					}
				} else {
					targetDy = 0;
				}
			}
		}
		return targetDy;
	}

	// Averages the first two pointers into the caller's PointF instead of allocating a new point.
	private void computeMidpoint(PointF midPoint, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		midPoint.set(x / 2, y / 2);
	}
	// Loads asynchronously; the listener receives the original path so the result can be matched
	// to its file.
	void loadImage(String path){
		String url = "file:///" + path;
		imageLoader.loadImage(url, displayOptions, new CutFigureStickerLoadListener(CutFigureActivity.this,path));
	}
	@SuppressWarnings("deprecation")
	void loadThumbnails(ArrayList<String> uriList) {
		thumbnailLayout.removeAllViews();
		for (int index = 0; index < uriList.size(); index++) {
			String filePath = uriList.get(index);
			if (StringUtils.isValid(filePath)) {
				String uri = "file:///" + filePath;
				ImageView itemImageView = new ImageView(getApplicationContext());
				LayoutParams imgParams = new LayoutParams(300,300);
				itemImageView.setLayoutParams(imgParams);
				imgParams.setMargins(6, 0, 5, 0);
				itemImageView.setBackgroundColor(getResources().getColor(R.color.home_man_itme_bg));
				thumbnailLayout.addView(itemImageView);
				thumbnailLayout.setGravity(Gravity.CENTER);
				imageLoader.displayImage(uri,itemImageView, displayOptions);
				itemImageView.setTag(index);
				itemImageView.setOnClickListener(new CutFigureThumbnailClickListener(CutFigureActivity.this));
			}
		}

	}
	// Approximates the image bounds from the matrix translation (f[2], f[5]) and the cropRect size
	// times the larger of |f[0]| and |f[1]|. Taking the larger still yields the scale when a
	// 90-degree rotation zeroes f[0]. Example: scale 2, translation (100, 50) and a 300x200
	// cropRect give the box (100, 50, 700, 450).
	private boolean containsPoint(float touchX,float touchY){
		float[] f = new float[9];
		imageMatrix.getValues(f);
		float scale = Math.max(Math.abs(f[0]), Math.abs(f[1]));
		float bw = cropRect.width() * (scale);
		float bh = cropRect.height() * (scale);
		RectF tRectF =new RectF(f[2], f[5], f[2] + bw , f[5] + bh);
		if (tRectF != null && tRectF.contains(touchX, touchY)) {
			return true;
		} else {
			return false;
		}
	}
	// A null or empty preference set clears the thumbnails and leaves only the "more" button.
	// Otherwise each folder gets a header view showing its art.png, with a tag that indexes
	// saveNames. HashSet iteration order decides the header order.
	private void refreshSavedPics() {
		HashSet<String> value = SetPreferences.getInstance(getApplicationContext()).getUnzippedDirs();
		headerLayout.removeAllViews();
		saveNames.clear();
		headerLayout.setVisibility(View.VISIBLE);
		if(value != null){
			if(value !=null && value.size() == 0){
				thumbnailLayout.removeAllViews();
				addMoreButton();
				return;
			}
		}else{
			thumbnailLayout.removeAllViews();
			addMoreButton();
			return;
		}
		int index = 0;
		for (String dir : value) {
			Log.i("dev", "贴图= " + value);
			String uri = "file:///" + dir + "/art.png";
			View view = inflater.inflate(R.layout.iv_itme_maps, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_head);
			imageLoader.displayImage(uri, imageView, displayOptions);
			headerLayout.addView(view);
			saveNames.add(dir);
			view.setTag(index);
             view.setOnClickListener(new CutFigureTabClickListener(CutFigureActivity.this));
			index += 1;
		}

		// Counted before addMoreButton runs, so only folder views get colours; the first is
		// highlighted and the rest share the other colour.
		childCount = headerLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The cast requires the root of the inflated item layout to be a LinearLayout.
			LinearLayout childAt = (LinearLayout) headerLayout.getChildAt(i);
			if (i == 0) {
				childAt.setBackgroundColor(getResources().getColor(R.color.home_man_head_bg));
			} else {
				childAt.setBackgroundColor(getResources().getColor(R.color.home_man_head_bg_ss));
			}

		}
		if(value != null && value.size() != 0){
			try {
				// The scan runs on a separate thread, so it must not touch views directly.
				Thread scanThread = new Thread(new CutFigureScanTask(CutFigureActivity.this));
				scanThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		addMoreButton();
	}
	
	// Appended after any folder views, so the button is always the last header child.
	private void addMoreButton(){
		 TextView more = new TextView(getApplicationContext());
		 more.setBackgroundColor(getResources().getColor(R.color.home_man_head_bg_ss));
		 more.setGravity(Gravity.CENTER);
		 more.setText("更多贴纸");
		 LayoutParams params =  new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		 more.setLayoutParams(params);
		 params.setMargins(0, 0, 2, 0);
		 headerLayout.addView(more);
		 more.setOnClickListener(new CutFigureMapClickListener(CutFigureActivity.this));
		 
	}
	
	// Reads the status bar height from the internal dimension resource.
	final void readStatusBarHeight() {
		// On any reflection failure the stack trace is printed and statusBarHeight keeps its
		// previous value.
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object instance = dimenClass.newInstance();
			int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(instance).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Must run after setContentView so the findViewById lookups resolve. imageMatrix is attached
	// here, so later edits to it still need setImageMatrix to redraw.
	private void initViews() {

		sourcePaths = new ArrayList<String>();
		rootLayout = (LinearLayout) findViewById(R.id.ll);
		fullScreenCheck = (CheckBox) findViewById(R.id.iv);
		cropImageView = (ImageView) findViewById(R.id.imageView);
		deleteImageView = (ImageView) findViewById(R.id.iv_delete);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		okText = (TextView) findViewById(R.id.tv_ok);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		cropImageView.setImageMatrix(imageMatrix);
		
		displayOptions = TelreriaApplication.getOptions();
		headerLayout = (LinearLayout) findViewById(R.id.ll_pic_hed);
		thumbnailLayout = (LinearLayout) findViewById(R.id.ll_pic_thumbnail);
		saveNames = new ArrayList<String>();
		manLayout = (RelativeLayout) findViewById(R.id.rl_manss);
		inflater = LayoutInflater.from(getApplicationContext());
		initPopup();
	}
	

	private void bindListeners() {
		cancelText.setOnClickListener(this);
		okText.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);
		cropImageView.setOnTouchListener(this);
		fullScreenCheck.setOnClickListener(this);
	}

	// minScale is half the fit-to-width factor for the larger dimension. Example: width 1080 and a
	// 4000x3000 bitmap give min(0.135, 0.18) = 0.135, which is below 0.5. The matrix is then
	// scaled by max(0.27, 0.36) = 0.36, so the short side fills the width. Otherwise minScale
	// becomes 1 and no scaling is applied.
	final void initScale() {
		minScale = Math.min((float) displayMetrics.widthPixels/ sourceBitmap.getWidth()/2, (float) displayMetrics.widthPixels/ sourceBitmap.getHeight()/2);
		if (minScale < 0.5) {
			float scale = Math.max(
					(float) displayMetrics.widthPixels/sourceBitmap.getWidth(),
					(float) displayMetrics.widthPixels
							/ sourceBitmap.getHeight());
			imageMatrix.postScale(scale, scale);
		}else{
			minScale =1;
		}
	}

	// Acts only in ZOOM mode. Below minScale, the matrix is replaced by a pure scale, which drops
	// any translation, and then recentred. Above 10, the whole gesture is reverted to savedMatrix.
	private void limitZoom() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
		float scale = Math.max(Math.abs(values[0]), Math.abs(values[1]));
		if (touchMode == ZOOM) {
			if (scale < minScale) {
				imageMatrix.setScale(minScale, minScale);
				fitImageToCenter();
			} 
			if (scale > 10f) {
				imageMatrix.set(savedMatrix);
			}
		}
	}
	
	final void fitImageToCenter() {
		adjustMatrix(true, true);
	}
	
	// Crops a square of screenWidth - 1 pixels starting at x = 1 and y = cropTop from the captured
	// window. With the numbers above, cropTop = 450 - 237 = 213. createBitmap throws if the square
	// runs past the capture's bounds.
	final Bitmap cropBitmap() {
        measureTitleBar();   
		Bitmap sourceBitmap = captureDecorView();   
		int cropTop = (screenHeight - screenWidth + statusBarHeight + titleBarHeight) / 2 - 137 - 100;
		int cropWidth = screenWidth - 1, cropHeight = cropWidth;
		return Bitmap.createBitmap(sourceBitmap, 1, cropTop, cropWidth,
				cropHeight);
	}
	

    // The visible display frame's top gives the status bar height; the content view's top minus
    // that gives the title bar height.
    private void measureTitleBar() {   
        Rect r = new Rect();   
        Window window = getWindow();   
        window.getDecorView().getWindowVisibleDisplayFrame(r);   
        statusBarHeight = r.top;   
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();    
        titleBarHeight = contentViewTop - statusBarHeight;   
        Log.v("CutFigureActivity", "statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);   
    }   
       
    // The drawing cache is left enabled after this call.
    private Bitmap captureDecorView() { 
    	View view = getWindow().getDecorView();
    	view.setDrawingCacheEnabled(true);    
    	view.buildDrawingCache();    
    	return view.getDrawingCache();
    }   
    
	final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void initPopup() {
		
    	View popupView =this.getLayoutInflater().inflate(R.layout.popo_mps, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable is set, which PopupWindow needs for outside-touch and back-key
		// dismissal.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		TextView delete = (TextView) popupView.findViewById(R.id.tv_delete);
		
		cancel.setOnClickListener(new CutFigureClickListener(CutFigureActivity.this));
		delete.setOnClickListener(new CutFigureDeleteClickListener(CutFigureActivity.this));

	}

	// Maps the bitmap bounds through a copy of imageMatrix, then posts one translation.
	// Horizontally, an image narrower than the screen is centred: a width of 540 on 1080 with left
	// 0 gives postX 270. A left gap is pulled back to 0, and a right overhang recentres the image.
	// Vertically, the image is shifted down a fixed 65 when shorter than the height minus 60. The
	// rotation is applied after the translation.
	protected void adjustMatrix(boolean adjustX, boolean adjustY) {
		float postX = 0;
		float postY = 0;

		Matrix tempMatrix = new Matrix();
		tempMatrix.set(imageMatrix);

		RectF sourceRect = new RectF(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());

		tempMatrix.mapRect(sourceRect);
		float rectHeight = sourceRect.height();
		float rectWidth = sourceRect.width();

		if (adjustX) {
			if (rectWidth < displayMetrics.widthPixels) {
				postX = ((float) displayMetrics.widthPixels - rectWidth) / 2
						- sourceRect.left;
			} else if (sourceRect.left > 0) {
				postX = -sourceRect.left;
			} else if (sourceRect.right > displayMetrics.widthPixels) {
				postX = (displayMetrics.widthPixels - rectWidth) / 2
						- sourceRect.left;
			}
		}

		if (adjustY) {
			if (rectHeight < displayMetrics.heightPixels - 60) {
				postY = 65; 
			} else if (sourceRect.top > 0) {
				postY = -sourceRect.top;
			} else if (sourceRect.bottom < displayMetrics.heightPixels - 60) {
				postY = cropImageView.getHeight() - sourceRect.bottom;
			}
		}

		imageMatrix.postTranslate(postX, postY);

		if (rotation % 4 != 0) {
			imageMatrix.postRotate((rotation % 4) * (-90),
					cropImageView.getWidth() / 2, cropImageView.getHeight() / 2);
		}
	}

	@Override
	public void onClick(View input) {
		switch (input.getId()) {
        case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv:
			// Both branches start from identity, so any earlier drag or zoom is discarded.
			imageMatrix.reset(); 
			if(fullScreenCheck.isChecked()){
				int cropWidth = screenWidth;
				// Fits the whole bitmap inside a screen-width square and disables touch, so the
				// fitted view stays fixed until unchecked.
				float scale = Math.min((float)cropWidth/sourceBitmap.getWidth(), (float)cropWidth/sourceBitmap.getHeight());
				imageMatrix.postScale(scale, scale);
				cropImageView.setOnTouchListener(null);
				fitImageToCenter();
				cropImageView.setImageMatrix(imageMatrix);
			}else{
				fitImageToCenter();
				cropImageView.setImageMatrix(imageMatrix);
				cropImageView.setOnTouchListener(CutFigureActivity.this);
			}
			
			break;
		case R.id.tv_ok:
			// Strips each sticker's frame colour and control drawable before the upload thread
			// runs, so they do not appear in any capture. Each child must contain a view with id
			// singleTouchView.
			int childCount = manLayout.getChildCount();
			for(int i=0;i<childCount;i++){
				 View childAt = manLayout.getChildAt(i);
				 SingleTouchView touchView = (SingleTouchView) childAt.findViewById(R.id.singleTouchView);
				 touchView.setFrameColor(getResources().getColor(R.color.transparent));
				 touchView.setControlDrawable(null);
				 
			}
			Thread uploadThread = new Thread(new CutFigureUploadTask(CutFigureActivity.this));
		    uploadThread.start();
			break;
		case R.id.iv_delete:
			// With only one selection, a dialog is shown instead of deleting; otherwise result
			// code 20 is returned to the caller.
			if(selectionSize ==1){
				new AlertDialog.Builder(this).setTitle(getString(R.string.app_pop)).setMessage(getString(R.string.app_one_no_delete)).setPositiveButton(getString(R.string.app_ok_ok),new CutFigureDialogClickListener(CutFigureActivity.this)).show();
			}else{
			  setResult(20);
			  finish();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_figure);
		initViews();
		bindListeners();
		Intent intent = getIntent();
		filePath = intent.getStringExtra("value");
		selectionSize = intent.getIntExtra("size", 0);
		String uri = "file:///" + filePath;
		imageLoader.loadImage(uri, displayOptions, new CutFigureImageLoadListener(CutFigureActivity.this));
		
		loadDialog = new LoadDialog(this);
	}

	@Override
	public void onResume() {
		
		// Recreates the path collections on every resume before rebuilding the header. Exceptions
		// are only logged, so super.onResume still runs.
		try {
			thumbPaths = new ArrayList<String>();
			thumbPathMap = new HashMap<Integer,ArrayList<String >>();
			hdPathMap = new HashMap<Integer, ArrayList<String>>();
			shownHdPaths = new ArrayList<String>();
			refreshSavedPics();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.i("dev", "按下== ");
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			 if (containsPoint(event.getX(), event.getY())) {
				Log.d("CutFigureActivity", "mode=DRAG");
				touchMode = DRAG;
			} else {
				touchMode = NONE;
			}
			float[] f = new float[9];
			savedMatrix.getValues(f);
			float startScale = Math.max(Math.abs(f[0]), Math.abs(f[1]));
			float startWidth = cropRect.width() * startScale;
			float startHeight = cropRect.height() * startScale;
			lastRect = new RectF(f[2], f[5], f[2] + startWidth, f[5] + startHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = pointerSpacing(event);
			boolean contains = containsPoint(event.getX(), event.getY());
			Log.d("CutFigureActivity", "oldDist=" + oldDist);
			if (oldDist > 10f && contains) {
				savedMatrix.set(imageMatrix);
				computeMidpoint(midPoint, event);
				touchMode = ZOOM;
				Log.d("CutFigureActivity", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				float translateX = event.getX() - startPoint.x;
				float[] savedValues = new float[9];
				savedMatrix.getValues(savedValues);
				float savedScale = Math.max(Math.abs(savedValues[0]), Math.abs(savedValues[1]));
				float savedWidth = cropRect.width() * savedScale;
				float savedHeight = cropRect.height() * savedScale;
				RectF cur = new RectF(savedValues[2], savedValues[5], savedValues[2] + savedWidth, savedValues[5] + savedHeight);
				translateX = clampHorizontal(translateX, cur, screenWidth);
				float translateY = clampVertical(event, cur);

				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(translateX, translateY);
			} else if (touchMode == ZOOM) {
				float newDist = pointerSpacing(event);
				// Spacing of 10 px or less is ignored, which avoids extreme ratios when the
				// fingers nearly touch.
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					float scale = (newDist / oldDist);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		limitZoom();
		view.setImageMatrix(imageMatrix);
		return true;
	}

	@Override
	public void onStickerClick(int value) {
		
	}
	
	// Creates the popup lazily if needed and shows it at the bottom of the root layout only when
	// not already showing.
	public void showPopup(View view){
	 if(popupWindow == null){
		 initPopup();
	 }
	 if(popupWindow != null && !popupWindow.isShowing()){
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	 }
	}
}
