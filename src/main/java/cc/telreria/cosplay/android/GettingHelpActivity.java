/*
 * Sends a help request made of a contact email and a message. onCreate sets the layout, then
 * initViews finds the title bar and both fields and creates loadDialog, and bindListeners routes
 * the back icon and the send text to onClick. Sending checks the network, then validates both
 * fields in order, and passes whitespace-stripped values to submitFeedback. submitFeedback shows
 * loadDialog and runs a SendDataTask on a new thread, while handler holds a GettingHelpHandler
 * built with this activity.
 */
package cc.telreria.cosplay.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

public class GettingHelpActivity extends BaseActivity implements
		View.OnClickListener {
	/** 邮箱 */
	private EditText emailEdit;
	/** 内容 */
	private EditText contentEdit;
	LoadDialog loadDialog;

	Handler handler = new GettingHelpHandler(this);

	/**
	 * The loading dialog is shown before the worker thread starts, on the calling UI thread.
	 */
	private void submitFeedback(final String email, final String content) {
		loadDialog.show();
		new Thread(new SendDataTask(this, email, content)).start();
	}

	public void initViews() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);

		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setVisibility(View.VISIBLE);
		title_value.setText(getString(R.string.app_getting_help));
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(getString(R.string.app_send));
		contentEdit = (EditText) findViewById(R.id.et_content);
		emailEdit = (EditText) findViewById(R.id.et_email);
		loadDialog = new LoadDialog(this);
	}

	public void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_right_tv:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
			} else {
				String email = emailEdit.getText().toString();
				String content = contentEdit.getText().toString();
				// The branches run in order: submit only if both fields are valid and the email
				// passes isEmail. Otherwise the code reports an empty email, then an empty
				// content, and falls back to a format error. For example, a badly formatted email
				// with empty content shows the content toast, not the format toast.
				if (StringUtils.isValid(email) && StringUtils.isValid(content)
						&& StringUtils.isEmail(email)) {
					// Validation ran on the unstripped text; only the values that are sent have
					// their whitespace stripped.
					this.submitFeedback(StringUtils.stripWhitespace(email),
							StringUtils.stripWhitespace(content));
				} else if (StringUtils.isEmpty(email)) {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_email_no_null);
				} else if (StringUtils.isEmpty(content)) {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_content_no_null);
				} else {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_e_mail_format_error);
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
		setContentView(R.layout.activity_getting_help);
		initViews();
		bindListeners();
	}
}
