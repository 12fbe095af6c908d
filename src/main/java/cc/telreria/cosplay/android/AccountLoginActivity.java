/*
 * Logs a user in by email, with the title bar's right text acting as the submit button. On a tap,
 * onClick checks the network and both fields, shows the load dialog and starts AccountLoginTask on
 * a new thread with the whitespace-stripped values and this activity. The forget button opens
 * ForgotPasswordActivity and the back icon closes the screen.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

/**
 * Email to log in to view
 * @ClassName AccountLoginActivity
 */
public class AccountLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText emailEdit;
	private EditText passwordEdit;
	private Button forgetButton;
	private String email;

	HttpResultData loginResult;
	Handler handler = new LoginHandler(this);


	private void initViews() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_value.setText(getString(R.string.app_login_value));
		title_value.setVisibility(View.VISIBLE);
		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(getString(R.string.app_complete));
		emailEdit = (EditText) findViewById(R.id.et_email);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		forgetButton = (Button) findViewById(R.id.btn_forget);
		// The load dialog is created here so that onClick can show it while the login thread runs.
		loadDialog = new LoadDialog(this);

	}

	/**
	 * Runs the request off the UI thread; the task receives this activity along with the
	 * credentials.
	 */
	private void login(String email, String password) {
		new Thread(new AccountLoginTask(this, email, password)).start();
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget:
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_right_tv:
			// The network is checked first, so with no connection neither field is read and no
			// thread starts.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			// The raw text is kept in the email field; only the copy passed to login has its
			// whitespace stripped.
			email = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if (StringUtils.isValid(email) && StringUtils.isValid(password)) {
				loadDialog.show();
				login(StringUtils.stripWhitespace(email),
						StringUtils.stripWhitespace(password));
			} else if (StringUtils.isEmpty(email)) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.e_mail_no_null);
			} else if (StringUtils.isEmpty(password)) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.password_no_null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		initViews();
		bindListeners();
	}

}
