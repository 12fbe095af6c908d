/*
 * Runs one upload on the thread QiniuUploader starts. It builds a multipart body from the token
 * and the file, wraps it so written bytes are counted, posts it with fixed timeouts and hands
 * status and body to the callback. Any exception on the way becomes a single onFailure call.
 */
package cc.telreria.cosplay.android.upload;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** Sends one file to QiniuUploader.UPLOAD_URL and tells the callback how it went. */
class UploadTask implements Runnable {

	private final UploadToken token;
	private final Uri file;
	private final UploadCallback callback;

	UploadTask(UploadToken token, Uri file, UploadCallback callback) {
		this.token = token;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.addTextBody("token", token.getToken());
			// Callers hand over a file path or a file:// uri.
			builder.addBinaryBody("file", new File(file.getPath()));
			HttpPost post = new HttpPost(QiniuUploader.UPLOAD_URL);
			post.setEntity(new ProgressEntity(builder.build()));
			DefaultHttpClient client = new DefaultHttpClient();
			// 5 s to connect, then up to 30 s of socket silence before a read times out; either
			// timeout ends in onFailure.
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
			HttpResponse response = client.execute(post);
			// The body is read fully as UTF-8 before the callback runs. onSuccess sits inside the
			// try, so an exception thrown by the callback itself is reported again through
			// onFailure.
			callback.onSuccess(new UploadResult(response.getStatusLine().getStatusCode(),
					EntityUtils.toString(response.getEntity(), "UTF-8")));
		} catch (Exception e) {
			callback.onFailure(new UploadError("upload failed", e));
		}
	}

	/** Counts the bytes written out and reports them to the callback. */
	private class ProgressEntity extends HttpEntityWrapper {

		ProgressEntity(HttpEntity entity) {
			super(entity);
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// Length of the wrapped multipart body, passed unchanged as the total of every
			// progress report.
			final long total = getContentLength();
			// Buffered, so progress is told once per 8 KB rather than once per header line.
			BufferedOutputStream buffered = new BufferedOutputStream(new FilterOutputStream(out) {
				private long sent;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// BufferedOutputStream hands bytes on only through this method, so every byte
					// is counted; with small writes a 20000-byte body reports 8192, 16384, then
					// 20000 at the flush.
					out.write(b, off, len);
					sent += len;
					callback.onProgress(sent, total);
				}
			}, 8192);
			super.writeTo(buffered);
			// Without this the last partly filled buffer would never reach out, and the final
			// progress report would be missing too.
			buffered.flush();
		}
	}
}
