/*
 * Robolectric tests of the sign-in screens, run against the stub server. Each test launches a
 * screen, types into its fields by id, clicks, and reads the toast the click brings about. It then
 * follows the intent the app started into the next screen and checks what the server or the stored
 * preferences hold. Accounts get unique names so tests never collide on the shared server. The
 * helpers here are reused by AccountSettingsJobsTest.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.PASSWORD;
import static cc.telreria.cosplay.android.AppDriver.follow;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.nextStarted;
import static cc.telreria.cosplay.android.AppDriver.serverUser;
import static cc.telreria.cosplay.android.AppDriver.signUp;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.string;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.app.TelreriaApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, signing in: the guide, e-mail login, registration, password reset, Weibo/QQ/WeChat sign-in. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs once per class, before any test; all tests of the class share the server's accounts.
	 */
	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	/**
	 * Writes straight into the view with that id, which must be a TextView on that activity or the
	 * cast fails.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the next toast the app shows. */
	static String toastAfter(View view) {
		// The count is read before the click so that an older toast cannot end the wait. waitFor
		// then pumps the main looper until a new toast appears, which also covers answers from
		// background requests.
		final int before = ShadowToast.shownToastCount();
		view.performClick();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	static String toastAfter(Activity a, int id) {
		return toastAfter(a.findViewById(id));
	}

	/**
	 * The preferences of the Robolectric application, where the app keeps the current user id and
	 * the login kind.
	 */
	static SetPreferences prefs() {
		return SetPreferences.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Clicks the view and returns the toast that WeChat's answer screen brings about as it finishes the app's request. */
	static String wechatToastAfter(View button) throws Exception {
		button.performClick();
		// Idling first runs what the click posted, including the start of WXEntryActivity, before
		// the count is read. Only toasts caused by the answer screen's work then count.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final int count = ShadowToast.shownToastCount();
		// Opening WXEntryActivity from the intent the app started plays WeChat's reply to the
		// request.
		follow(started(cc.telreria.cosplay.android.wxapi.WXEntryActivity.class));
		waitFor("WeChat's answer", () -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Answers the device's pick and crop screens with a 40x40 picture, the avatar the user chose, to the screen then showing. */
	static Activity pickAndCrop(java.util.function.Supplier<Activity> showing, boolean camera) throws Exception {
		org.robolectric.Robolectric.setupContentProvider(PublishJobsTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// The dialog opened by the avatar click must be the latest dialog; camera picks btn_xj,
		// otherwise btn_album.
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_xj : R.id.btn_album).performClick();
		Intent pick = nextStarted();
		// The screen is fetched only after the pick has started, so a screen recreated meanwhile
		// receives both results.
		Activity a = showing.get();
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
			// The camera answer carries no data. A caller using the camera writes the photo to
			// AppConfig.CAMERA_URL first, as the profile edit test does.
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		}
		// Each answered pick makes the screen start a crop; its result carries the 40x40 bitmap in
		// the "data" extra.
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		return a;
	}

	@Test
	public void guideSwipesFivePagesAndJoinOpensLogin() {
		WelcomePageActivity guide = launch(WelcomePageActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll_group);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		// Starts at page 1 because page 0 is already current. Idling after each move lets the page
		// listener redraw the dots.
		for (int page = 1; page < 5; page++) {
			pager.setCurrentItem(page);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (int i = 0; i < 5; i++) {
				int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
				// On page 2, for example, dot 2 must show img_round and dots 0, 1, 3 and 4
				// img_round_select.
				assertEquals(i == page ? R.drawable.img_round : R.drawable.img_round_select, dot);
			}
		}
		View join = null;
		// Only the pager's current children are searched. join stays null, and the click below
		// throws, if none of them shows btn_join_now.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btn_join_now);
			if (button.getVisibility() == View.VISIBLE) {
				join = button;
			}
		}
		join.performClick();
		// Joining stores "is_fist" under the key "is_fist" in the "is_fist" preferences file.
		assertEquals("is_fist", guide.getSharedPreferences("is_fist", 0).getString("is_fist", null));
		started(LoginActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void emailLoginStoresTheLoginAndOpensMain() throws Exception {
		String email = unique("login") + "@example.com";
		String id = signUp(unique("lg"), email);
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		Activity screen = follow(started(AccountLoginActivity.class));

		// Checks come in a fixed order: empty e-mail, empty password, unknown user, wrong
		// password, then success. Each step fixes only what the previous toast named.
		assertEquals(string(R.string.e_mail_no_null), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_email, "nobody" + email);
		assertEquals(string(R.string.password_no_null), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_password, PASSWORD);
		assertEquals(string(R.string.app_user_does_not_exist), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_email, email);
		type(screen, R.id.et_password, "wrong" + PASSWORD);
		assertEquals(string(R.string.login_fail), toastAfter(screen, R.id.title_right_tv));

		type(screen, R.id.et_password, PASSWORD);
		assertEquals(string(R.string.login_success), toastAfter(screen, R.id.title_right_tv));
		started(MainActivity.class);
		assertTrue(screen.isFinishing());
		assertEquals(id, prefs().getMyUserId());
		// Login kind 0 is e-mail login; the third-party test expects 1 to 3.
		assertEquals(0, prefs().getLogin());
	}

	@Test
	public void registerWithAndWithoutAnAlbumAvatar() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.btn_email_login).performClick();
		RegisterActivity screen = (RegisterActivity) follow(started(RegisterActivity.class));
		screen.findViewById(R.id.tv_agreement).performClick();
		// The agreement link passes the bundled asset page to WebViewActivity in the "url" extra.
		assertEquals("file:///android_asset/agreement.html", started(WebViewActivity.class).getStringExtra("url"));

		String taken = unique("tk"), email = unique("reg") + "@example.com";
		// Reserves the nickname taken on the server so the duplicate-nickname check has something
		// to hit.
		signUp(taken, unique("tk") + "@example.com");
		type(screen, R.id.et_nickname, unique("rg"));
		type(screen, R.id.et_email, email);
		type(screen, R.id.et_password, PASSWORD);
		// One click here gives app_read_agree, so the box starts ticked and this click unticks it.
		// The next click ticks it again.
		screen.findViewById(R.id.cb).performClick();
		assertEquals(string(R.string.app_read_agree), toastAfter(screen, R.id.title_right_tv));
		screen.findViewById(R.id.cb).performClick();
		// This 27-character nickname is rejected before the e-mail is checked, so the taken-e-mail
		// case is not reached yet.
		type(screen, R.id.et_nickname, "nickname-longer-than-twenty");
		assertEquals(string(R.string.app_nickname_length), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_nickname, taken);
		assertEquals(string(R.string.app_nickname_already_exists), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_nickname, unique("rg"));
		assertEquals(string(R.string.app_regist_success), toastAfter(screen, R.id.title_right_tv));
		started(MainActivity.class);
		assertTrue(screen.isFinishing());
		// Registering without picking an avatar leaves the server's avatar an empty string.
		assertEquals("", serverUser(prefs().getMyUserId()).getAvatar());

		// A second screen, launched with from set to "xl", reuses the e-mail already registered
		// above, so the e-mail check fails before any avatar is picked.
		RegisterActivity again = launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RegisterActivity.class).putExtra("from", "xl"));
		type(again, R.id.et_nickname, unique("rg"));
		type(again, R.id.et_email, email);
		type(again, R.id.et_password, PASSWORD);
		assertEquals(string(R.string.app_email_already_exists), toastAfter(again, R.id.title_right_tv));
		again.findViewById(R.id.iv_avatar).performClick();
		pickAndCrop(() -> again, false);
		// hasAvatar becomes true once the crop result reaches the screen.
		assertTrue(again.hasAvatar);
		type(again, R.id.et_email, unique("reg") + "@example.com");
		assertEquals(string(R.string.app_regist_success), toastAfter(again, R.id.title_right_tv));
		started(MainActivity.class);
		// The app's own refresh of the new user shares UserManagers' last result with serverUser: let it finish first.
		waitFor("the app's refresh of the new user", () -> !TelreriaApplication.userInfo.getAvatar().isEmpty());
		assertFalse(serverUser(prefs().getMyUserId()).getAvatar().isEmpty());
	}

	@Test
	public void passwordResetAnswersPerEmail() throws Exception {
		String email = unique("reset") + "@example.com";
		signUp(unique("rs"), email);
		Activity login = launch(AccountLoginActivity.class);
		login.findViewById(R.id.btn_forget).performClick();
		Activity screen = follow(started(ForgotPasswordActivity.class));
		assertEquals(string(R.string.e_mail_no_null), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_email, "nobody" + email);
		assertEquals(string(R.string.app_get_failure), toastAfter(screen, R.id.title_right_tv));
		// An unknown e-mail keeps the screen open; only a successful reset finishes it.
		assertFalse(screen.isFinishing());
		type(screen, R.id.et_email, email);
		assertEquals(string(R.string.app_nont_success), toastAfter(screen, R.id.title_right_tv));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weiboQqAndWechatSignInMakeANewAccountAndOpenMain() throws Exception {
		// Fresh third-party ids make each sign-in create a new account instead of reusing one from
		// an earlier run.
		System.setProperty("stub.weibo.uid", unique("wb"));
		System.setProperty("stub.qq.openid", unique("qq"));
		System.setProperty("stub.wechat.openid", unique("wx"));
		try {
			int[] buttons = { R.id.xl, R.id.qq, R.id.wx };
			// kind is both the index plus one into buttons and the login kind expected in prefs: 1
			// for xl, 2 for qq, 3 for wx.
			for (int kind = 1; kind <= 3; kind++) {
				LoginActivity login = launch(LoginActivity.class);
				String before = prefs().getMyUserId();
				View button = login.findViewById(buttons[kind - 1]);
				// WeChat sign-in completes only through WXEntryActivity, so kind 3 uses
				// wechatToastAfter.
				assertEquals(string(R.string.login_success), kind < 3 ? toastAfter(button) : wechatToastAfter(button));
				started(MainActivity.class);
				assertTrue(login.isFinishing());
				assertEquals(kind, prefs().getLogin());
				String id = prefs().getMyUserId();
				// The stored id must be non-empty and must differ from the id before the click, so
				// a fresh account was signed in rather than the last one kept.
				assertFalse(id.isEmpty() || id.equals(before));
				assertEquals(id, serverUser(id).getId());
			}
		} finally {
			// Cleared in finally so a failed assertion never leaks these ids into later tests.
			System.clearProperty("stub.weibo.uid");
			System.clearProperty("stub.qq.openid");
			System.clearProperty("stub.wechat.openid");
		}
	}
}
