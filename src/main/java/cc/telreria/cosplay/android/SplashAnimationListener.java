/*
 * Links the splash screen to its animation. When the animation starts, a background thread runs
 * SplashUserInfoRunnable; when it ends, MainActivity opens and the splash activity is finished
 * through the application's activity manager.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.animation.Animation;

import cc.telreria.cosplay.android.app.TelreriaApplication;

class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        new Thread(new SplashUserInfoRunnable(this)).start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The user-info thread is not waited for, so MainActivity opens at the end of the
        // animation whether or not that thread has finished.
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        ((TelreriaApplication) activity.getApplication()).getActivityManager().finishActivity(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
