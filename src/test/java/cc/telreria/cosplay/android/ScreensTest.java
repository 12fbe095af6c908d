/*
 * Opens each activity the package manager lists for the app, one after another, collecting every
 * failure instead of stopping at the first, then fails once with the whole list. Static fields of
 * MapsDetailActivity and a common set of extras are set before each launch, so screens that read
 * them at start-up find data.
 */
package cc.telreria.cosplay.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cc.telreria.cosplay.android.entity.Pic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest opens: its layout inflates with each view the code looks up, of the type it casts to. */
@RunWith(AppTestRunner.class)
public class ScreensTest {

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// A user is signed in before any screen opens.
		AppDriver.signedInUser(AppDriver.unique("screens"));
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo screen : screens) {
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.name);
			// The extras each screen's callers hand it.
			intent.putExtra("from", screen.name.endsWith(".RegisterActivity") ? "xl" : "image").putExtra("id", "1");
			// Every intent carries "from", "id" and a one-item Pic list under "pics", whatever the
			// screen; only RegisterActivity gets "xl" as its "from".
			intent.putExtra("pics", new ArrayList<Pic>(Arrays.asList(new Pic())));
			// Set again each round, as a screen opened earlier may have changed these static
			// fields.
			MapsDetailActivity.currentItem = new ContentValues();
			MapsDetailActivity.detailView = View.inflate(RuntimeEnvironment.getApplication(), R.layout.adapter_maps_itme, null);
			try {
				Activity activity = AppDriver.follow(intent);
				assertTrue(activity.getWindow().getDecorView() != null);
			} catch (Throwable e) {
				e.printStackTrace();
				failed.add(screen.name + ": " + e);
			}
		}
		// The failure message names each screen with its exception.
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
