/*
 * Runs the login request off the UI thread for AccountLoginActivity: it sends the cleaned
 * credentials, stores the outcome in activity.loginResult and posts message 0 to the activity's
 * handler, which reads that field. Success and failure both end with message 0, so the handler
 * tells them apart only by the stored result.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

/**
 * 登陆线程，封装登陆处理
 */
class AccountLoginTask implements Runnable {

	final AccountLoginActivity activity;
	private final String username;
	private final String password;

	AccountLoginTask(AccountLoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			String userName = StringUtils.stripWhitespace(username);
			String passWord = StringUtils.stripWhitespace(password);
			// Username and password travel as one string joined by "&", e.g. "ab" and "cd" become
			// "ab&cd".
			passWord = userName + "&" + passWord;
			String requestString = ApiService.getInstance().login(passWord);
			activity.loginResult = UserManagers.getInstance().login(activity, requestString);
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			Logger.log("AccountLoginActivity", "loging is error" + e.toString());
			// A fresh result has no parsed JSON, so the handler shows the login failure.
			activity.loginResult = new HttpResultData();
			activity.handler.sendEmptyMessage(0);
		}

	}

}
