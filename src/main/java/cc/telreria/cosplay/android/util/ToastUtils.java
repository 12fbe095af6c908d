/*
 * Toasts and a confirm dialog built from string resources.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cc.telreria.cosplay.android.R;

/** Toasts, shown on the main thread whatever thread asks. */
public class ToastUtils {

	public static void showToastText(final Context context, final String text) {
		// Posting to the main looper lets upload callbacks and other background threads call this;
		// the toast appears later, not before this returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToastResource(Context context, int resId) {
		showToastText(context, context.getString(resId));
	}

	public static void showNetUnavailableToast(Context context) {
		showToastResource(context, R.string.msg_net_unavailable);
	}

	/** Asks whether to give up the post being made; yes closes the screen. */
	public static void showGiveUpDialog(final Activity activity) {
		// Not posted like the toasts, so call it on the main thread; cancel only closes the
		// dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.app_pop).setMessage(R.string.app_give_up)
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(R.string.app_cancel, null).show();
	}
}
