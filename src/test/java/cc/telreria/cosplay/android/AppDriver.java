package cc.telreria.cosplay.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share: the stand-in server, waiting for background work, and reading a screen. */
public final class AppDriver {

	public static final String API = "http://api.photoshare.example/api/";
	public static final String PASSWORD = "secret123";

	private AppDriver() {
	}

	public static void startServer() {
		try {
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
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen an intent names, as Android would. */
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Every shown text on the activity's screen, one per line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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

	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/** Registers a new account on the stand-in server and logs it in through the app's own login call. Returns the e-mail. */
	public static String signedInUser(String nickname) throws Exception {
		String email = unique("u") + "@example.com";
		HttpUtils.post(API, ApiService.getInstance().signUp(nickname, PASSWORD, email));
		logIn(email);
		return email;
	}

	/** Logs an account in through the app's own login call, which stores it as the current user. */
	public static void logIn(String email) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpResultData result = UserManagers.getInstance().login(activity, ApiService.getInstance().login(email + "&" + PASSWORD));
		if (result.errorCode != 0) {
			throw new AssertionError("login failed: " + result.errorCode);
		}
	}
}
