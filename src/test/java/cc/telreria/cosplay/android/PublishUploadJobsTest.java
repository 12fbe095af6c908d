package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.API;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.nextStarted;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static cc.telreria.cosplay.android.PublishJobsTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.service.UploadPhotosService;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Issue 10, jobs 7-9: tag the cover, publish through the upload service, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PublishUploadJobsTest {

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	static String png() throws Exception {
		File file = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	static AddTabActivity tagging(String cover, String... all) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTabActivity.class).putExtra("cover", cover)
				.putExtra("value", photos(all));
		AddTabActivity screen = launch(AddTabActivity.class, intent);
		waitFor("the cover", () -> screen.coverView.getDrawable() != null);
		return screen;
	}

	/** Touches the tag layer at (x, y) and answers the tag chooser with a name. */
	static void placeTag(AddTabActivity screen, float x, float y, String name) {
		long now = SystemClock.uptimeMillis();
		screen.addTabLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CreateTag.class.getName(), chooser.getComponent().getClassName());
		shadowOf(screen).receiveResult(chooser, 10, new Intent().putExtra("value", name));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String tickers() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder b = new StringBuilder();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			b.append(n.tickerText).append('\n');
		}
		return b.toString();
	}

	static String myPosts() throws Exception {
		return HttpUtils.post(API, ApiService.getInstance().getUserTimeline("0")).strResult;
	}

	@Test
	public void publishingRegistersThePostUploadsEachPhotoSharesAndReturnsRetryingAFailure() throws Exception {
		signedInUser(unique("poster"));
		String a = png(), cover = png(), text = unique("my cosplay "), tag = unique("t");
		AddTabActivity screen = tagging(cover, a, cover);
		placeTag(screen, 100, 120, tag);
		((EditText) screen.findViewById(R.id.et_content)).setText(text);
		screen.findViewById(R.id.iv_wei_xin).performClick();
		new File(a).renameTo(new File(a + ".away")); // the second photo cannot be read: its upload fails
		screen.findViewById(R.id.title_right_tv).performClick();
		waitFor("the hand-off", screen::isFinishing);
		Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("cc.telreria.cosplay.android.service.UploadPhotosService", post.getAction());

		ServiceController<UploadPhotosService> run = Robolectric.buildService(UploadPhotosService.class, post).create().startCommand(0, 1);
		waitFor("the failed upload", () -> tickers().contains(AppContact.PLOAD_UNSUCCESSFULLY));
		assertFalse(shadowOf(run.get()).isStoppedBySelf());
		assertTrue(myPosts().contains(text));

		// The retry from the notification: the photo is back, the post's data is kept.
		new File(a + ".away").renameTo(new File(a));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(retry);
		run.withIntent(retry).startCommand(0, 2);
		waitFor("the upload", () -> shadowOf(run.get()).isStoppedBySelf());
		assertTrue(tickers().contains(AppContact.upload_successfully));
		String posts = myPosts();
		assertTrue(posts, posts.contains(tag) && posts.contains("_1."));
		Intent share = nextStarted();
		assertEquals("cc.telreria.cosplay.android.wxapi.WXEntryActivity", share.getComponent().getClassName());
		assertEquals(2, share.getIntExtra("_wxapi_command_type", 0));
	}
}
