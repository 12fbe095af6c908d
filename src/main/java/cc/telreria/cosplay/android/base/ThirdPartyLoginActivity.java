/*
 * Base activity for signing in with Weibo, QQ or WeChat. onCreate creates the three SDK clients,
 * so the login methods work only after it has run. Weibo and QQ results come back through
 * listeners that post to the handler passed in, as messages 10 and 11. WeChat only gets an auth
 * request here. onActivityResult forwards the login screen's result to the Weibo and QQ SDKs so
 * their listeners fire.
 */
package cc.telreria.cosplay.android.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

@SuppressLint("Registered")
public class ThirdPartyLoginActivity extends BaseActivity {
	/**
	 * Set by WeiboLoginListener when a Weibo login completes.
	 */
	Oauth2AccessToken accessToken;
	private SsoHandler ssoHandler;
	private WeiboAuth weiboAuth;
	String qqResponse = "";
	private Tencent tencentApi;
	private IWXAPI wxApi;

	private void initSdks() {
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	}

	public void loginWeibo(Handler handler) {
		// A new SsoHandler is made for each login; onActivityResult forwards to the most recent
		// one.
		ssoHandler = new SsoHandler(this, weiboAuth);
		ssoHandler.authorize(new WeiboLoginListener(this, handler));
	}

	/**
	 * Returns the response text already stored. A fresh QQ login sends it later to the handler as
	 * message 11, so right after the first login this is still empty.
	 */
	public String loginQq(Handler handler) {
		// With a valid session no login starts and no message 11 follows, so the stored response
		// is all the caller gets.
		if (!tencentApi.isSessionValid()) {
			tencentApi.login(this, "all", new TencentAuthListener(this, handler));
		}

		return qqResponse;
	}

	public void loginWeixin() {
		com.tencent.mm.sdk.modelmsg.SendAuth.Req req = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
		req.scope = "snsapi_userinfo";
		wxApi.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ssoHandler stays null until loginWeibo runs, so before that, activity results skip the
		// Weibo callback.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (tencentApi != null) {
			tencentApi.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSdks();
	}
}
