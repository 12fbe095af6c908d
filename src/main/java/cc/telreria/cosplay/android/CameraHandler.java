/*
 * Applies results from the camera screen's worker tasks on the handler's thread. Message 0 carries
 * the album load from CameraLoadTask in httpResult. Message 1 swaps in a given picture list,
 * message 2 takes the path saved by CameraSaveBitmapTask, and message 10 takes the processed
 * photos from CameraProcessTask. Messages 2 and 10 route by the static
 * CameraActivity.sourceActivity, record it in TelreriaApplication.returnPage and close the
 * activity.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.AlbumGroup;
import cc.telreria.cosplay.android.entity.CameraEntity;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理本地图库加载完成后事件
 */
class CameraHandler extends Handler {

	final CameraActivity activity;

	CameraHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			if (activity.httpResult.errorCode == 0) {
				// The three result slots must hold, in order, the picture list, the album group
				// list and the map from album key to its pictures.
				activity.cameraEntities = (ArrayList<CameraEntity>) activity.httpResult.obj;
				activity.pictureAdapter.entries = activity.cameraEntities;
				activity.pictureAdapter.notifyDataSetChanged();

				activity.albumGroups = (ArrayList<AlbumGroup>) activity.httpResult.obj2;
				activity.albumAdapter.cameraEntities = activity.cameraEntities;

				activity.albumMap = (HashMap<String, ArrayList<CameraEntity>>) activity.httpResult.obj3;
			} else {
				ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_get_failure);
			}

			break;
		}

		case 1: {
			// msg.obj must be an ArrayList of CameraEntity; the progress dialog is closed and the
			// group picker hidden.
			activity.progressDialog.dismiss();
			activity.groupLayout.setVisibility(View.GONE);
			ArrayList<CameraEntity> entities = (ArrayList<CameraEntity>) msg.obj;
			activity.pictureAdapter.entries = entities;
			activity.pictureAdapter.notifyDataSetChanged();
			break;
		}

		case 2: {
			String path = (String) msg.obj;
			// The new picture is passed on as one entry whose "old" and "new" are both its saved
			// path.
			ArrayList<ContentValues> photos = new ArrayList<ContentValues>();
			ContentValues values = new ContentValues();
			values.put("old", path);
			values.put("new", path);
			photos.add(values);

			if (StringUtils.isValid(path)) {
				// If the source is AdjustmentPhotosActivity, the list goes back with result code
				// 22; every other source opens AdjustmentPhotosActivity with it. A null or invalid
				// path does nothing.
				if (CameraActivity.sourceActivity.equals("ExploreEventsFragment")) { // 调整图片
					Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
					intent.putExtra("value", photos);
					activity.startActivity(intent);
				} else if (CameraActivity.sourceActivity.equals("AdjustmentPhotosActivity")) {
					Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
					intent.putExtra("value", photos);
					activity.setResult(22, intent);
				} else {
					Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
					intent.putExtra("value", photos);
					activity.startActivity(intent);
				}
				TelreriaApplication.returnPage = CameraActivity.sourceActivity;
				activity.finish();
			}

			break;
		}

		case 10: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			ArrayList<ContentValues> resultArray = (ArrayList<ContentValues>) msg.obj;
			// An empty list means no picture was processed, so the screen stays open and shows a
			// toast.
			if (resultArray == null || resultArray.size() == 0) {
				ToastUtils.showToastText(activity.getApplicationContext(), "图片有误");
			} else {
				// TagDetailActivity and MainActivity open the adjustment screen,
				// AdjustmentPhotosActivity gets result code 23, and any other source just closes.
				if (CameraActivity.sourceActivity.equals("TagDetailActivity") || CameraActivity.sourceActivity.equals("MainActivity")) {
					Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
					intent.putExtra("value", resultArray);
					activity.startActivity(intent);
				} else if (CameraActivity.sourceActivity.equals("AdjustmentPhotosActivity")) {
					Intent intent = new Intent();
					intent.putExtra("value", resultArray);
					activity.setResult(23, intent);
				}
				TelreriaApplication.returnPage = CameraActivity.sourceActivity;
				activity.finish();
			}

			break;
		}

		default:
			break;
		}
	}

}
