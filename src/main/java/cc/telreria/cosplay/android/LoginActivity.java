/*
 * Offers ways to sign in: an account login screen, email registration, and third-party logins
 * through Weibo, QQ and Weixin. onCreate sets the layout, finds the two buttons and three icons,
 * and routes all five clicks to onClick. The Weibo and QQ paths call the inherited
 * ThirdPartyLoginActivity methods with handler, a ThirdPartyLoginHandler built with this activity.
 * The Weixin path instead sets WXEntryActivity.requestType to 1 before calling loginWeixin.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.telreria.cosplay.android.base.ThirdPartyLoginActivity;
import cc.telreria.cosplay.android.wxapi.WXEntryActivity;

public class LoginActivity extends ThirdPartyLoginActivity implements
		View.OnClickListener {
	private Button loginButton, emailLoginButton;
	private ImageView weiboButton, wechatButton, qqButton;
	/**
	 * 初始化界面.
	 */
	private void initViews() {
		loginButton = (Button) findViewById(R.id.btn_login);
		emailLoginButton = (Button) findViewById(R.id.btn_email_login);
		weiboButton = (ImageView) findViewById(R.id.xl);
		wechatButton = (ImageView) findViewById(R.id.wx);
		qqButton = (ImageView) findViewById(R.id.qq);
	}

	/**
	 * Passed to loginWeibo and loginQq; the Weixin path does not use it.
	 */
	public Handler handler = new ThirdPartyLoginHandler(this);
	
	private void bindListeners() {
		loginButton.setOnClickListener(this);
		emailLoginButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			startActivity(new Intent(this, AccountLoginActivity.class));
			break;
		case R.id.btn_email_login:
			Intent registerIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// RegisterActivity receives "from" set to "xl".
			registerIntent.putExtra("from", "xl");
			startActivity(registerIntent);
			break;
		case R.id.xl:
			loginWeibo(handler);
			break;
		case R.id.qq:
			loginQq(handler);
			break;
		case R.id.wx:
			// The static requestType is set before loginWeixin is called.
			WXEntryActivity.requestType = 1;
			loginWeixin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		bindListeners();
	}
}
