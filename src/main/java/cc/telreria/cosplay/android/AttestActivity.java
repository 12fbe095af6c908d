/*
 * Collects a certification application from nine text fields and hands it to a background submit
 * task. onCreate binds the title bar and fields, shows the user's nickname and opens an
 * information dialog. Tapping the title's right text checks, in order, that the network is up,
 * that the ID number passes StringUtils.isIdCard and that no field is empty. Only then is
 * loadDialog shown and AttestSubmitTask started on a new thread. checkInput fills the nine *Value
 * fields just before that thread starts, so they hold the text being submitted.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;

public class AttestActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	private EditText idNumberEdit;
	private EditText contactsEdit;
	private EditText emailEdit;
	private EditText countryEdit;
	private EditText permanentCityEdit;
	private EditText certificationTitleEdit;
	private EditText reasonEdit;
	private EditText numberEdit;
	/**
	 * Package-level snapshots of the form, written only by checkInput (idNumberValue also by
	 * onClick); edits made after submitting do not change them.
	 */
	String nameValue;
	String idNumberValue;
	String contactsValue;
	String emailValue;
	String numberValue;
	String countryValue;
	String permanentCityValue;
	String certificationTitleValue;
	String reasonValue;
	LoadDialog loadDialog;
	HttpResultData httpResult;
	private TextView attestIdView;
	/**
	 * Built with this activity at field initialisation, so it exists before any submit thread is
	 * started.
	 */
	Handler handler = new AttestHandler(this);

	/**
	 * show() runs before the window's content is replaced, so attest_dialog replaces the default
	 * alert body of the shown dialog; outside taps are ignored, leaving tv_ok to close it.
	 */
	private void showAttestDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.attest_dialog);
		TextView okView = (TextView) window.findViewById(R.id.tv_ok);
		okView.setOnClickListener(new AttestDialogDismissListener(this, dialog));
	}

	private void initViews() {
		attestIdView = (TextView) findViewById(R.id.tv_attest_id);
		// These title views are fields inherited from BaseActivity, not declared here.
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_value.setText(getString(R.string.app_apply_for_certification));
		title_right_tv.setText(getString(R.string.app_attest_post));
		title_value.setVisibility(View.VISIBLE);
		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		nameEdit = (EditText) findViewById(R.id.et_attest_name);
		idNumberEdit = (EditText) findViewById(R.id.et_attest_id_number);
		contactsEdit = (EditText) findViewById(R.id.et_attest_contacts);
		emailEdit = (EditText) findViewById(R.id.et_attest_email);
		countryEdit = (EditText) findViewById(R.id.et_attest_country);
		permanentCityEdit = (EditText) findViewById(R.id.et_attest_permanent_city);
		certificationTitleEdit = (EditText) findViewById(R.id.et_attest_certification_title);
		reasonEdit = (EditText) findViewById(R.id.et_attest_reason);
		numberEdit = (EditText) findViewById(R.id.et_attest_number);
		loadDialog = new LoadDialog(this);
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}

	private void showNickname() {
		attestIdView.setText(TelreriaApplication.userInfo.getNickname());
	}

	/**
	 * Re-reads every field and returns true only if none is empty by StringUtils.isEmpty; for
	 * example, a blank email alone makes it return false.
	 */
	private boolean checkInput() {
		nameValue = nameEdit.getText().toString();// 姓名
		idNumberValue = idNumberEdit.getText().toString(); // 身份证号码
		contactsValue = contactsEdit.getText().toString(); // 联系人
		emailValue = emailEdit.getText().toString(); // 邮箱
		numberValue = numberEdit.getText().toString();
		countryValue = countryEdit.getText().toString(); // 国家
		permanentCityValue = permanentCityEdit.getText().toString(); // 现居住地
		certificationTitleValue = certificationTitleEdit.getText().toString(); // 认证称号
		reasonValue = reasonEdit.getText().toString(); // 申请理由
		return !(StringUtils.isEmpty(nameValue) || StringUtils.isEmpty(idNumberValue)
				|| StringUtils.isEmpty(contactsValue) || StringUtils.isEmpty(emailValue)
				|| StringUtils.isEmpty(numberValue) || StringUtils.isEmpty(countryValue)
				|| StringUtils.isEmpty(permanentCityValue) || StringUtils.isEmpty(certificationTitleValue)
				|| StringUtils.isEmpty(reasonValue));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			// Network is checked first, so offline the user sees only the network toast and no
			// input errors.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			// The ID number is read and checked on its own before checkInput, so a malformed ID
			// reports the ID error even when other fields are also blank.
			idNumberValue = idNumberEdit.getText().toString(); // 身份证号码
			if (StringUtils.isIdCard(idNumberValue)) {
				if (checkInput()) {
					loadDialog.show();
					// The dialog is shown before the thread starts, and the submission itself runs
					// off the UI thread.
					new Thread(new AttestSubmitTask(this)).start();
				} else {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_attest_isnull);
				}
			} else {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_attest_id_number_error);
			}
			break;
		case R.id.title_left_iv:
			// The back arrow closes the screen and discards the form.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attest);
		initViews();
		bindListeners();
		// Runs after initViews because it writes to attestIdView, which is assigned there; needs
		// TelreriaApplication.userInfo set before this activity is created.
		showNickname();
		// Runs on every creation, so the dialog also reappears after the activity is recreated.
		showAttestDialog();
	}
}
