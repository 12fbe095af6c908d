package cc.telreria.cosplay.android.api;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.util.StringUtils;

import java.io.File;

class DeleteDownloadTask implements Runnable {
	final DownloadHelper owner;

	private final long downloadId;
	private final String uploadKey;
	private final String title;

	DeleteDownloadTask(DownloadHelper owner, long downloadId, String uploadKey, String title) {
		super();
		this.owner = owner;
		this.downloadId = downloadId;
		this.uploadKey = uploadKey;
		this.title = title;
	}

	/***
	 * 移除下载任务、删除图集缓存文件夹并移除上传记录
	 */
	@Override
	public void run() {
		// Runs off the UI thread. The uid is looked up by downloadId before the download is
		// removed.
		String downType = "cos";
		String uid = SetPreferences.getInstance(TelreriaApplication.context)
				.getDownloadFolder(downloadId);
		DownloadHelper.downloadManager.remove(downloadId);

		// Resets the stored upload id for this key to 0.
		SetPreferences.getInstance(TelreriaApplication.context).saveDownloadId(
				uploadKey, 0L);
		String storagePath = ZipFileManager.getInstance().getExternalStoragePath();
		// For example, title "album1.zip" gives <storage>/telreria/album1cos/, where
		// DownloadCompleteTask unzipped it. replace removes every ".zip" in the title, not only a suffix.
		String cacheDir = storagePath + "/telreria/"
				+ title.replace(".zip", "").trim() + downType + "/";
		if (StringUtils.isValid(storagePath)) {
			File dir = new File(cacheDir);
			ZipFileManager.deleteRecursive(dir);
		}

		// All slashes are stripped. For example, uid "/42/" with the path above removes the key
		// <storage>/telreria/album1cos/42.
		uid = uid.replace("/", "").trim();
		SetPreferences.getInstance(TelreriaApplication.context).removeUnzippedDir(
				cacheDir + uid);

	}
}
