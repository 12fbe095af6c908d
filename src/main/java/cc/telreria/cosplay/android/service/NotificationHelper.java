/*
 * Keeps one shared instance that posts and cancels status-bar notifications for the upload flow.
 * The first construction registers a ServiceReceiver for the retry action. Each posted
 * notification broadcasts that action when tapped, which is how a failed upload gets restarted.
 */
package cc.telreria.cosplay.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.receiver.ServiceReceiver;

/**
 * 状态栏通知
 *
 */
public class NotificationHelper {
	private NotificationManager notificationManager;
	private static NotificationHelper instance;
	private Notification.Builder builder = null;
	private Notification notification = null;
	/**
	 * Replaced on every getInstance call, so notifications are built with the latest caller's
	 * context; showNotification needs getInstance to have run first.
	 */
	private static Context context;
	private ServiceReceiver receiver = new ServiceReceiver();

	public NotificationHelper(Context ctx) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.uploadphotoservice.retry");
		// Registered with the context of the first getInstance call only, since later calls reuse
		// the instance.
		ctx.registerReceiver(receiver, intentFilter);
		notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new NotificationHelper(ctx);
		}
		context = ctx;
		return instance;
	}

	/**
	 * 取消通知
	 * 
	 * @param id
	 */
	public void cancelNotification(int id) {
		notificationManager.cancel(id);
	}

	/**
	 * 显示通知
	 * 
	 * @param ticker
	 *            状态栏的信息
	 * @param id
	 */
	public void showNotification(String ticker, int id) {
		Intent intent = new Intent("com.uploadphotoservice.retry");
		// Request code 0 and flags 0 make every call reuse the same broadcast PendingIntent for
		// this action.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		builder = new Notification.Builder(context);
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.icon48);
		builder.setLargeIcon(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon48));
		builder.setTicker(ticker);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setContentText(ticker);
		notification = builder.getNotification();
		// Posting under an id that is already shown replaces that notification, so the service's
		// single id keeps one entry at a time.
		notificationManager.notify(id, notification);
	}

}
