/*
 * Drives tagging a cover photo, publishing a post and sharing it, end to end in Robolectric
 * against the test server. Helpers open AddTabActivity with a cover and a photo list, touch its
 * tag layer, and run or answer the CreateTag chooser by hand, because Robolectric does not run a
 * screen started for result. Other helpers read notification tickers, started intents and the
 * server's timeline. Order matters: a chooser must be opened before chosen() takes its pending
 * start, and the main looper is idled after each result so the screen has applied it before
 * anything is checked.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.service.UploadPhotosService;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 7-9: tag the cover, publish through the upload service, share. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PublishUploadJobsTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class; every request below goes to this server through
		// API.
		AppDriver.startServer();
	}

	static String png() throws Exception {
		return AppDriver.pngFile(30, 30).getAbsolutePath();
	}

	/**
	 * Passes the cover alone and again inside the photo list, then returns only once the cover
	 * drawable is set, so later touches and checks act on a loaded screen.
	 */
	static AddTabActivity tagging(String cover, String... all) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTabActivity.class).putExtra("cover", cover)
				.putExtra("value", photos(all));
		AddTabActivity screen = launch(AddTabActivity.class, intent);
		waitFor("the cover", () -> screen.coverView.getDrawable() != null);
		return screen;
	}

	/** Touches the tag layer at (x, y) and answers the tag chooser with a name. */
	static void placeTag(AddTabActivity screen, float x, float y, String name) {
		AppDriver.touch(screen.addTabLayout, MotionEvent.ACTION_DOWN, x, y);
		// Touching the layer starts the chooser for result; getNextStartedActivityForResult
		// removes that pending start, so later helpers do not see it again.
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CreateTag.class.getName(), chooser.getComponent().getClassName());
		// receiveResult finds the request code through the chooser intent, so it must be the
		// intent just started; the tag name travels under "value".
		shadowOf(screen).receiveResult(chooser, 10, new Intent().putExtra("value", name));
		// Idling runs the work the result handler posted, so the new tag view exists when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the ticker text of every notification posted so far, one per line, so a wait can look
	 * for a substring; notifications from earlier steps stay in the list.
	 */
	static String tickers() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder b = new StringBuilder();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			b.append(n.tickerText).append('\n');
		}
		return b.toString();
	}

	/** Waits for a screen of the given class to be started (others started meanwhile are passed over). */
	static Intent startedScreen(String className) {
		// A one-element array lets the lambda record the match, because captured locals must be
		// effectively final.
		Intent[] found = new Intent[1];
		waitFor(className, () -> {
			// Each poll takes started intents off the queue, skipping those with no component or
			// for another class, and stops taking once a match is recorded.
			for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
				if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String myPosts() throws Exception {
		// Asks the server for the signed-in user's timeline, with "0" as its argument, and returns
		// the raw response text for substring checks.
		return HttpUtils.post(API, ApiService.getInstance().getUserTimeline("0")).strResult;
	}

	/** Touches the tag layer at (x, y); the tag chooser opens with the screen's tags and shows its hot tags. */
	static ActivityController<CreateTag> chooser(AddTabActivity screen, float x, float y) {
		AppDriver.touch(screen.addTabLayout, MotionEvent.ACTION_DOWN, x, y);
		// Peeks rather than takes: the pending start stays queued so chosen() can route the result
		// back with it.
		Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
		// Built from the very intent the screen sent, so the chooser gets the screen's extras;
		// setup() runs it up to resumed.
		ActivityController<CreateTag> c = Robolectric.buildActivity(CreateTag.class, asked).setup();
		waitFor("the hot tags", () -> c.get().hotTagList.getChildCount() > 0);
		return c;
	}

	/** The chooser closed: its answer goes back to the tagging screen, as Android would hand it. */
	static String chosen(AddTabActivity screen, ActivityController<CreateTag> c) {
		// The chooser must have called finish, or it has not answered yet.
		assertTrue(c.get().isFinishing());
		Intent result = shadowOf(c.get()).getResultIntent();
		// Passes on whatever result code and intent the chooser set, including a null intent when
		// it closed without a choice.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(c.get()).getResultCode(), result);
		// Tears the chooser down so the next call builds a fresh instance.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no result intent was set, as when the chooser is left through its title's back
		// icon.
		return result == null ? null : result.getStringExtra("value");
	}

	static void search(ActivityController<CreateTag> c, String keyword) {
		((EditText) c.get().findViewById(R.id.et)).setText(keyword);
		c.get().findViewById(R.id.btn_search).performClick();
		// The wait ends once the result list carries its single header view, which is present
		// whether or not anything matched.
		waitFor("the search", () -> c.get().resultListView.getHeaderViewsCount() == 1);
	}

	/** The tags the layer shows, and the tags the post would carry. */
	static String shown(AddTabActivity screen) {
		// A TreeSet sorts and drops duplicates, so shown() and kept() can be compared as plain
		// strings whatever the order of views and values.
		java.util.TreeSet<String> names = new java.util.TreeSet<>();
		for (int i = 0; i < screen.addTabLayout.getChildCount(); i++) {
			names.add(((TextView) screen.addTabLayout.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
		}
		return names.toString();
	}

	static String kept(AddTabActivity screen) {
		java.util.TreeSet<String> names = new java.util.TreeSet<>();
		for (ContentValues v : screen.tagValues) {
			names.add(v.getAsString("name"));
		}
		return names.toString();
	}

	static void delete(AddTabActivity screen, int child) {
		// Clicking a tag opens a dialog; its negative button is the one pressed to delete.
		screen.addTabLayout.getChildAt(child).performClick();
		AppDriver.press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
	}

	@Test
	public void taggingPlacesChosenTagsDragsFlipsAndDeletesThem() throws Exception {
		// Two posts tagged stem + "a" and stem + "b" give the search below exactly two matches.
		signedInUser(unique("tagger"));
		String stem = unique("tg");
		AppDriver.post("a", stem + "a", 1);
		AppDriver.post("b", stem + "b", 1);
		AddTabActivity.sourceName = unique("page"); // from a tag page: its tag sits in the centre
		String cover = png();
		AddTabActivity screen = tagging(cover, cover);
		// The preset tag sits at half the screen width, e.g. 540 when screenWidth is 1080.
		assertEquals(screen.screenWidth / 2, screen.tagValues.get(0).getAsFloat("x"), 0);
		// The field is static, so it is cleared before any other screen is opened.
		AddTabActivity.sourceName = null;

		ActivityController<CreateTag> hot = chooser(screen, 900, 300); // right half: the label goes left of the point
		// The first hot tag's name is kept to check it comes back and to tell it apart in the
		// search results.
		String h = (String) ((java.util.HashMap<?, ?>) hot.get().hotTagAdapter.getItem(0)).get("name");
		hot.get().hotTagList.getChildAt(0).performClick();
		assertEquals(h, chosen(screen, hot));
		// Tag 1 is the one placed at x = 900; dur 1 goes with a label on the left of the point, as
		// the drags below confirm.
		assertEquals(1, (int) screen.tagValues.get(1).getAsInteger("dur"));

		ActivityController<CreateTag> found = chooser(screen, 100, 500);
		search(found, stem);
		assertEquals(2, found.get().searchResults.size());
		// Position 0 of the list is the header; if the first hit is the hot tag h, the second hit
		// (position 2) is picked, else the first (position 1), so the chosen tag always differs
		// from h.
		int pick = found.get().searchResults.get(0).equals(h) ? 2 : 1; // after the header
		AppDriver.clickItem((AdapterView<?>) found.get().findViewById(R.id.lv), pick);
		String s = chosen(screen, found);
		assertTrue(s, s.startsWith(stem) && !s.equals(h));

		ActivityController<CreateTag> fresh = chooser(screen, 100, 800);
		String n = unique("new");
		search(fresh, n);
		// An unknown keyword finds nothing and shows the no-data toast.
		assertEquals(fresh.get().getString(R.string.app_no_data), ShadowToast.getTextOfLatestToast());
		fresh.get().headerView.performClick(); // create it
		assertEquals(n, chosen(screen, fresh));

		ActivityController<CreateTag> again = chooser(screen, 100, 1000);
		// The history holds the three tags chosen so far.
		waitFor("the history", () -> again.get().historyAdapter.getCount() == 3);
		((AdapterView<?>) again.get().findViewById(R.id.lv_footer)).performItemClick(null, 0, 0); // n, already on the photo
		shadowOf(Looper.getMainLooper()).idle();
		// Picking a tag already on the photo is answered with a toast.
		assertEquals(again.get().getString(R.string.this_label_has_been_added_too), ShadowToast.getTextOfLatestToast());
		// Leaving by the title's back icon sets no result intent, so no tag is added.
		again.get().findViewById(R.id.title_left_iv).performClick();
		assertEquals(null, chosen(screen, again));

		// Drag n's tag to the right edge: its label flips to the left of the point; at the left edge it flips back.
		View tag = screen.addTabLayout.getChildAt(3);
		// Child 3 is n's tag: the layer holds the preset, h, s and n in the order placed.
		AppDriver.touch(tag, MotionEvent.ACTION_DOWN, 100, 800);
		AppDriver.touch(tag, MotionEvent.ACTION_MOVE, 1079, 800);
		AppDriver.touch(tag, MotionEvent.ACTION_UP, 1079, 800);
		// After the move to x = 1079, tv_value shows and dur is 1; after the move back to x = 0,
		// tv_value_right shows and dur is 0.
		assertEquals(View.VISIBLE, tag.findViewById(R.id.tv_value).getVisibility());
		assertEquals(1, (int) screen.tagValues.get(3).getAsInteger("dur"));
		AppDriver.touch(tag, MotionEvent.ACTION_DOWN, 1079, 800);
		AppDriver.touch(tag, MotionEvent.ACTION_MOVE, 0, 800);
		AppDriver.touch(tag, MotionEvent.ACTION_UP, 0, 800);
		assertEquals(View.VISIBLE, tag.findViewById(R.id.tv_value_right).getVisibility());
		assertEquals(0, (int) screen.tagValues.get(3).getAsInteger("dur"));

		// With these two, six tags are on the photo: preset, h, s, n, five and six.
		placeTag(screen, 100, 1100, unique("five"));
		placeTag(screen, 100, 1200, unique("six"));
		AppDriver.touch(screen.addTabLayout, MotionEvent.ACTION_DOWN, 100, 1300);
		// A seventh touch shows the too-many-tags dialog instead of opening the chooser.
		assertEquals(screen.getString(R.string.app_tag_too_much), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Deleting takes the tag off the photo and out of the post; later tags stay apart from earlier ones.
		delete(screen, 1);
		// Deleting child 1 (h) leaves five tags, so seven can be placed as child 5; deleting child
		// 5 then takes that last one off again.
		placeTag(screen, 100, 1300, unique("seven"));
		delete(screen, 5);
		assertEquals(5, screen.addTabLayout.getChildCount());
		// The layer and tagValues must hold the same names after a delete at the front and one at
		// the end.
		assertEquals(shown(screen), kept(screen));
	}

	@Test
	public void publishingRegistersThePostUploadsEachPhotoSharesAndReturnsRetryingAFailure() throws Exception {
		new AppContact(RuntimeEnvironment.getApplication()); // as the first screen does
		signedInUser(unique("poster"));
		String a = png(), cover = png(), text = unique("my cosplay "), tag = unique("t");
		// Two photos, a then the cover; only the cover carries tags.
		AddTabActivity screen = tagging(cover, a, cover);
		placeTag(screen, 100, 120, tag);
		((EditText) screen.findViewById(R.id.et_content)).setText(text);
		// Turns on the WeChat share, whose start is checked at the end.
		screen.findViewById(R.id.iv_wei_xin).performClick();
		new File(a).renameTo(new File(a + ".away")); // the second photo cannot be read: its upload fails
		// Publishing hands the post to UploadPhotosService and finishes the screen.
		screen.findViewById(R.id.title_right_tv).performClick();
		waitFor("the hand-off", screen::isFinishing);
		// The started service does not run by itself here; it is built by hand from this intent
		// below.
		Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("cc.telreria.cosplay.android.service.UploadPhotosService", post.getAction());

		// Start id 1; the retry later uses id 2 on the same instance, so what the first run left
		// behind carries over.
		ServiceController<UploadPhotosService> run = Robolectric.buildService(UploadPhotosService.class, post).create().startCommand(0, 1);
		waitFor("the failed upload", () -> tickers().contains(AppContact.PLOAD_UNSUCCESSFULLY));
		// A failed photo leaves the service running.
		assertFalse(shadowOf(run.get()).isStoppedBySelf());
		// The post was registered before its photos were uploaded, so its text is already on the
		// timeline.
		assertTrue(myPosts().contains(text));

		// The retry from the notification: the photo is back, the post's data is kept.
		new File(a + ".away").renameTo(new File(a));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Fires the first notification's pending intent as a tap would; it starts the service
		// again.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(retry);
		// The retry goes to the same running instance, as Android delivers a second start to a
		// live service.
		run.withIntent(retry).startCommand(0, 2);
		waitFor("the upload", () -> shadowOf(run.get()).isStoppedBySelf());
		assertTrue(tickers().contains(AppContact.upload_successfully));
		String posts = myPosts();
		assertTrue(posts, posts.contains(tag) && posts.contains("_1."));
		Intent share = startedScreen("cc.telreria.cosplay.android.wxapi.WXEntryActivity");
		assertEquals(2, share.getIntExtra("_wxapi_command_type", 0));
	}

	@Test
	public void aShareImageThatCannotBeSavedKeepsThePostOnTheScreen() throws Exception {
		// Stores a Weibo token so the Weibo share is taken without asking to bind an account.
		Oauth2AccessToken weibo = new Oauth2AccessToken();
		weibo.setToken("weibo-token");
		SetPreferences.writeAccessToken(RuntimeEnvironment.getApplication(), weibo);
		File images = RuntimeEnvironment.getApplication().getExternalFilesDir("images");
		// delete only succeeds on an empty directory, so the assert fails unless the folder is
		// really replaced by a file.
		assertTrue(images.delete() && images.createNewFile()); // a plain file where the share image's folder goes
		String cover = png();
		AddTabActivity screen = tagging(cover, cover);
		placeTag(screen, 100, 120, unique("t"));
		screen.findViewById(R.id.iv_wei_bo).performClick();
		screen.findViewById(R.id.title_right_tv).performClick();
		// The loading dialog is dismissed once saving the share image fails.
		waitFor("the dismissed dialog", () -> !screen.loadDialog.isShowing());
		assertEquals(AppDriver.string(R.string.pload_unsuccessfully), AppDriver.toast());
		assertFalse(screen.isFinishing());
		// Nothing was handed to the upload service, so the post stays on the screen for another
		// try.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
