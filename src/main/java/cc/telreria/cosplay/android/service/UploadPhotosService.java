/*
 * Uploads one post's photos in the background and offers sharing when done. onStart keeps the
 * intent and starts an UploadTask thread. That thread fills the fields from the extras, builds
 * coverArray, encodes tag positions and posts message 0 to UploadHandler, which then steps through
 * coverArray by currentIndex. The fields are package-visible because the task, the handler and the
 * dialog listeners read and write them directly.
 */
package cc.telreria.cosplay.android.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.ShareManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class UploadPhotosService extends Service {
	public static int uploadNotificationId = 0;
	public static String shareId;
	private static IWXAPI wxApi;
	String content;
	String coverPath;
	boolean xlShare;
	boolean wxShare;
	// Bound to the looper of the thread that constructs the service, so UploadHandler's work runs
	// there and not on the UploadTask thread.
	Handler handler = new UploadHandler(this);
	Intent intent;
	int currentIndex = 0;
	HttpResultData result;
	JSONArray coverArray;
	public int photoCount = 0;
	ArrayList<ContentValues> photoPaths;
	ArrayList<ContentValues> photoValues;
	private ArrayList<ContentValues> tags;

	// Maps a coordinate onto a 0–1000 scale of its source size, with negatives clamped to 0; for
	// example, x 270 on a 540-wide bitmap gives 500.
	private int toScaledCoord(float value, float srcSize) {
		final int SCALED_SIZE = 1000;
		float ratio = value * SCALED_SIZE / srcSize;
		return Math.round(ratio >= 0 ? ratio : 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 大的封面放第一，其它的依次放，组成一个json数组
	JSONArray buildCoverArray(String coverPath, ArrayList<ContentValues> path) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray();
			// Slot 0 is kept for the cover: for paths [A, B, C] with cover B, A goes to 1, B to 0
			// and C to 2, giving [B, A, C]. A null list throws, which stops the service and
			// returns the empty array.
			int insertIndex = 0;
			for (int i = 0; i < path.size(); i++) {
				// Each entry's "new" value is the path used; entries without a valid one are
				// skipped.
				String filePath = path.get(i).getAsString("new");
				if (StringUtils.isValid(filePath)) {
					if (filePath.equals(coverPath)) {
						jsonArray.put(0, filePath);
						if (i == 0) {
							insertIndex++;
						}
					} else {
						if (i == 0) {
							insertIndex++;
						}
						jsonArray.put(insertIndex, filePath);
						insertIndex++;
					}
				}
			}

		} catch (Exception e) {
			stopSelf();
			Logger.debug("UploadPhotosService", "setCoverPic is error"
					+ e.toString());
		}
		return jsonArray;
	}

	// The API object is kept statically for the share step in onUploadFinished.
	@Override
	public void onCreate() {
		// 初始化微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With shareId cleared, a later onUploadFinished skips the share until a new id is set.
		uploadNotificationId = 0;
		shareId = "";
	}

	final void readIntentExtras(Intent intent) {
		// Returning early keeps the fields from the previous start, which is how a retry start
		// without extras re-uploads the same post.
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		content = extras.getString("content");
		coverPath = extras.getString("coverPath");
		xlShare = extras.getBoolean("xl");
		wxShare = extras.getBoolean("wx");
		photoPaths = (ArrayList<ContentValues>) extras.getSerializable("path");
		tags = (ArrayList<ContentValues>) extras.get("tags");
	}

	// Each tag's x and y are scaled against its bitmap width and height; a missing or empty tag
	// list, or any exception such as a missing key, gives null.
	final String buildPhotoPositions() {
		try {
			if (tags == null || tags.size() == 0) {
				return null;
			}

			JSONArray json = new JSONArray();
			for (int i = 0; i < tags.size(); i++) {
				ContentValues info = tags.get(i);
				JSONObject value = new JSONObject();
				float x = info.getAsInteger("x");
				float width = info.getAsInteger("bitmapW");
				float y = info.getAsInteger("y");
				float height = info.getAsInteger("bitmapH");
				value.put("x", toScaledCoord(x, width));
				value.put("y", toScaledCoord(y, height));
				value.put("name", info.getAsString("name"));
				value.put("dur", info.getAsString("dur"));
				json.put(value);
			}

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	final void onUploadFinished() {
		// The share runs only when the wx flag is set and shareId is valid; stopSelf runs either
		// way.
		if (wxShare && StringUtils.isValid(shareId)) {
			Bundle extras = intent.getExtras();
			// 构建图文
			String url = "http://share.example/share/?shareid=" + shareId;
			ShareManager.getInstance().shareWebpage(url, false, wxApi,
					TelreriaApplication.userInfo.getNickname(),
					extras.getByteArray("weixinshare"));
			Logger.debug("UploadPhotosService", "上传完成 === " + shareId + " url= "
					+ url);
		}

		stopSelf();
	}

	public void showShareDialog() {

		// This local shadows the field, so the prefilled text names the user rather than the
		// post's text.
		String content = "我从coscos分享了 "
				+ TelreriaApplication.userInfo.getNickname() + " 的照片";
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		View selfView = inflater.inflate(R.layout.share_edit_xlwb, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(selfView);
		// TYPE_SYSTEM_ALERT gives the dialog a window of its own, since a Service has no activity
		// window to attach it to.
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		// The content is set again after show, and the views are found through the window, so the
		// views wired up are not selfView's.
		window.setContentView(R.layout.share_edit_xlwb);

		EditText shareContent = (EditText) window.findViewById(R.id.et_eamil);
		shareContent.setTextColor(getResources().getColor(R.color.bg_black));
		shareContent.setText(content);
		View cancel = window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelClickListener(UploadPhotosService.this,alertDialog));
		View complete = window.findViewById(R.id.btn_complete);
		complete.setOnClickListener(new ShareClickListener(this,alertDialog));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try {
			// Keeps the intent for the share steps; a retry comes without extras and keeps the
			// post's. Progress is reset on the new thread by UploadTask.
			if (intent != null && intent.getExtras() != null)
				this.intent = intent;
			// Each start runs its own UploadTask thread, and the handler continues from that
			// thread's message 0.
			new Thread(new UploadTask(this, intent)).start();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToastResource(getApplicationContext(),
					R.string.app_get_failure);
		}
	}

}
