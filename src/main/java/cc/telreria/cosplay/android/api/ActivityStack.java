/*
 * Tracks activities in a process-wide stack with the newest on top, and finishes them from the top
 * down, either inline or through ActivityFinisher on a new thread.
 */
package cc.telreria.cosplay.android.api;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static Stack<Activity> activities;

	private static ActivityStack instance;

	private ActivityStack() {

	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	/**
	 * Returns at once; the new thread finishes activities off the same static stack while the
	 * caller carries on.
	 */
	public void finishUntil(Class<?> stopClass) {
		Thread finishThread = new Thread(new ActivityFinisher(this, stopClass));
		finishThread.start();
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity getTopActivity() {
		Activity activity = null;
		if (!activities.empty()) {
			activity = activities.lastElement();
		}
		return activity;
	}

	/**
	 * Creates the static stack on the first push; getTopActivity reads the last element added
	 * here.
	 */
	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	public void finishAll(Class<?> stopClass) {
		do {
			Activity topActivity = getTopActivity();
			if (topActivity == null) {
				break;
			}
			finishActivity(topActivity);
		} while (true);
	}
}
