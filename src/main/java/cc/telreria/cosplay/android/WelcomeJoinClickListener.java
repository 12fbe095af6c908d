/*
 * Join button on the last welcome page: it stores the "is_fist" key in shared preferences, opens
 * LoginActivity and finishes the welcome activity.
 */
package cc.telreria.cosplay.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

class WelcomeJoinClickListener implements View.OnClickListener {

	final WelcomePagerAdapter adapter;

	WelcomeJoinClickListener(WelcomePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences configs = this.adapter.activity.getSharedPreferences("is_fist", Activity.MODE_APPEND);
		Editor editor = configs.edit();
		// commit writes synchronously, so the key is saved before the login screen opens.
		editor.putString("is_fist", "is_fist").commit();
		Intent intent = new Intent(this.adapter.activity.getApplicationContext(), LoginActivity.class);
		this.adapter.activity.startActivity(intent);
		// Finishing the welcome activity stops Back from returning to it.
		this.adapter.activity.finish();
	}

}
