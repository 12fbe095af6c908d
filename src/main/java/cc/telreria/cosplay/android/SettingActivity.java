/*
 * Settings menu: most rows open another activity, while clearing the cache and logging out first
 * ask for confirmation in an AlertDialog whose buttons are handled by listener classes built
 * around this activity. The version line and the certified label are filled once in onCreate, from
 * DeviceInfo and from the signed-in user's title.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.DeviceInfo;
import cc.telreria.cosplay.android.util.StringUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	// 设置首页TextView
	private TextView tv_apply;
	private RelativeLayout into_edit;
	private RelativeLayout into_help;
	private RelativeLayout into_about;
	private RelativeLayout empty_cache;
	private RelativeLayout out_login;
	private RelativeLayout into_settings;
	private RelativeLayout into_auth;
	private TextView tv_version;
	private ImageView iv_line;

	private RelativeLayout rl_ditu;

	public void initView() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_tv = (TextView) findViewById(R.id.title_left_tv);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		title_value = (TextView) findViewById(R.id.title_value);
		title_value.setText(getString(R.string.app_setting));
		title_value.setVisibility(View.VISIBLE);
		title_left_iv.setVisibility(View.VISIBLE);

		into_edit = (RelativeLayout) findViewById(R.id.rl_into_edit_personalinfo);
		rl_ditu = (RelativeLayout) findViewById(R.id.rl_tie_tu);
		out_login = (RelativeLayout) findViewById(R.id.rl_out_login);
		into_help = (RelativeLayout) findViewById(R.id.rl_into_gettinghelp);
		into_about = (RelativeLayout) findViewById(R.id.rl_into_about);
		empty_cache = (RelativeLayout) findViewById(R.id.rl_empty_cache);
		into_settings = (RelativeLayout) findViewById(R.id.rl_account_settings);
		tv_version = (TextView) findViewById(R.id.tv_version);
		into_auth = (RelativeLayout) findViewById(R.id.rl_authenticate);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// With no signed-in user, tv_apply and iv_line keep their layout visibility.
		if (TelreriaApplication.userInfo != null) {
			// A non-empty title shows the certified label and hides the divider; otherwise the
			// label is hidden and the divider shown.
			if (StringUtils.isValid(TelreriaApplication.userInfo.getTitle())) {
				tv_apply.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.GONE);
				tv_apply.setText(getString(R.string.app_certified));
			} else {
				tv_apply.setVisibility(View.GONE);
				iv_line.setVisibility(View.VISIBLE);
			}
		}
	}

	public void initListener() {

		// Rows need initView to have run first; otherwise each call here would act on a null view.
		title_left_iv.setOnClickListener(this);

		into_edit.setOnClickListener(this);
		into_help.setOnClickListener(this);
		into_about.setOnClickListener(this);
		empty_cache.setOnClickListener(this);
		out_login.setOnClickListener(this);
		into_settings.setOnClickListener(this);
		into_auth.setOnClickListener(this);
		rl_ditu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.rl_into_edit_personalinfo:
			Intent it_into_edit = new Intent(SettingActivity.this,
					EditPersonalInfoActivity.class);
			startActivity(it_into_edit);
			break;
		case R.id.rl_authenticate:
			Intent it_into_auth = new Intent(SettingActivity.this,
					AttestActivity.class);
			startActivity(it_into_auth);
			break;
		case R.id.rl_account_settings:
			Intent it_into_accountset = new Intent(SettingActivity.this,
					AccountSetActivity.class);
			startActivity(it_into_accountset);
			break;

		case R.id.rl_tie_tu:
			Intent it_into_tietu = new Intent(SettingActivity.this,
					MapsActivity.class);
			startActivity(it_into_tietu);
			break;
		case R.id.rl_empty_cache:
			// Nothing is cleared on this tap; the clearing is left to SettingClearCacheListener
			// when the user confirms.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.app_pop))
					.setMessage(getString(R.string.app_sure_cach))
					.setPositiveButton(getString(R.string.app_ok),
							new SettingClearCacheListener(this))
					.setNegativeButton(getString(R.string.app_cancel),
							new SettingCancelListener(this)).show();
			break;
		case R.id.rl_into_gettinghelp:
			Intent it_into_help = new Intent(SettingActivity.this,
					GettingHelpActivity.class);
			startActivity(it_into_help);
			break;
		case R.id.rl_into_about:
			Intent it_into_about = new Intent(SettingActivity.this,
					AboutActivity.class);
			startActivity(it_into_about);
			break;

		case R.id.rl_out_login:

			// Logout happens only through SettingLogoutListener on confirmation; cancelling goes
			// to SettingNegativeListener.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.app_pop))
					.setMessage(getString(R.string.app_confirm_exit_account))
					.setPositiveButton(getString(R.string.app_ok),
							new SettingLogoutListener(this))
					.setNegativeButton(getString(R.string.app_cancel),
							new SettingNegativeListener(this)).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initListener();

		// Shows the app's version name with a "V" prefix, read through DeviceInfo on the
		// application context.
		tv_version.setText("V"
				+ DeviceInfo.getInstance(getApplicationContext())
						.getVersionName());
	}

}
