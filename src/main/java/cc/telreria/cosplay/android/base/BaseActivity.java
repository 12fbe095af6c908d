/*
 * Registers each activity with the application's activity manager when it is created and removes
 * it on back press. Pause and resume are reported to the Umeng MobclickAgent so it can time
 * sessions. Subclasses inherit shared fields for a loading dialog, handler message codes, the last
 * HTTP result and title-bar views, none of which are filled in here.
 */
package cc.telreria.cosplay.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	public LoadDialog loadDialog;
	public static final int WHAT_ONE = 0;
	public static final int WHAT_TWO = 1;
	public static final int WHAT_THREE = 2;
	public static final int WHAT_FORE = 3;
	public HttpResultData httpResultData;

	public TextView title_value;
	public TextView title_left_tv;
	public TextView title_right_tv;
	public ImageView title_left_iv;
	public ImageView title_right_iv;

	@Override
	public void onBackPressed() {
		((TelreriaApplication) getApplication()).getActivityManager()
				.removeActivity(this);
		// Removal comes before super.onBackPressed, so the manager drops this activity before the
		// default back handling finishes it.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TelreriaApplication) getApplication()).getActivityManager().pushActivity(
				this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
