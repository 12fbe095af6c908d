/*
 * Helpers shared by the Robolectric tests. They start the stub server and pump the main looper
 * until background work has posted its results. They also follow the intents the app starts, read
 * and touch views, and reach into private fields of screens and of the pull-to-refresh library.
 * Accounts, logins and posts are made through the app's own ApiService request strings,
 * HttpUtils.post, UserManagers and QiniuUploader. The waiting helpers block the test thread while
 * idling the main looper, so results that AsyncTasks post back can run.
 */
package cc.telreria.cosplay.android;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.upload.QiniuUploader;
import cc.telreria.cosplay.android.upload.UploadCallback;
import cc.telreria.cosplay.android.upload.UploadResult;
import cc.telreria.cosplay.android.upload.UploadToken;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests and the start share: the stand-in server, waiting for background work, reading and touching a screen,
 * and accounts and posts made through the app's own request code.
 */
public final class AppDriver {

	/**
	 * Address every direct request below is posted to.
	 */
	public static final String API = "http://api.photoshare.example/api/";
	/**
	 * Password given to every account signUp makes, so logIn and the screen tests can sign in with
	 * it.
	 */
	public static final String PASSWORD = "secret123";

	private AppDriver() {
	}

	public static void startServer() {
		try {
			// Any start failure is rethrown unchecked, so @BeforeClass methods need no throws
			// clause and the whole class fails.
			stubserver.StubServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds: background threads and AsyncTasks post their results to it. */
	public static void waitFor(String what, BooleanSupplier done) {
		waitFor(20, what, done);
	}

	public static void waitFor(int seconds, String what, BooleanSupplier done) {
		// The deadline is in wall-clock milliseconds; the product is taken in long.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			// The looper is idled and the condition checked before the deadline test, so the
			// condition is always tried at least once, even with 0 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// The 20 ms pause gives background threads time to finish and post to the looper.
				// A 20-second wait makes at most about a thousand checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are ready to click.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Each call takes one intent off the application's queue of started activities, so the
		// next call returns the one after it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen an intent names, as Android would. */
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app started, which must be of this type. */
	public static Intent started(Class<?> screen) {
		// Takes the next started intent, failing if there is none or if it names another class.
		Intent intent = nextStarted();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Every shown text on the activity's screen, one per line. */
	public static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with everything under it, so INVISIBLE and
		// GONE text never appears.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line; every other text ends with a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The latest toast, once the main looper has shown what was posted to it. */
	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/** Lays out the screen the view is on, as a 1080x1920 display would. */
	public static void layOut(View view) {
		View root = view.getRootView();
		// EXACTLY specs force the root to 1080x1920 whatever its layout params say, so list
		// children get real positions.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Lays the screen out, then clicks the item at a position as a finger would. */
	public static void clickItem(AdapterView<?> list, int position) {
		layOut(list);
		// The child index is relative to the first visible position: position 5 with position 3
		// first visible is child 2. An item off screen gives null and fails the assertion.
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no item view at " + position, item);
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		// Idling runs whatever the item listener posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, so the view sees one event of
		// the given action at (x, y).
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A list row as the adapter makes it. */
	public static View row(BaseAdapter adapter, int position) {
		// A null convertView makes the adapter build a fresh row. The throwaway ListView serves
		// only as its parent.
		return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
	}

	/** Binds a grid cell made at position 1 again at position 0, as a scroll back up does; returns the cover it then loads. */
	public static String reboundCover(BaseAdapter grid) {
		View cell = row(grid, 1);
		grid.getView(0, cell, new ListView(RuntimeEnvironment.getApplication()));
		// ImageLoader reports the URI now loading into the recycled cell's cover, so a test can
		// see whether it still shows position 1's cover.
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.iv));
	}

	/** A field of an object or of its superclasses, for screens that keep their parts private. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Walks from the object's class up through its superclasses. The loop ends by returning
		// the value or by rethrowing NoSuchFieldException once Object has been searched.
		for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	/** What a finger does on a pull-to-refresh view: pull (the pull event), release, and the view calls its listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(PullToRefreshBase view, boolean up) throws Exception {
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		// PULL_FROM_END stands for pulling up and PULL_FROM_START for pulling down; listeners that
		// read the current mode see the matching one.
		mode.set(view, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		state.setAccessible(true);
		// Both states are set in the order a drag passes through them.
		state.invoke(view, PullToRefreshBase.State.PULL_TO_REFRESH, new boolean[0]);
		state.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
		Object one = field(view, "mOnRefreshListener"), two = field(view, "mOnRefreshListener2");
		// The test calls the listener itself. A single OnRefreshListener wins when set; otherwise
		// OnRefreshListener2 gets the up or down call.
		if (one != null) {
			((PullToRefreshBase.OnRefreshListener) one).onRefresh(view);
		} else if (up) {
			((PullToRefreshBase.OnRefreshListener2) two).onPullUpToRefresh(view);
		} else {
			((PullToRefreshBase.OnRefreshListener2) two).onPullDownToRefresh(view);
		}
	}

	/** The "last updated" line of a pull-to-refresh view's header. */
	public static String lastUpdatedLabel(PullToRefreshBase<?> view) throws Exception {
		// Reads the private header layout, then its private sub-header TextView.
		Object header = field(view, "mHeaderLayout");
		return ((TextView) field(header, "mSubHeaderText")).getText().toString();
	}

	public static File pngFile(int width, int height) throws Exception {
		File png = File.createTempFile("pic", ".png");
		// Written with javax.imageio on the JVM rather than with Android's Bitmap. A fresh
		// TYPE_INT_RGB image is all black at the given size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		return png;
	}

	public static String unique(String prefix) {
		// The suffix is System.nanoTime() modulo 100000000 written in base 36, at most six
		// characters; a remainder of 35 gives "z" and 36 gives "10". Two calls clash only if their
		// times agree modulo 100000000.
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/** Registers an account on the stand-in server through the app's signup call; returns its id. */
	public static String signUp(String nickname, String email) throws Exception {
		// ApiService builds the signup request and HttpUtils.post sends it. The answer's JSON "id"
		// field is returned, and a JSONException is thrown if it is missing.
		return new JSONObject(HttpUtils.post(API, ApiService.getInstance().signUp(nickname, PASSWORD, email)).strResult).getString("id");
	}

	/** Registers a new account on the stand-in server and logs it in through the app's own login call. Returns the e-mail. */
	public static String signedInUser(String nickname) throws Exception {
		String email = unique("u") + "@example.com";
		signUp(nickname, email);
		// Each call makes this account the current user, replacing whoever was signed in before.
		logIn(email);
		return email;
	}

	/** Logs an account in through the app's own login call, which stores it as the current user. */
	public static void logIn(String email) throws Exception {
		// A bare Activity is built only because UserManagers.login takes one.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The e-mail and PASSWORD are handed to ApiService.login as one string joined by "&".
		HttpResultData result = UserManagers.getInstance().login(activity, ApiService.getInstance().login(email + "&" + PASSWORD));
		// errorCode 0 means success; any other code fails the calling test.
		if (result.errorCode != 0) {
			throw new AssertionError("login failed: " + result.errorCode);
		}
	}

	/** The signed-in user's id, as the server's userinfo answers it. */
	public static String myId() {
		// Passing "" instead of a stored id makes the answer come from the server's notion of the
		// current user.
		return serverUser("").getId();
	}

	public static UserInfo serverUser(String id) {
		// The result's obj is cast to UserInfo; any other type throws ClassCastException.
		return (UserInfo) UserManagers.getInstance().getUserInfo(id).obj;
	}

	/** A server call made with the app's request code, which must succeed. */
	public static void call(String request) {
		// errorCode 0 means success.
		assertEquals(0, HttpUtils.post(API, request).errorCode);
	}

	/** A post through TagManager.uploadPhotos (addpic) and the upload package with each token; returns its id. */
	public static String post(String content, String tagName, int pictures) throws Exception {
		// One tag named tagName at x 200, y 300 with dur "1". tagName goes into the JSON as it is,
		// so it must not contain quotes.
		String tags = "[{\"name\":\"" + tagName + "\",\"dur\":\"1\",\"x\":200,\"y\":300}]";
		String id = null;
		// uploadPhotos answers one ContentValues slot per picture, each holding a token. Each slot
		// is uploaded in turn as an 8x8 PNG under QiniuUploader.DEFAULT_KEY.
		for (Object slot : (List<?>) TagManager.getInstance().uploadPhotos(pictures, content, tags).obj) {
			UploadToken token = new UploadToken();
			token.setToken(((ContentValues) slot).getAsString("token"));
			// The one-element array and the latch carry the answer from the upload callback back
			// to this thread.
			String[] answer = new String[1];
			CountDownLatch done = new CountDownLatch(1);
			QiniuUploader.upload(RuntimeEnvironment.getApplication(), token, QiniuUploader.DEFAULT_KEY, Uri.fromFile(pngFile(8, 8)),
					null, new UploadCallback() {
						@Override
						public void onSuccess(UploadResult result) {
							answer[0] = result.getResponse();
							done.countDown();
						}
					});
			// Waits at most 20 seconds per picture. Only onSuccess counts down, so an upload that
			// never succeeds shows up as a timeout.
			assertTrue(done.await(20, TimeUnit.SECONDS));
			// Each answer's shareid overwrites id, so the last upload decides the returned id. An
			// empty slot list returns null.
			id = new JSONObject(answer[0]).getString("shareid");
		}
		return id;
	}

	/** The photos of a user as the app parses them (userpic). */
	@SuppressWarnings("unchecked")
	public static ArrayList<Events> photosOf(String userId) throws Exception {
		// "0" is the second argument to getUserPics; fetchTagEvents parses the answer into the
		// returned Events list.
		return (ArrayList<Events>) ExploreManager.getInstance().fetchTagEvents(ApiService.getInstance().getUserPics(userId, "0")).obj;
	}
}
