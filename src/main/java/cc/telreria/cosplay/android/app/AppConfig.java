/*
 * Keeps two static paths for the whole app: the camera's output file on external storage and the
 * image cache directory.
 */
package cc.telreria.cosplay.android.app;

import android.os.Environment;

public class AppConfig {

	/** The file the camera writes a new photo to. */
	public static String CAMERA_URL = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/telreria/camera.jpg";

	/** The image loader's disk-cache directory, set by SplashActivity. */
	public static String PROCESS_DIR;
}
