/*
 * Queues zip downloads with the Android DownloadManager into the public "appfiles" directory, and
 * reacts to a download's status when polled. getInstance lazily creates one shared helper and
 * fills the static downloadManager, which DeleteDownloadTask also uses, so it must be set before
 * updateDownloadStatus runs. startDownload fetches the manager again, checks the directory through
 * ensureDownloadDir and keeps the enqueued id in downloadId. updateDownloadStatus queries a single
 * id. When that download has succeeded or failed, it hides the cancel button, shows the image and
 * hands cleanup to a DeleteDownloadTask on a new thread.
 */
package cc.telreria.cosplay.android.api;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.util.ToastUtils;

import java.io.File;

public class DownloadHelper {
	/**
	 * Id of the most recent enqueue; it keeps its earlier value when startDownload cannot prepare
	 * the directory.
	 */
	public long downloadId;
	public static DownloadHelper instance;
	private DownloadManager.Request request;
	static DownloadManager downloadManager;

	/**
	 * Each call also fills downloadManager if it is still null, so the static is usable even when
	 * the instance already existed.
	 */
	public static DownloadHelper getInstance() {
		if (instance == null) {
			instance = new DownloadHelper();
		}

		if (downloadManager == null) {
			downloadManager = (DownloadManager) TelreriaApplication.context
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		return instance;
	}

	public DownloadManager startDownload(String url, String downloadTitle) {
		// 这里是我的应用初始化的Application
		downloadManager = (DownloadManager) TelreriaApplication.context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri uri = Uri.parse(url);
		request = new DownloadManager.Request(uri);
		// If "appfiles" cannot be found or created, nothing is enqueued and downloadId is
		// unchanged, but the manager is still returned.
		if (ensureDownloadDir()) {
			// 设置下载文件保存的路径
			// The file in "appfiles" is named directly: newer systems take only their standard
			// directories by name.
			request.setDestinationUri(Uri.fromFile(new File(
					Environment.getExternalStoragePublicDirectory("appfiles"), downloadTitle + ".zip")));
			// The title names the folder the pack is unzipped to (DownloadCompleteTask).
			request.setTitle(downloadTitle + ".zip");
			request.allowScanningByMediaScanner();
			// 设置通知栏可见，下载完成后仍显示
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

			// 设置只能通过WIFI下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

			// 设置允许在漫游时下载
			request.setAllowedOverRoaming(true);
			// The returned id is the key that updateDownloadStatus and DeleteDownloadTask pass
			// back to the manager.
			downloadId = downloadManager.enqueue(request);
		}
		return downloadManager;
	}

	public void updateDownloadStatus(long downloadId, Button btCancelDownload,
			ImageView ivImage, String uploadKey) {
		String title = "";// 下载文件的标题
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		// A null cursor or an id the manager no longer knows skips the switch entirely, leaving
		// title as "".
		if (cursor != null && cursor.moveToFirst()) {
			int status = cursor.getInt(cursor
					.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

			cursor.getString(cursor
					.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
			// This is the title set in startDownload, e.g. "album1.zip", which DeleteDownloadTask
			// turns into the cache folder path.
			title = cursor.getString(cursor
					.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));

			switch (status) {
			case DownloadManager.STATUS_PENDING:
				Log.i("DownloadHelper", "下载的文件状态=  1");
				break;
			case DownloadManager.STATUS_RUNNING:
				Log.i("DownloadHelper", "下载的文件状态=  2");
				ToastUtils.showToastText(TelreriaApplication.context,
						"下载中");
				break;
			case DownloadManager.STATUS_PAUSED:
				Log.i("DownloadHelper", "下载的文件状态=  4");
				break;
			// Cleanup goes to its own thread because DeleteDownloadTask removes the download,
			// deletes folders and writes preferences; only the view changes happen on the calling
			// thread.
			case DownloadManager.STATUS_SUCCESSFUL:
				ToastUtils.showToastText(TelreriaApplication.context,
						"移除成功");
				btCancelDownload.setVisibility(View.GONE);
				ivImage.setVisibility(View.VISIBLE);

				new Thread(new DeleteDownloadTask(this, downloadId, uploadKey,
						title)).start();
				break;
			case DownloadManager.STATUS_FAILED:
				Log.i("DownloadHelper", "下载的文件状态=  16");
				// A failed download is removed as a finished one is, so it can be started again.
				btCancelDownload.setVisibility(View.GONE);
				ivImage.setVisibility(View.VISIBLE);
				new Thread(new DeleteDownloadTask(this, downloadId, uploadKey,
						title)).start();
				break;
			default:
				break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * Returns true when "appfiles" already exists as a directory or mkdirs creates it; false when
	 * it is missing and cannot be made, including when a plain file of that name is in the way.
	 */
	public boolean ensureDownloadDir() {
		boolean ok = false;

		File root = Environment.getExternalStoragePublicDirectory("appfiles");
		// 先创建文件夹
		if (root.exists() && root.isDirectory()) {
			ok = true;
		} else {
			ok = root.mkdirs();
		}
		return ok;
	}
}
