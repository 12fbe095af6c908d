package cc.telreria.cosplay.android.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import cc.telreria.cosplay.android.upload.QiniuUploader;
import cc.telreria.cosplay.android.upload.UploadOptions;
import cc.telreria.cosplay.android.upload.UploadToken;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

/***
 * 
 * 
 * 七牛上传图片 任务类
 */

public class QiNiuManager {
	public Boolean uploading = false;

	private static QiNiuManager instance;
	public static String platformName = "androidsdk";

	public QiNiuManager() {
		super();
	}

	public static QiNiuManager getInstance() {
		if (instance == null) {
			instance = new QiNiuManager();
		}
		return instance;
	}

	/***
	 * 上传图片
	 * 
	 * @param upToken
	 *            服务器返回的uptoken
	 * @param total
	 *            图片总数
	 * @param index
	 *            当前图片序号
	 * @param showProgress
	 *            是否在通知栏显示进度
	 */
	public void uploadPhotos(final Context context, final String upToken,
			final Uri imageUrl, final Handler handler, final int total,
			final int index, final Boolean showProgress) {
		// The outcome is reported asynchronously through UploadListener to handler, as message
		// what 20.
		uploading = false;
		UploadToken mUploadToken = new UploadToken();
		// With an empty or invalid upToken, the upload still starts with an unset token; this is
		// only logged.
		if (StringUtils.isValid(upToken)) {
			mUploadToken.setToken(upToken);
		} else {
			Logger.log("QiNiuManager", "服务器返回uptoken为空");
		}
		UploadOptions mUploadOptions = new UploadOptions();

		QiniuUploader.upload(context, mUploadToken, QiniuUploader.DEFAULT_KEY,
				imageUrl, mUploadOptions, new UploadListener(this, index,
						showProgress, context, total, handler));

	}
}
