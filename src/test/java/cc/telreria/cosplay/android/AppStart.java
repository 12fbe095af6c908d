/*
 * Drives the app from its first launch through sign-up and login into the main tabs, printing each
 * screen's text as it goes. The server is started first. Each later step clicks a control, lets
 * the app's background work run with settle, and then picks up the activity that click started
 * through next, so every step depends on the screen the step before it opened. The account used to
 * log in is created straight through the API, with a time-based email, just before the login
 * screen is used.
 */
package cc.telreria.cosplay.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start (README: `mvn -q test-compile exec:exec`): starts the stand-in server, launches SplashActivity the way Android
 * does, follows the screens it opens as a new user would and prints what each shows. Not a test: surefire does not run it.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	/**
	 * Prints a header with the activity's simple class name and then its screen text, and returns
	 * the same activity so a call can be wrapped around a launch.
	 */
	private static Activity show(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(AppDriver.screenText(activity));
		return activity;
	}

	private static Activity next() throws Exception {
		Intent intent = AppDriver.nextStarted();
		// A null intent means nothing was started since the last check; then nothing is printed
		// and null is returned, which the casts below would pass on.
		return intent == null ? null : show(AppDriver.follow(intent));
	}

	private static void settle() {
		try {
			// The condition never holds, so waitFor runs out its three seconds and throws;
			// catching that AssertionError is the normal end of the wait, and the app's queued
			// work runs meanwhile.
			AppDriver.waitFor(3, "", () -> false);
		} catch (AssertionError e) {
			// three seconds of the app's own work have passed
		}
	}

	@Test
	public void start() throws Exception {
		AppDriver.startServer();
		show(AppDriver.launch(SplashActivity.class));
		settle();

		WelcomePageActivity guide = (WelcomePageActivity) next();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
		// Jumps to the last guide page, the one holding the join button; with three pages the
		// index is 3 - 1 = 2.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		settle();
		pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.btn_join_now).performClick();
		Activity login = next();

		// The millisecond clock makes the email new on every run, so the sign-up does not collide
		// with an account left by an earlier run.
		String email = "demo" + System.currentTimeMillis() + "@example.com";
		HttpUtils.post(AppDriver.API, ApiService.getInstance().signUp(AppDriver.unique("demo"), AppDriver.PASSWORD, email));
		login.findViewById(R.id.btn_login).performClick();
		Activity accountLogin = next();
		((EditText) accountLogin.findViewById(R.id.et_email)).setText(email);
		((EditText) accountLogin.findViewById(R.id.et_password)).setText(AppDriver.PASSWORD);
		accountLogin.findViewById(R.id.title_right_tv).performClick();
		settle();

		MainActivity main = (MainActivity) next();
		// The three tab clicks keep the same MainActivity, so show prints that activity again once
		// each tab's content has had time to load.
		for (int tab : new int[] {R.id.ll_main_two, R.id.ll_main_four, R.id.ll_main_five}) {
			main.findViewById(tab).performClick();
			settle();
			show(main);
		}
	}
}
