/*
 * Collects an email address and submits it to request a password reset. onCreate sets the layout,
 * initViews finds the title bar and email field and creates loadDialog, and bindListeners routes
 * both title texts to onClick. The left text closes the screen. The right text checks the network
 * and passes a valid email to requestPasswordReset, which shows loadDialog and runs a
 * ForgotPasswordTask on a new thread. handler holds a ForgotPasswordHandler built with this
 * activity.
 */
package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

/**
 * 忘记密码.
 * 
 */
public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText emailEdit;
	LoadDialog loadDialog;
	/**
	 * Starts as null and is not assigned anywhere in this class.
	 */
	HttpResultData resultData = null;

	private void initViews() {
		title_left_tv = (TextView) findViewById(R.id.title_left_tv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_value.setText(getString(R.string.app_forget_password_value));
		emailEdit = (EditText) findViewById(R.id.et_email);
		title_value.setVisibility(View.VISIBLE);
		title_left_tv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(getString(R.string.app_complete));
		title_left_tv.setText(getString(R.string.app_cancel));
		loadDialog = new LoadDialog(this);
	}

	/**
	 * 提交邮箱，请求重置密码.
	 * 
	 * @param email
	 *            邮箱地址
	 */
	private void requestPasswordReset(final String email) {
		// The dialog is shown on the UI thread before the worker thread starts.
		loadDialog.show();
		new Thread(new ForgotPasswordTask(this, email)).start();
	}

	Handler handler = new ForgotPasswordHandler(this);

	private void bindListeners() {
		title_left_tv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.title_right_tv:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
			} else {
				String email = emailEdit.getText().toString();
				// There is no email-format check here. A string that is neither valid nor empty
				// produces no request and no toast.
				if (StringUtils.isValid(email)) {
					requestPasswordReset(email);
				} else if (StringUtils.isEmpty(email)) {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.e_mail_no_null);
				} 
			}
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initViews();
		bindListeners();
	}
}
