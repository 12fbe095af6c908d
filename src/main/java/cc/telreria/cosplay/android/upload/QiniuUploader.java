/*
 * Starts a background upload of one local file to the photo store and returns at once; UploadTask
 * does the work.
 */
package cc.telreria.cosplay.android.upload;

import android.content.Context;
import android.net.Uri;

/**
 * Form upload of one file to the photo store: a multipart POST of the token and the file, run
 * on a thread of its own.
 */
public class QiniuUploader {

	public static final String UPLOAD_URL = "http://upload.api.example/";

	/** No key of our own: the store names the file from the token. */
	public static final String DEFAULT_KEY = null;

	public static void upload(Context context, UploadToken token, String key, Uri file,
			UploadOptions options, UploadCallback callback) {
		// A new thread per call, so the caller never blocks; every result comes back through
		// callback on that thread, not the caller's.
		new Thread(new UploadTask(token, file, callback)).start();
	}
}
