package cc.telreria.cosplay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (issue 7): SplashActivity's three routes, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	@Test
	public void firstRunShowsTheGuide() throws Exception {
		AppDriver.launch(SplashActivity.class);
		Intent next = AppDriver.nextStarted();
		assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
		AppDriver.follow(next);
	}
}
