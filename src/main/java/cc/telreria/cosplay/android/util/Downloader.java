/*
 * Copies a URL's body into the app cache in 8 KB chunks on the calling thread, blocking until
 * done.
 */
package cc.telreria.cosplay.android.util;

import cc.telreria.cosplay.android.app.TelreriaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	/** Fetches a URL into the cache directory. */
	public static void downloadToFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			// Named by the MD5 of the URL, so fetching the same URL again overwrites the same
			// file.
			File file = new File(TelreriaApplication.context.getCacheDir(), Md5Hasher.md5(url));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// Failures are only logged; the caller gets no exception or result telling it the file
			// was not written.
			Logger.error("Downloader", "download failed: " + e.toString());
		}
	}
}
