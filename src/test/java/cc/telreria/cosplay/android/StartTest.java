/*
 * Checks where SplashActivity sends the user for each stored state, then drives MainActivity's
 * tabs, unread badge and back key against the test server. openedBySplash launches the splash,
 * lets three seconds of main-looper time pass and returns the class of the screen it started.
 * Stored state changes between launches: first nothing, then the guide flag in shared preferences,
 * then a signed-in user whose local nickname is blanked.
 */
package cc.telreria.cosplay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The start (issue 7): SplashActivity's three routes, and the main screen's tabs. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	private static String openedBySplash() {
		AppDriver.launch(SplashActivity.class);
		// idleFor runs delayed work due within three seconds of looper time, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = AppDriver.nextStarted();
		assertNotNull(next);
		return next.getComponent().getClassName();
	}

	@Test
	public void splashRoutesToGuideThenLoginThenMain() throws Exception {
		// With nothing stored yet, the guide comes first.
		assertEquals(WelcomePageActivity.class.getName(), openedBySplash());

		// What the guide's "join now" stores (issue 8 tests the guide itself).
		RuntimeEnvironment.getApplication().getSharedPreferences("is_fist", 0).edit().putString("is_fist", "is_fist").commit();
		assertEquals(LoginActivity.class.getName(), openedBySplash());

		String nickname = AppDriver.unique("start");
		AppDriver.signedInUser(nickname);
		// Blanking the local nickname lets the wait below show that the route to MainActivity
		// reloads the user from the server.
		TelreriaApplication.userInfo.setNickname("");
		assertEquals(MainActivity.class.getName(), openedBySplash());
		AppDriver.waitFor("the user refreshed from the server", () -> nickname.equals(TelreriaApplication.userInfo.getNickname()));
	}

	@Test
	public void mainScreenTabsBadgeAndBack() throws Exception {
		String nickname = AppDriver.unique("me");
		String email = AppDriver.signedInUser(nickname);
		String myId = TelreriaApplication.userInfo.getId();
		// A second user follows the first, then the first signs back in, so the first has one
		// unread item for the badge.
		AppDriver.signedInUser(AppDriver.unique("fan"));
		HttpUtils.post(AppDriver.API, ApiService.getInstance().follow(myId));
		AppDriver.logIn(email);

		MainActivity main = AppDriver.launch(MainActivity.class);
		AppDriver.waitFor("the home square", () -> AppDriver.screenText(main).contains("广场"));
		// Each tab is checked by a text only that tab shows.
		main.findViewById(R.id.ll_main_two).performClick();
		AppDriver.waitFor("the explore pages", () -> AppDriver.screenText(main).contains("排行榜"));
		main.findViewById(R.id.ll_main_four).performClick();
		AppDriver.waitFor("the messages pages", () -> AppDriver.screenText(main).contains("暂无数据"));
		main.findViewById(R.id.ll_main_five).performClick();
		AppDriver.waitFor("my page from the server", () -> AppDriver.screenText(main).contains(nickname));

		// The poll asks for the unread count once a minute; the fan's follow is one.
		assertEquals(View.GONE, main.iconNew.getVisibility());
		// The longer wait limit leaves room for at least one poll to run.
		AppDriver.waitFor(70, "the unread badge", () -> main.iconNew.getVisibility() == View.VISIBLE);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press keeps the screen open; only the second finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
