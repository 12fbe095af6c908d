/*
 * Sends the WeChat token and openId to the server off the main thread, then handles the outcome on
 * the main thread. One task serves both login and account binding, chosen by
 * WXEntryActivity.requestType; the result is left in activity.httpResultData.
 */
package cc.telreria.cosplay.android.wxapi;

import android.os.AsyncTask;

import cc.telreria.cosplay.android.AccountSetActivity;
import cc.telreria.cosplay.android.LoginActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

import org.json.JSONException;

/**
 * Finishes a WeChat login (loginwiththirdparty type "2", after Weibo "0" and QQ "1"; login kind 3)
 * or bind (bindaccount type "3", as unbindaccount "3") with the token WeChat handed out.
 */
class WXAuthTask extends AsyncTask<Void, Void, HttpResultData> {

	private final BaseActivity activity;
	private final String token, openId;

	WXAuthTask(BaseActivity activity, String token, String openId) {
		this.activity = activity;
		this.token = token;
		this.openId = openId;
	}

	@Override
	protected HttpResultData doInBackground(Void... params) {
		// 1 means login; any other value binds WeChat to the signed-in account.
		if (WXEntryActivity.requestType == 1) {
			HttpResultData result = UserManagers.getInstance().loginWithThirdParty(token, openId, "2", activity);
			// Login kind 3 is stored right after the call, before the result's error code is
			// looked at.
			SetPreferences.getInstance(activity.getApplicationContext()).saveLogin(3);
			return result;
		}
		try {
			return UserManagers.getInstance().postPlain(ApiService.getInstance().bindAccount("3", token, openId), activity);
		} catch (JSONException e) {
			e.printStackTrace();
			// If the bind request throws JSONException, an empty result is returned and
			// onPostExecute treats it like any other answer.
			return new HttpResultData();
		}
	}

	@Override
	protected void onPostExecute(HttpResultData result) {
		// Set before the handler message so the login screen's handler can read it.
		activity.httpResultData = result;
		if (activity instanceof LoginActivity) {
			// ThirdPartyLoginHandler's message 0 reports the result as for Weibo and QQ.
			((LoginActivity) activity).handler.sendEmptyMessage(0);
		} else if (result.errorCode == 0) {
			// Error code 0 means the bind worked; the account screen is then told to show WeChat
			// as bound.
			ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_success);
			AccountSetActivity.showWeixinBound();
		} else if (result.errorCode == 20023) {
			// 20023 and 20022 each get their own message; every other code shows the generic
			// failure.
			ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_your_account_already_exists);
		} else if (result.errorCode == 20022) {
			ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_can_not_bind_main_account);
		} else {
			ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_fail);
		}
	}
}
