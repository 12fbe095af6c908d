/*
 * Runs once per process before any screen. It records the application context, restores the stored
 * user id and auth into the shared user object, copies the pull-to-refresh labels from resources
 * and initialises the image loader with a default configuration. Other code uses its static fields
 * as hand-over slots between screens and worker threads. The two image option sets are built on
 * first request and then reused.
 */
package cc.telreria.cosplay.android.app;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.ActivityStack;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.UserInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide state: the signed-in user, hand-overs between screens, layout sizes measured at
 * start, the pull-to-refresh labels and the image loader's display options.
 */
public class TelreriaApplication extends Application {

	/**
	 * Set in onCreate and null before it runs.
	 */
	public static Context context;
	/** The signed-in user; it exists from process start and is filled by UserManagers. */
	public static UserInfo userInfo = new UserInfo();
	/** The user whose profile OthersDetailsActivity opens next. */
	public static UserInfo rankUserInfo;
	/**
	 * This class never assigns it, so code that posts to it, such as
	 * InfoListController.notifyMainHandler, needs some other code to have set it first.
	 */
	public static Handler myHandler;
	/**
	 * Written by the share click before its dialog opens, and read by the delete callback to
	 * choose which event to remove.
	 */
	public static Events events_share;
	public static String returnPage;
	/** Selected photo paths by slot; at most six photos make one post. */
	public static String[] selectPicPath = new String[6];
	public static Map<String, Boolean> selectStatus = new HashMap<String, Boolean>();
	public static HashMap<Long, ContentValues> saveID = new HashMap<Long, ContentValues>();

	/**
	 * Sizes in pixels. This class never assigns them, so each stays 0 until other code sets it.
	 */
	public static int widthPixels, ONE_Height, ONE_WIDTH, TWO_HEIGHT, TWO_WIDTH, THREE_WIDTH,
			FOUR_WIDTH, FOUR_HEIGHT, TAG_WIDTH;

	public static String last_updated, you_drop_down_refresh, release_refresh,
			pullup_can_load_more, loosen_to_refresh, loading, is_refreshing, app_no;

	private static DisplayImageOptions options;
	private static DisplayImageOptions optionsUser;

	/**
	 * Read once in onCreate as a language code from the default locale, for example "en". It is
	 * not updated if the locale changes later.
	 */
	public String language;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, because the SetPreferences calls below need a context.
		context = getApplicationContext();
		language = Locale.getDefault().getLanguage();
		// The stored login becomes the current user until the server's answer fills the rest.
		userInfo.setId(SetPreferences.getInstance(context).getMyUserId());
		// The auth may be null when nothing is stored, while the id falls back to an empty string.
		userInfo.setAuth(SetPreferences.getInstance(context).getMyUserAuth());
		last_updated = getString(R.string.last_updated);
		you_drop_down_refresh = getString(R.string.you_drop_down_refresh);
		release_refresh = getString(R.string.release_refresh);
		pullup_can_load_more = getString(R.string.pullup_can_load_more);
		loosen_to_refresh = getString(R.string.loosen_to_refresh);
		loading = getString(R.string.loading);
		is_refreshing = getString(R.string.is_refreshing);
		app_no = getString(R.string.app_no);
		// Initialised last in onCreate, and once per process, so image display calls need onCreate
		// to have run.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
	}

	public ActivityStack getActivityManager() {
		// Returns the shared ActivityStack singleton, not an object owned by this application.
		return ActivityStack.getInstance();
	}

	/** Display options for photos. */
	public static DisplayImageOptions getOptions() {
		// The null check is not synchronized. The first call builds the options and later calls
		// reuse the same object.
		if (options == null) {
			// One placeholder covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
			// pixel instead of 4, so a 720x960 photo takes about 1.4 MB instead of 2.8 MB.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_pic_deflut)
					.showImageForEmptyUri(R.drawable.img_pic_deflut).showImageOnFail(R.drawable.img_pic_deflut)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/** Display options for avatars. */
	public static DisplayImageOptions getOptionsUser() {
		if (optionsUser == null) {
			// Same settings as getOptions, with the avatar placeholder instead.
			optionsUser = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_avatar)
					.showImageForEmptyUri(R.drawable.img_avatar).showImageOnFail(R.drawable.img_avatar)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return optionsUser;
	}
}
