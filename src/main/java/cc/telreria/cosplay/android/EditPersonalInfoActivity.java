/*
 * Lets the signed-in user edit their avatar, nickname, gender and signature, starting from the
 * values in the shared TelreriaApplication.userInfo. onCreate inflates the layout, then initViews
 * finds the widgets and ends with loadUserInfo to fill them, and bindListeners routes clicks and
 * gender changes back to this activity. Tapping the avatar opens a CustomDialog, and the picker
 * results return through onActivityResult, which sends gallery and camera images to
 * ImageCropUtils.cropImage and shows the cropped bitmap. Tapping the title's right text checks the
 * network and the nickname, then either calls uploadAvatar or shows loadDialog and starts an
 * EditPersonalInfoSaveTask thread. The background tasks receive this activity, and handler holds
 * an EditPersonalInfoHandler built with it.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.AppConfig;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.ImageCropUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.CustomDialog;
import cc.telreria.cosplay.android.widget.LoadDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 编辑个人信息.
 * 
 */
@SuppressLint("HandlerLeak")
public class EditPersonalInfoActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	String nickname;
	EditText descriptionEdit;
	private RadioButton manButton, womanButton;
	private RadioGroup genderGroup;
	LoadDialog loadDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	String avatarPath;
	private CustomDialog avatarDialog;
	private EditText nicknameEdit;
	private ImageView avatarView;
	/**
	 * onClick takes the plain save path only while this stays true; when it is false, the click
	 * goes to uploadAvatar instead.
	 */
	Boolean isAvatarUnchanged = true;
	/**
	 * Holds "0" for man or "1" for woman, matching setGenderSelection's index, and is passed as a
	 * string to editUserInfo.
	 */
	String gender = "0";
	/**
	 * Set to true in onActivityResult as soon as a cropped bitmap arrives.
	 */
	Boolean avatarChanged = false;
	/**
	 * Holds the unrounded cropped image read from the crop result's "data" extra.
	 */
	Bitmap avatarBitmap = null;

	/**
	 * 设置性别选择.
	 * 
	 * @param index
	 *            0:男 1:女
	 */
	private void setGenderSelection(int index) {
		// Only restyles the two buttons: the chosen one gets the selected background and pink
		// text, and the other gets the default background and white text. Any index other than 0
		// or 1 leaves both buttons as they are.
		switch (index) {
		case 0:
			womanButton.setBackgroundResource(R.drawable.img_rededge_right_default);
			womanButton.setTextColor(getResources().getColor(R.color.bg_white));
			manButton.setBackgroundResource(R.drawable.img_rededge_lift_select);
			manButton.setTextColor(getResources().getColor(R.color.color_pink));
			break;
		case 1:
			womanButton.setBackgroundResource(R.drawable.img_right_pree);
			womanButton.setTextColor(getResources().getColor(R.color.color_pink));
			manButton.setBackgroundResource(R.drawable.img_left_default);
			manButton.setTextColor(getResources().getColor(R.color.bg_white));
			break;
		default:
			break;
		}
	}

	private void loadUserInfo() {
		imageLoader.displayImage(
				TelreriaApplication.userInfo.getAvatar(),
				avatarView, displayOptions);
		this.nicknameEdit.setText(TelreriaApplication.userInfo.getNickname());
		this.gender = TelreriaApplication.userInfo.getGender();
		// Only "0" or "1" restyles the buttons. Any other stored value leaves the layout's styling
		// in place, but this.gender still keeps that value, and submitUserInfo sends it.
		if (StringUtils.isValid(this.gender) && this.gender.equals("0")) {
			this.setGenderSelection(0);
		
		} else if (StringUtils.isValid(this.gender) && this.gender.equals("1")) {
			this.setGenderSelection(1);
		} 
		// If the signature is not valid, the field keeps whatever text the layout gave it.
		if (StringUtils.isValid(
				TelreriaApplication.userInfo.getSignature()))
			this.descriptionEdit.setText(TelreriaApplication.userInfo.getSignature());
		
	}

	Handler handler = new EditPersonalInfoHandler(this);

	/**
	 * Reads the nickname field, which only validateNickname fills, so validateNickname has to run
	 * first. The description is read from its EditText at the moment of the call.
	 */
	final HttpResultData submitUserInfo() {
		return UserManagers.getInstance().editUserInfo(nickname, gender,
				descriptionEdit.getText().toString(), this);
	}

	/**
	 * 上传头像.
	 * 
	 */
	final void uploadAvatar() {
		// Unlike the save path in onClick, this does not show loadDialog before starting the
		// thread.
		new Thread(new EditPersonalInfoUploadTask(this)).start();
	}

	public void initViews() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_tv = (TextView) findViewById(R.id.title_left_tv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_right_iv = (ImageView) findViewById(R.id.title_right_iv);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		descriptionEdit = (EditText) findViewById(R.id.et_description);
		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setText(getString(R.string.app_edit_personal_info));
		title_value.setVisibility(View.VISIBLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(R.string.app_complete);
		// loadUserInfo uses displayOptions, the avatar view, both text fields and both gender
		// buttons, so it runs last, after all of them are assigned.
		displayOptions = TelreriaApplication.getOptionsUser();
		manButton = (RadioButton) findViewById(R.id.rb_man);
		womanButton = (RadioButton) findViewById(R.id.rb_woman);
		genderGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
		loadDialog = new LoadDialog(this);
		loadUserInfo();
	}

	public void bindListeners() {
		title_left_iv.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * Copies the field's text into nickname and shows a toast on failure. A one-character name
	 * such as "A" fails the length check, while "Ab" passes. An empty string gets the no-null
	 * toast. A string that is neither isValid nor isEmpty falls through both branches and is still
	 * returned as valid.
	 */
	public Boolean validateNickname() {
		Boolean valid = true;
		nickname = nicknameEdit.getText().toString();
		if (StringUtils.isValid(nickname)) {

			if (nickname.length() <= 1) {
				ToastUtils.showToastResource(getApplicationContext(),
						R.string.app_nickname_length);
				valid = false;
			}

		} else if (StringUtils.isEmpty(nickname)) {
			ToastUtils.showToastResource(getApplicationContext(),
					R.string.nickname_no_null);
			valid = false;
		} 
		return valid;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are only logged: no dialog is dismissed and
        // super.onActivityResult is not called on this branch.
        if (resultCode != RESULT_OK) {
			Logger.debug("EditPersonalInfoActivity", "requestCode = " + requestCode);
			Logger.debug("EditPersonalInfoActivity", "resultCode = " + resultCode);
			Logger.debug("EditPersonalInfoActivity", "data = "   + data);
		} else {
    		// avatarDialog is null when this instance was recreated while the device screen was
    		// open: the avatar click that assigns it ran in the earlier instance.
    		if (avatarDialog != null) {
    			avatarDialog.dismiss();
    		}
			// Gallery (4) and camera (3) results are both handed to ImageCropUtils.cropImage, and
			// the cropped bitmap is read only under request code 7.
			switch(requestCode){
			// 如果是直接从相册获取
			case 4:
				if (resultCode == RESULT_OK) {
					ImageCropUtils.cropImage(data.getData(), this);
				}
				break;
			// 如果是调用相机拍照时
			case 3:
				if (RESULT_OK == resultCode) {
					// The camera image is read from the fixed file at AppConfig.CAMERA_URL, not
					// from data, so the capture has to have been written there.
					ImageCropUtils.cropImage(
							Uri.fromFile(new File(AppConfig.CAMERA_URL)), this);
				}
				break;
			// 取得裁剪后的图片
			case 7:
				switch (resultCode) {
				case RESULT_OK:
					Bundle extras = data.getExtras();
					if (extras != null) {
						// If extras is null, avatarBitmap keeps whatever value it held before.
						avatarBitmap = extras.getParcelable("data");
					}
					if (avatarBitmap != null) {
						avatarChanged = true;
						// The view shows a circular copy made by BitmapUtils.toRoundedCircle,
						// while avatarBitmap stays square.
						avatarView.setImageBitmap(BitmapUtils.toRoundedCircle(avatarBitmap));
					}
					break;
				default:
					break;

				}
				break;
			default:
				break;
			}
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps the gender string and the button styling in step, using the same 0/1 mapping as
		// loadUserInfo.
		switch (checkedId) {
		case R.id.rb_man:
			gender = "0";
			setGenderSelection(0);
			break;
		case R.id.rb_woman:
			gender = "1";
			setGenderSelection(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_right_tv:
			// The network is checked first, so an offline tap never validates or saves anything.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
			} else {
				if (validateNickname()) {
					if (!isAvatarUnchanged) {
						this.uploadAvatar();
					} else {
					// The dialog is shown on the UI thread before the save thread starts.
					loadDialog.show();
					new Thread(new EditPersonalInfoSaveTask(this)).start();
					}
				}

			}
			break;
		case R.id.iv_avatar:
			// A new dialog is built on each tap and kept in avatarDialog so that onActivityResult
			// can dismiss it.
			avatarDialog = new CustomDialog(this,
					new EditPersonalInfoDialogListener(this));
			avatarDialog.show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before bindListeners, because the listeners are attached to views
		// that initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_info);
		initViews();
		bindListeners();
	}
}
