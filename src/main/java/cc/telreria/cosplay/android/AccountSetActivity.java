/*
 * Manages the account's email and its Weibo, QQ and WeChat links. onCreate inflates the layout,
 * caches views and label strings in initViews and wires the clicks. Then showLoginStatus and
 * showBindingStatus choose which account row is visible and how each bind button looks. Each bind
 * button's current text doubles as its state: onClick compares it with the bind and lift labels to
 * choose between starting a third-party login and running an unbind task with type 2 on a new
 * thread. The email edit dialog's buttons are handled by DismissDialogListener and
 * EmailConfirmClickListener.
 */
package cc.telreria.cosplay.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.ThirdPartyLoginActivity;
import cc.telreria.cosplay.android.entity.AccountSync;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;
import cc.telreria.cosplay.android.widget.LoadDialog;
import cc.telreria.cosplay.android.wxapi.WXEntryActivity;

/**
 * Account set
 * @ClassName AccountSetActivity
 */
public class AccountSetActivity extends ThirdPartyLoginActivity implements
		View.OnClickListener {

	TextView emailText;
	private TextView wbAccountText, qqAccountText, wxAccountText, yxAccountText;
	Button wbBindButton, qqBindButton;
	/**
	 * Static so that showWeixinBound can update it without an activity instance; it holds
	 * whichever button the latest initViews looked up.
	 */
	static Button wxBindButton;
	
	private Button editButton;
	EditText emailEdit;
	
	com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;
	
	String qqAuthJson;
	/**
	 * Set in initViews and read by the static showWeixinBound; it holds the same text as
	 * unbindLabel.
	 */
	private static String liftLabel;

    LoadDialog loadDialog;
    
    private String bindLabel, unbindLabel;
    
    Handler handler = new AccountSetHandler(this);
    /**
     * Static for the same reason as wxBindButton; it is filled from the theme color in initViews.
     */
    private static int pinkColor;

	/**
	 * Shows the WeChat button in its bound state
	 */
	public static void showWeixinBound() {
        wxBindButton.setBackgroundResource(R.drawable.img_btn_gray_edge);
        wxBindButton.setText(liftLabel);
        wxBindButton.setTextColor(pinkColor);
	}

	void bindWeibo(int type) {
		new Thread(new AccountSetWeiboBindTask(this, type)).start();
	}

	void updateEmail(String email) {
		// The load dialog is shown before the update thread starts; that thread receives this
		// activity and the new address.
		loadDialog.show();
		new Thread(new AccountSetUpdateTask(this, email)).start();
	}
	
	void bindQq(int type) {
		new Thread(new AccountSetQqBindTask(this, type)).start();
	}
	
	private void bindWx(int type) {
		new Thread(new AccountSetWeixinUnbindTask(this,type)).start();
	}
	
	private void showBindingStatus() {
		// This assumes TelreriaApplication.userInfo is set. If it has no sync data, the buttons keep
		// their layout defaults.
		AccountSync sync = TelreriaApplication.userInfo.getSync();
		// Each sync flag is checked for exactly 1 or 0; any other value leaves that control as the
		// layout defines it.
		if (sync != null) {
			// The email is shown only when the flag is 1; for 0 the text view keeps its layout
			// text.
			if (sync.getEmail()==1) {
				emailText.setText(TelreriaApplication.userInfo.getEmail());
			}else if(sync.getEmail()==0){
			}
			// A flag of 1 gives the gray edge and the lift label, and 0 gives the red edge and the
			// binding label. These texts are what onClick later compares against bindLabel and
			// unbindLabel.
			if (sync.getSina() == 1) {
				wbBindButton.setBackgroundResource(R.drawable.img_btn_gray_edge);
		        wbBindButton.setText(getString(R.string.app_lift));
			} else if(sync.getSina()==0){
				wbBindButton.setBackgroundResource(R.drawable.img_btn_red_edge);
				wbBindButton.setText(getString(R.string.app_binding));
			}
			if (sync.getQq() == 1) {
				qqBindButton.setBackgroundResource(R.drawable.img_btn_gray_edge);
		        qqBindButton.setText(getString(R.string.app_lift));
			} else if(sync.getQq()==0){
				qqBindButton.setBackgroundResource(R.drawable.img_btn_red_edge);
				qqBindButton.setText(getString(R.string.app_binding));
			}
			if (sync.getWeixin()==1) {
				wxBindButton.setBackgroundResource(R.drawable.img_btn_gray_edge);
		        wxBindButton.setText(getString(R.string.app_lift));
			} else if(sync.getWeixin()==0){
				wxBindButton.setBackgroundResource(R.drawable.img_btn_red_edge);
				wxBindButton.setText(getString(R.string.app_binding));
			}
		}
	}
	
	private void showLoginStatus() {
		SetPreferences setPreferences = SetPreferences.getInstance(getApplicationContext());
		// The stored login type picks the one visible account label. For types 1 to 3 the same
		// platform's bind button is also hidden, and for type 0 the email edit button is removed.
		// For example, type 2 shows only the QQ label and hides qqBindButton, while any other
		// value leaves the layout untouched.
		switch (setPreferences.getLogin()) {
		case 0:
			yxAccountText.setVisibility(View.VISIBLE);
			wbAccountText.setVisibility(View.INVISIBLE);
			qqAccountText.setVisibility(View.INVISIBLE);
			wxAccountText.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.GONE);
			break;
		case 1:
			yxAccountText.setVisibility(View.INVISIBLE);
			wbAccountText.setVisibility(View.VISIBLE);
			qqAccountText.setVisibility(View.INVISIBLE);
			wxAccountText.setVisibility(View.INVISIBLE);
			wbBindButton.setVisibility(View.INVISIBLE);
			break;
		case 2:
			yxAccountText.setVisibility(View.INVISIBLE);
			wbAccountText.setVisibility(View.INVISIBLE);
			qqAccountText.setVisibility(View.VISIBLE);
			wxAccountText.setVisibility(View.INVISIBLE);
			qqBindButton.setVisibility(View.INVISIBLE);
			break;
		case 3:
			yxAccountText.setVisibility(View.INVISIBLE);
			wbAccountText.setVisibility(View.INVISIBLE);
			qqAccountText.setVisibility(View.INVISIBLE);
			wxAccountText.setVisibility(View.VISIBLE);
			wxBindButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void initViews() {
		//Get the telreria theme color
		pinkColor = getResources().getColor(R.color.color_pink);
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		title_left_iv.setVisibility(View.VISIBLE);
		title_value.setVisibility(View.VISIBLE);
		title_value.setText(getString(R.string.app_share_settings));
		
		editButton = (Button) findViewById(R.id.btn_edit);
		wbBindButton = (Button) findViewById(R.id.btn_wb_binding);
		qqBindButton = (Button) findViewById(R.id.btn_qq_binding);
		wxBindButton = (Button) findViewById(R.id.btn_wx_binding);
		emailText = (TextView) findViewById(R.id.tv_email);
		wbAccountText = (TextView) findViewById(R.id.tv_wb_account);
		qqAccountText = (TextView) findViewById(R.id.tv_qq_account);
		wxAccountText = (TextView) findViewById(R.id.tv_wx_account);
		yxAccountText = (TextView) findViewById(R.id.tv_yx_account);
		
		liftLabel = getString(R.string.app_lift);
		
		loadDialog = new LoadDialog(this);
		// These labels must be loaded before any click compares a button's text against them.
		bindLabel = getString(R.string.app_binding);
    	unbindLabel = getString(R.string.app_lift);
		
	}

	private void bindListeners() {
		title_left_iv.setOnClickListener(this);
		editButton.setOnClickListener(this);
		wbBindButton.setOnClickListener(this);
		qqBindButton.setOnClickListener(this);
		wxBindButton.setOnClickListener(this);
	}

	private void showEmailDialog() {
		Context context = getApplicationContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View emailView = inflater.inflate(R.layout.edit_email, null);
		AlertDialog.Builder builder;
		AlertDialog dialog;
		builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.setView(emailView);
		// The dialog is shown before getWindow().setContentView. The edit field and buttons are
		// then looked up in that window, not in the activity layout.
		dialog.show();
		Window editWindow = dialog.getWindow();
		editWindow.setContentView(R.layout.edit_email);
		emailEdit = (EditText) editWindow.findViewById(R.id.et_eamil);
		// Prefills the field with the email currently displayed on the screen.
		emailEdit.setText(emailText.getText().toString());
		//Cancel the button
		View cancelEmail = editWindow.findViewById(R.id.btn_cancel);
		cancelEmail.setOnClickListener(new DismissDialogListener(this, dialog));
		//Complete the button
		View completeEmail = editWindow.findViewById(R.id.btn_complete);
		completeEmail.setOnClickListener(new EmailConfirmClickListener(this, dialog));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wx_binding:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
		    String bindTextWx = wxBindButton.getText().toString();
		    // Both WXEntryActivity flags are set before the WeChat flow starts. isBind is
		    // true for binding and false for unbinding.
		    WXEntryActivity.requestType = 2;
		    // If the text matches neither label, requestType has still been set but nothing else
		    // runs.
		    if (bindTextWx.equals(bindLabel)) {
		    	WXEntryActivity.isBind = true;
		    	loginWeixin();
			} else if(bindTextWx.equals(unbindLabel)) {
				WXEntryActivity.isBind = false;
				bindWx(2);
			}
			break;
		case R.id.btn_edit:
			showEmailDialog();
			break;
		case R.id.btn_wb_binding:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			String bindTextWb = wbBindButton.getText().toString();
			//Bind
			if (bindTextWb.equals(bindLabel)) {
				// Binding starts a login that is given the activity's handler; unbinding runs
				// bindWeibo with type 2 instead.
				loginWeibo(handler);
			} else if(bindTextWb.equals(unbindLabel)) {
				bindWeibo(2);
			}
			break;
		case R.id.btn_qq_binding:
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showNetUnavailableToast(getApplicationContext());
				return;
			}
			String bindTextQq = qqBindButton.getText().toString();
			if (bindTextQq.equals(bindLabel)) {
				loginQq(handler);
			} else if(bindTextQq.equals(unbindLabel)) {
				bindQq(2);
			}
			break;
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_set);
		// Order matters: initViews fills the view fields that bindListeners and both status
		// methods dereference.
		initViews();
		bindListeners();
		//Display login
		showLoginStatus();
		showBindingStatus();
	}

}
