/*
 * Startup screen that inflates the splash layout, loads layout sizes, points AppConfig.PROCESS_DIR
 * at the image loader's disk cache directory and then decides where to go. A stored user id starts
 * a fade-in animation whose listener takes over afterwards. Without one, goToNextScreen opens the
 * login screen if the is_fist preference holds a value, and the welcome pages otherwise.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.AppConfig;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {

	private View splashView = null;
	
	private void startFadeInAnimation() {
		// 设置渐变
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		// Fades from half to full opacity over 2000 ms.
		alphaAnimation.setDuration(2000);
		splashView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
		
	}
	
	private void checkLoginState(View statupView) {
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// An empty default means no stored id, which skips the fade and goes straight to
		// goToNextScreen.
		final String user = mSharedPreferences.getString("id", "");
		
		if (StringUtils.isValid(user)) {
			startFadeInAnimation();
		} else {
			goToNextScreen();
		}
	}
	
	private void goToNextScreen() {
		SharedPreferences sharedPreferences = getSharedPreferences("is_fist", MODE_APPEND);
		// Any valid stored value routes to LoginActivity; an absent value routes to the welcome
		// pages.
		final String fist = sharedPreferences.getString("is_fist", "");
		
		if (StringUtils.isValid(fist)) { 
			final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
		} else {	
			final Intent intent = new Intent(getApplicationContext(), WelcomePageActivity.class);
			startActivity(intent);
			((TelreriaApplication) getApplication()).getActivityManager().finishActivity(this);  
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UserManagers.getInstance().loadLayoutSizes(this);
		
		MobclickAgent.openActivityDurationTrack(false);

		final LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		// Kept in a field because startFadeInAnimation animates this same view.
		splashView = layoutInflater.inflate(R.layout.activity_splash, null);
		
		// 初始化目录结构
		AppConfig.PROCESS_DIR = ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath();
		
		setContentView(splashView);
		// Runs after setContentView so the view to animate is already on screen.
		checkLoginState(splashView);
		new AppContact(SplashActivity.this);
		
	}

	

}
