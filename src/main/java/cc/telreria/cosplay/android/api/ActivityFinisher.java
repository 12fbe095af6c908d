/*
 * Finishes activities from the top of a shared ActivityStack until the stack is empty or the top
 * activity's class exactly equals the target class.
 */
package cc.telreria.cosplay.android.api;

import android.app.Activity;

class ActivityFinisher implements Runnable {
	final ActivityStack stack;
	private final Class targetClass;

	ActivityFinisher(ActivityStack stack, Class targetClass) {
		this.stack = stack;
		this.targetClass = targetClass;
	}

	@Override
	public void run() {
		do {
			Activity activity = stack.getTopActivity();
			if (activity == null || activity.getClass().equals(targetClass))
				break;
			stack.finishActivity(activity);
		} while (true);
	}
}
