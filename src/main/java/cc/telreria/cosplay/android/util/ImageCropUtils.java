/*
 * Starts the system camera, gallery, crop screen and SMS composer; the first three use fixed
 * request codes so the calling activity can tell their results apart in onActivityResult.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cc.telreria.cosplay.android.app.AppConfig;

import java.io.File;

/**
 * Hands the device's own screens a job: camera (result 3, the photo in AppConfig.CAMERA_URL),
 * album (result 4, the picked image's uri), crop (result 7, the square Bitmap in extra "data")
 * and SMS.
 */
public class ImageCropUtils {

	public static void openCamera(Activity activity) {
		File file = new File(AppConfig.CAMERA_URL);
		// The camera app writes to this path, so its folder must exist first.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the photo goes to the file rather than into the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 3);
	}

	public static void openAlbum(Activity activity) {
		activity.startActivityForResult(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
	}

	public static void cropImage(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With the 1:1 aspect and scale set, the cropped result is a 200 x 200 bitmap.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		// Asks for the bitmap itself in the result extras rather than a file.
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, 7);
	}

	public static void sendSms(String number, String body, Activity activity) {
		// smsto: with the number pre-fills the recipient; plain startActivity since no result is
		// needed.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
