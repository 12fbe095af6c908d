/*
 * Robolectric tests of the screens a signed-in user reaches. Most tests start from an account made
 * and logged in through AppDriver.signedInUser against the stub server. They reuse
 * AccountJobsTest's helpers: type fills fields, toastAfter clicks and waits for the resulting
 * toast, pickAndCrop plays the device's photo screens, and wechatToastAfter plays WeChat's reply.
 * A typical test fixes one field per click, from the first validation toast to the success toast.
 * It then checks what the screen, the cached user or the server now holds.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AccountJobsTest.pickAndCrop;
import static cc.telreria.cosplay.android.AccountJobsTest.prefs;
import static cc.telreria.cosplay.android.AccountJobsTest.toastAfter;
import static cc.telreria.cosplay.android.AccountJobsTest.type;
import static cc.telreria.cosplay.android.AccountJobsTest.wechatToastAfter;
import static cc.telreria.cosplay.android.AppDriver.follow;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.serverUser;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.string;
import static cc.telreria.cosplay.android.AppDriver.textOf;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.AppConfig;
import cc.telreria.cosplay.android.entity.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, the account screens: account settings, profile edit, settings, help, about, web page, certification. */
@RunWith(AppTestRunner.class)
public class AccountSettingsJobsTest {

	@BeforeClass
	public static void server() {
		// Runs once before the class's tests; every account made below lives on this shared
		// server.
		AppDriver.startServer();
	}

	@Test
	public void accountSettingsBindAndUnbindEachServiceOnItsOwnButton() throws Exception {
		// Set before any click so each bind below gets a fresh third-party id.
		System.setProperty("stub.weibo.uid", unique("wb"));
		System.setProperty("stub.qq.openid", unique("qq"));
		System.setProperty("stub.wechat.openid", unique("wx"));
		try {
			String email = signedInUser(unique("as"));
			AccountSetActivity screen = launch(AccountSetActivity.class);
			// An e-mail account shows tv_yx_account and hides btn_edit; a QQ account shows the
			// reverse, as the next test checks.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_yx_account).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.btn_edit).getVisibility());
			assertEquals(email, textOf(screen, R.id.tv_email));
			int[] buttons = { R.id.btn_wb_binding, R.id.btn_qq_binding, R.id.btn_wx_binding };
			String bind = string(R.string.app_binding), lift = string(R.string.app_lift), success = string(R.string.app_edit_success);
			for (int b : buttons) {
				assertEquals(bind, textOf(screen, b));
			}
			// Weibo and QQ bind straight from the click. WeChat binds only once WXEntryActivity
			// has the answer, so it uses wechatToastAfter.
			assertEquals(success, toastAfter(screen, R.id.btn_wb_binding));
			assertEquals(success, toastAfter(screen, R.id.btn_qq_binding));
			assertEquals(success, wechatToastAfter(screen.findViewById(R.id.btn_wx_binding)));
			// The same screen switches each button to the unbind text after binding, with no
			// relaunch.
			for (int b : buttons) {
				assertEquals(lift, textOf(screen, b));
			}
			// A relaunch shows the bound state comes from the account, not from the earlier
			// screen's memory.
			screen = launch(AccountSetActivity.class);
			// Unbinds in the order Weibo, QQ, WeChat. After button i is unbound, buttons 0 to i
			// read bind and the rest read lift; for example, i = 1 gives bind, bind, lift.
			for (int i = 0; i < 3; i++) {
				assertEquals(lift, textOf(screen, buttons[i]));
				// WeChat's unbind uses plain toastAfter too, because an unbind never goes through
				// WXEntryActivity.
				assertEquals(success, toastAfter(screen, buttons[i]));
				if (i == 1) {
					// A new screen shows each button from its own account: Weibo and QQ unbound, WeChat still bound.
					screen = launch(AccountSetActivity.class);
				}
				for (int j = 0; j < 3; j++) {
					assertEquals(j <= i ? bind : lift, textOf(screen, buttons[j]));
				}
			}
			// A last relaunch must show all three unbound.
			screen = launch(AccountSetActivity.class);
			for (int b : buttons) {
				assertEquals(bind, textOf(screen, b));
			}
		} finally {
			System.clearProperty("stub.weibo.uid");
			System.clearProperty("stub.qq.openid");
			System.clearProperty("stub.wechat.openid");
		}
	}

	@Test
	public void accountSettingsChangeTheEmailOfAQqAccount() throws Exception {
		// This e-mail becomes the taken address; the QQ login below then replaces it as the
		// current user.
		String taken = signedInUser(unique("ta"));
		System.setProperty("stub.qq.openid", unique("qq"));
		try {
			LoginActivity login = launch(LoginActivity.class);
			assertEquals(string(R.string.login_success), toastAfter(login, R.id.qq));
		} finally {
			System.clearProperty("stub.qq.openid");
		}
		AccountSetActivity screen = launch(AccountSetActivity.class);
		// A QQ account hides its own QQ button as INVISIBLE and offers btn_edit for setting an
		// e-mail.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_qq_account).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_qq_binding).getVisibility());
		String email = unique("new") + "@example.com";
		// The taken address is tried first and must be refused, then the fresh one is saved. The
		// == compare holds because address is the same reference as taken.
		for (String address : new String[] { taken, email }) {
			screen.findViewById(R.id.btn_edit).performClick();
			// Each click opens a new dialog, so the latest one is read on every pass.
			Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.et_eamil)).setText(address);
			String toast = toastAfter(dialog.findViewById(R.id.btn_complete));
			assertEquals(string(address == taken ? R.string.app_your_account_already_exists : R.string.app_edit_success), toast);
		}
		assertEquals(email, textOf(screen, R.id.tv_email));
		// The change must reach both the label and the cached TelreriaApplication.userInfo.
		assertEquals(email, cc.telreria.cosplay.android.app.TelreriaApplication.userInfo.getEmail());
	}

	@Test
	public void editProfileSavesNicknameGenderSignatureAndCameraAvatar() throws Exception {
		String taken = unique("tk");
		// The first account holds the taken nickname. The second call makes the edited account the
		// current user.
		signedInUser(taken);
		signedInUser(unique("ed"));
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.rl_into_edit_personalinfo).performClick();
		// Building the screen from the started intent through a controller keeps a handle that can
		// recreate it later.
		ActivityController<EditPersonalInfoActivity> edit = Robolectric.buildActivity(EditPersonalInfoActivity.class,
				started(EditPersonalInfoActivity.class)).setup();
		EditPersonalInfoActivity screen = edit.get();
		type(screen, R.id.et_nickname, "nickname-longer-than-twenty");
		assertEquals(string(R.string.app_nickname_length), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_nickname, taken);
		assertEquals(string(R.string.app_nickname_already_exists), toastAfter(screen, R.id.title_right_tv));

		String nickname = unique("ed");
		type(screen, R.id.et_nickname, nickname);
		// Choosing rb_woman must be saved as gender "1", as checked below.
		screen.findViewById(R.id.rb_woman).performClick();
		type(screen, R.id.et_description, "cosplay since 2010");
		screen.findViewById(R.id.iv_avatar).performClick();
		// The camera answer has no data, so the photo is written to AppConfig.CAMERA_URL
		// beforehand as a 40x40 PNG. Its folder is created if missing.
		File photo = new File(AppConfig.CAMERA_URL);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The screen is recreated (as on rotation) while the camera is open: the answers reach the new one.
		screen = (EditPersonalInfoActivity) pickAndCrop(() -> edit.recreate().get(), true);
		// avatarChanged on the recreated instance shows the results reached the new screen.
		assertTrue(screen.avatarChanged);
		assertEquals(string(R.string.app_edit_success), toastAfter(screen, R.id.title_right_tv));
		assertTrue(screen.isFinishing());
		// The server's copy is read back, so the checks cover what was sent rather than only what
		// the screen shows.
		UserInfo saved = serverUser(prefs().getMyUserId());
		assertEquals(nickname, saved.getNickname());
		assertEquals("1", saved.getGender());
		assertEquals("cosplay since 2010", saved.getSignature());
		assertFalse(saved.getAvatar().isEmpty());
	}

	@Test
	public void settingsRowsOpenTheirScreensClearCacheAndLogOut() throws Exception {
		signedInUser(unique("st"));
		SettingActivity settings = launch(SettingActivity.class);
		// rows and screens pair by index. Each click must start exactly that screen, and following
		// the intent must leave it open.
		int[] rows = { R.id.rl_into_edit_personalinfo, R.id.rl_authenticate, R.id.rl_account_settings, R.id.rl_tie_tu,
				R.id.rl_into_gettinghelp, R.id.rl_into_about };
		Class<?>[] screens = { EditPersonalInfoActivity.class, AttestActivity.class, AccountSetActivity.class,
				MapsActivity.class, GettingHelpActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertFalse(follow(started(screens[i])).isFinishing());
		}
		settings.findViewById(R.id.rl_empty_cache).performClick();
		// Clearing the cache first asks in an AlertDialog; only its positive button clears and
		// shows app_success.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.app_success), toastAfter(ask.getButton(AlertDialog.BUTTON_POSITIVE)));

		settings.findViewById(R.id.rl_out_login).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the logout work posted by the dialog run before the stored id is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Logging out leaves the stored user id as an empty string and returns to LoginActivity.
		assertEquals("", prefs().getMyUserId());
		started(LoginActivity.class);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void helpNeedsEmailAndContentThenSends() throws Exception {
		signedInUser(unique("hp"));
		Activity help = launch(GettingHelpActivity.class);
		// Checks run in order: empty e-mail, empty content, then e-mail format. "not-an-email"
		// gets past the first check and fails only once the content is filled in.
		assertEquals(string(R.string.app_email_no_null), toastAfter(help, R.id.title_right_tv));
		type(help, R.id.et_email, "not-an-email");
		assertEquals(string(R.string.app_content_no_null), toastAfter(help, R.id.title_right_tv));
		type(help, R.id.et_content, "The upload never finishes.");
		assertEquals(string(R.string.app_e_mail_format_error), toastAfter(help, R.id.title_right_tv));
		type(help, R.id.et_email, unique("hp") + "@example.com");
		assertEquals(string(R.string.app_post_success), toastAfter(help, R.id.title_right_tv));
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndTheWebViewShowsItsPageOnce() throws Exception {
		Activity about = launch(AboutActivity.class);
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		// The label is "V" followed by the package's versionName.
		assertEquals("V" + version, textOf(about, R.id.tv_version));

		String url = "file:///android_asset/agreement.html";
		WebViewActivity page = launch(WebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The "\\A" delimiter reads the whole asset at once. The DOTALL regex then takes the text
		// between the title tags, which is fed to the chrome client as a loaded page would.
		String html = new Scanner(page.getAssets().open("agreement.html"), "UTF-8").useDelimiter("\\A").next();
		String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
		assertEquals(title, textOf(page, R.id.title_value));

		// Loading about:blank first makes it visible whether the error handler loads the page
		// again.
		web.loadUrl("about:blank");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
		// The first error reloads the original url.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		web.loadUrl("about:blank");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
		// The second error leaves about:blank in place, so the page retries its url only once.
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void certificationNeedsEveryFieldSubmitsAndTheAnswerStatusDecidesTheMessage() throws Exception {
		signedInUser(unique("at"));
		AttestActivity screen = launch(AttestActivity.class);
		// The screen opens with a notice dialog. It is kept so the wait below can tell the answer
		// dialog apart from it, since both have tv_ok.
		final Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.tv_ok).performClick();
		// With every field empty, the ID number is checked first. A well-formed ID alone then
		// fails the all-fields check.
		assertEquals(string(R.string.app_attest_id_number_error), toastAfter(screen, R.id.title_right_tv));
		type(screen, R.id.et_attest_id_number, "11010119900307123X");
		assertEquals(string(R.string.app_attest_isnull), toastAfter(screen, R.id.title_right_tv));
		int[] fields = { R.id.et_attest_id_number, R.id.et_attest_name, R.id.et_attest_contacts, R.id.et_attest_email,
				R.id.et_attest_country, R.id.et_attest_permanent_city, R.id.et_attest_certification_title, R.id.et_attest_reason,
				R.id.et_attest_number };
		for (int f : fields) {
			// Every other field gets "x" plus its id, so each is non-empty and distinct.
			type(screen, f, f == R.id.et_attest_id_number ? "11010119900307123X" : "x" + f);
		}
		screen.findViewById(R.id.title_right_tv).performClick();
		// The answer comes as a new dialog that has its own tv_ok.
		waitFor("the certification answer", () -> ShadowDialog.getLatestDialog() != notice
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// Confirming the answer dialog finishes the screen.
		assertTrue(screen.isFinishing());

		// clearDefaultSP drops the stored login. The same full form is then sent with no current
		// user, and the app must report app_attest_faile.
		prefs().clearDefaultSP();
		AttestActivity signedOut = launch(AttestActivity.class);
		for (int f : fields) {
			type(signedOut, f, f == R.id.et_attest_id_number ? "11010119900307123X" : "x" + f);
		}
		assertEquals(string(R.string.app_attest_faile), toastAfter(signedOut, R.id.title_right_tv));
	}
}
