/*
 * Copies a fixed set of localized strings from resources into public static fields, so code
 * without a Context can read them. Building an instance is what fills them, and until one is built
 * every field is null. Building another one, for example with a context in a different locale,
 * overwrites every field with that context's strings.
 */
package cc.telreria.cosplay.android.app;

import android.content.Context;

import cc.telreria.cosplay.android.R;

/**
 * Texts that code outside an activity puts together, read from the string resources once the
 * first screen starts.
 */
public class AppContact {

	/**
	 * Each field takes its text from one string resource with a matching name, as the constructor
	 * assigns them.
	 */
	public static String APP_ATTENTION, APP_COMMENTED, APP_CONCERN_YOU, APP_FANS, APP_HOME_TAG,
			APP_KM, APP_LIKE_THE, APP_LIKE_YOUR_PHOTOS, APP_METER, APP_ONE_WORKS, APP_PRAISE,
			LESS_THAN, PHOTOS, PHOTOS_DE, PLOAD_UNSUCCESSFULLY, REVIEW_REVIEW, app_Has_been_concerned,
			app_zhang, unbound_microblogging, upload_successfully, uploading_progress;

	/**
	 * The assignments do not depend on each other, so their order does not matter. All of them run
	 * on the thread that builds the instance, using that context's current configuration.
	 */
	public AppContact(Context context) {
		APP_ATTENTION = context.getString(R.string.app_attention);
		APP_COMMENTED = context.getString(R.string.app_commented);
		APP_CONCERN_YOU = context.getString(R.string.app_concern_you);
		APP_FANS = context.getString(R.string.app_fans);
		APP_HOME_TAG = context.getString(R.string.app_home_tag);
		APP_KM = context.getString(R.string.app_km);
		APP_LIKE_THE = context.getString(R.string.app_like_the);
		APP_LIKE_YOUR_PHOTOS = context.getString(R.string.app_like_your_photos);
		APP_METER = context.getString(R.string.app_meter);
		APP_ONE_WORKS = context.getString(R.string.app_one_works);
		APP_PRAISE = context.getString(R.string.app_praise);
		LESS_THAN = context.getString(R.string.less_than);
		PHOTOS = context.getString(R.string.photos);
		PHOTOS_DE = context.getString(R.string.photos_de);
		PLOAD_UNSUCCESSFULLY = context.getString(R.string.pload_unsuccessfully);
		REVIEW_REVIEW = context.getString(R.string.review_review);
		// This field's name differs in case from its resource, app_has_been_concerned.
		app_Has_been_concerned = context.getString(R.string.app_has_been_concerned);
		app_zhang = context.getString(R.string.app_zhang);
		unbound_microblogging = context.getString(R.string.unbound_microblogging);
		upload_successfully = context.getString(R.string.upload_successfully);
		uploading_progress = context.getString(R.string.uploading_progress);
	}
}
