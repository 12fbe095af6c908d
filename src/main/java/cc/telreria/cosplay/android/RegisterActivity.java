/*
 * Registration screen that gathers a nickname, e-mail, password and an optional avatar, checks
 * them locally and posts the request on a worker thread built around this activity, with
 * RegisterHandler bound to the same instance. When the launching intent's "from" extra is
 * "wbrgist", the nickname and avatar are first filled from the JSON profile in the "value" extra.
 * The avatar comes from a CustomDialog: a camera or gallery result is sent to the system crop, and
 * the crop result stores the bitmap. onCreate must build the views before listeners are attached,
 * since every listener targets a view found in initView.
 */
package cc.telreria.cosplay.android;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.AppConfig;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.ImageCropUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.CustomDialog;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	// 自定义的加载视图
	LoadDialog dialog;

	private CheckBox cb_register;
	private TextView et_nickname;
	private TextView et_emaile;
	private TextView tv_agreement;

	private TextView et_password;

	ImageView iv_avatar;
	/**
	 * Shows the default head image while loading, for an empty URL and on failure; RGB_565 uses 2
	 * bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private CustomDialog mPhoneSourceDialog;
	/**
	 * Turns true only when the crop result delivers a non-null bitmap; nothing in this class
	 * resets it to false.
	 */
	Boolean hasAvatar = false;
	Bitmap avatarBitmap = null;
	ContentValues contentValues;
	String avatarPath;
	// Handler加载
	Handler handler = new RegisterHandler(this);
	/**
	 * Refilled from the text fields by checkInputValid on each submit attempt, before
	 * registRequest starts the worker thread.
	 */
	String nickname;
	String email;
	String password;
	protected ImageLoader imageLoader = ImageLoader
			.getInstance();

	private void initView() {
		cb_register = (CheckBox) findViewById(R.id.cb);
		dialog = new LoadDialog(this);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);

		title_value.setText(getString(R.string.app_regist));
		title_value.setVisibility(View.VISIBLE);
		title_left_iv.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(getString(R.string.app_complete));

		et_nickname = (TextView) findViewById(R.id.et_nickname);
		et_emaile = (TextView) findViewById(R.id.et_email);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);

		et_password = (TextView) findViewById(R.id.et_password);

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		options = builder.showImageOnLoading(R.drawable.img_head_defalut_one)
				.showImageForEmptyUri(R.drawable.img_head_defalut_one)
				.showImageOnFail(R.drawable.img_head_defalut_one)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Runs after the nickname field and options exist, because the profile fill writes to the
		// first and passes the second to the image loader.
		loadWeiboProfile();
	}

	// 微博注册时检查是否需要填充默认昵称或头像
	private void loadWeiboProfile() {
		// 如果是微博来源则填充信息
		if (getIntent().getStringExtra("from").equals("wbrgist")) {
			try {
				JSONObject usr = new JSONObject(getIntent().getStringExtra("value"));
				// A missing key yields an empty string, so the nickname field is cleared rather
				// than left untouched.
				String nickname = usr.optString("screen_name", "");
				String profile_img = usr.optString("profile_image_url", "");
				et_nickname.setText(nickname);
				// The avatar download only starts for a usable URL; the result is handled by
				// RegisterAvatarLoadListener.
				if (StringUtils.isValid(profile_img)) {
					imageLoader.loadImage(profile_img, options,
							new RegisterAvatarLoadListener(this));
				}

			} catch (JSONException e) {
				// A malformed "value" extra is only logged; the form stays empty and registration
				// can go on by hand.
				Logger.log("RegisterActivity", "initView is error"
						+ e.toString());
			}
		}
	}

	private void initListener() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	/**
	 * Reports only the first failed rule by toast, and returns true only when all three fields
	 * pass.
	 */
	private Boolean checkInputValid() {

		boolean isAccess = true;
		nickname = et_nickname.getText().toString();
		email = et_emaile.getText().toString();
		password = et_password.getText().toString();
		if (StringUtils.isValid(nickname) && StringUtils.isValid(email)
				&& StringUtils.isValid(password)) {
			// Example: nickname "a" with a valid e-mail fails here, and the e-mail and password
			// rules are not reached.
			if (nickname.length() < 2) {
				isAccess = false;
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_nickname_length);
			} else if (!StringUtils.isEmail(email)) {
				isAccess = false;
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_e_mail_format_error);
			} else if (password.length() <= 7) {
				isAccess = false;
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_password_length_8);
			}
		} else {
			isAccess = false;
			// Toasts the first field that isEmpty reports, in the order nickname, e-mail,
			// password.
			if (StringUtils.isEmpty(nickname)) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.nickname_no_null);
			} else if (StringUtils.isEmpty(email)) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.e_mail_no_null);
			} else if (StringUtils.isEmpty(password)) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.password_no_null);
			}
		}
		return isAccess;
	}

	// 提交注册请求
	private void registRequest() {
		// Checks the network again, because this can be called apart from the click path.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showNetUnavailableToast(getApplicationContext());
		} else {
			// The loading dialog is shown before the worker starts, so it is already on screen
			// when results arrive.
			dialog.show();
			new Thread(new RegisterSubmitRunnable(this)).start();
		}
	}

	final void uploadAvatar() {
		// Returns at once; the upload runs on its own thread built around this activity.
		new Thread(new RegisterAvatarUploadRunnable(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results only log and return, so super is not called for them.
		if (resultCode != RESULT_OK) {
			Logger.log("RegisterActivity", "requestCode = " + requestCode);
			Logger.log("RegisterActivity", "resultCode = " + resultCode);
			Logger.log("RegisterActivity", "data = " + data);
			return;
		} else {
			// Assumes an avatar tap created mPhoneSourceDialog, since every OK result dismisses
			// it.
			mPhoneSourceDialog.dismiss();
			Bundle extras;
			switch (requestCode) {
			case 3:
				// The camera branch crops the file at AppConfig.CAMERA_URL instead of reading
				// data, since the photo is written to that path.
				if (RESULT_OK == resultCode) {
					// 当拍照完成后候才说明文件生成，这里才剪切
					// 按照路径去将文件形成URI然后传到系统剪切图片方法，生成文件才剪
					ImageCropUtils.cropImage(
							Uri.fromFile(new File(AppConfig.CAMERA_URL)),
							RegisterActivity.this);
				}
				break;
			case 4:
				if (data != null && !"".equals(data)) {
					if (resultCode == RESULT_OK) {
						// The gallery branch crops the picked image's URI from data.getData().
						ImageCropUtils.cropImage(data.getData(),
								RegisterActivity.this);

					}

				} else {
					ToastUtils.showToastText(getApplicationContext(),
							getString(R.string.app_get_failure));
					// Returns before super, as the case-7 failure branch does.
					return;
				}
				break;
			// The crop result carries the bitmap in the "data" extra. If extras are null, avatarBitmap keeps
			// its earlier value. Only the view gets the rounded copy, and avatarBitmap stays square.
			case 7:
				if (data != null && !"".equals(data)) {
					switch (resultCode) {
					case RESULT_OK:
						extras = data.getExtras();
						if (extras != null) {
							avatarBitmap = (Bitmap) extras.getParcelable("data");
						}

						if (avatarBitmap != null) {
							hasAvatar = true;
							iv_avatar.setImageBitmap(BitmapUtils
									.toRoundedCircle(avatarBitmap));
						}
						break;
					default:
						break;
					}

				} else {
					ToastUtils.showToastText(getApplicationContext(),
							getString(R.string.app_get_failure));
					return;
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_right_tv:
			// Order of checks: network, agreement box, then field rules; an unchecked box stops
			// before any field toast.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				if (!cb_register.isChecked()) {
					ToastUtils.showToastResource(getApplicationContext(),
							R.string.app_read_agree);
					return;
				}
				if (checkInputValid()) {
					registRequest();
				}
			} else {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
			}
			break;
		case R.id.iv_avatar:
			// A new dialog is built on each avatar tap, and onActivityResult dismisses the latest
			// one.
			mPhoneSourceDialog = new CustomDialog(this,
					new RegisterAvatarSourceListener(this));
			mPhoneSourceDialog.show();
			break;
		case R.id.tv_agreement:
			Intent it = new Intent(RegisterActivity.this, WebViewActivity.class);
			// The agreement is a local asset page opened in WebViewActivity.
			it.putExtra("url", "file:///android_asset/agreement.html");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initListener();
	}

}
