/*
 * Singleton that posts account requests through HttpUtils and reads the JSON replies. On success
 * it copies the user's profile into the shared TelreriaApplication.userInfo and persists it with
 * SetPreferences. Login replies go through handleLoginResult, and most other calls check for an
 * error_code key before fillUserInfo runs. Most request methods store their response in
 * lastResult, which each later call replaces. loadLayoutSizes only starts a LayoutSizer thread and
 * takes no part in account handling.
 */
package cc.telreria.cosplay.android.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.AccountSync;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagers {

	private static final String TAG = "UserManagers";
	private static UserManagers instance;
	/**
	 * Written by getUserInfo, editUserInfo, getAvatarUploadValues, refreshUserInfo,
	 * loginWithThirdParty and postPlain; each replaces it and reads it back before returning.
	 */
	private HttpResultData lastResult = null;

	/**
	 * Creates the single instance on first use.
	 */
	public static UserManagers getInstance() {
		if (instance == null) {
			instance = new UserManagers();
		}
		return instance;
	}
	
	
	/**
	 * Only acts when the transport succeeded; a nonzero error_code in the body (missing counts as
	 * 0) replaces errorCode, otherwise the profile is filled, saved and recorded with
	 * saveLogin(0). parseJsonOK is true whenever the body parsed, even if it carried a server
	 * error, while a parse or fill exception leaves errorCode at 0 with parseJsonOK false.
	 */
	private HttpResultData handleLoginResult(Activity context, HttpResultData data) {
		int errorCode = data.errorCode;
		if (errorCode == 0) {
			try {
				JSONObject userObj = new JSONObject(data.strResult);
				int errorCodeUser = userObj.optInt("error_code", 0);
				if(errorCodeUser == 0) {
					fillUserInfo(userObj, context);
					SetPreferences.getInstance(context).setUserData(context);
					SetPreferences.getInstance(context).saveLogin(0);
					data.errorCode = 0;
				} else {
					data.errorCode = errorCodeUser;
				}
				
				data.parseJsonOK = true;
			} catch (Exception e) {
				data.parseJsonOK = false;
				Logger.error(TAG, "login is error" + e.toString());
			}
		}
		return data;
	}
	
	private void fillUserInfo(JSONObject userObj, Activity context) throws JSONException {
		
		// A null object leaves userInfo unchanged.
		if (userObj == null) {
			return;
		}

		// A missing string field overwrites the stored value with an empty string, and a missing
		// integral with 0, so a partial reply clears fields instead of keeping the old values.
		TelreriaApplication.userInfo.setAvatar_hd(userObj.optString("avatar_hd", ""));
		TelreriaApplication.userInfo.setAvatar_small(userObj.optString("avatar_small", ""));
		TelreriaApplication.userInfo.setGender(userObj.optString("gender", ""));
		TelreriaApplication.userInfo.setFollowers(userObj.optString("followers", ""));
		TelreriaApplication.userInfo.setLevel(userObj.optString("level", ""));
		TelreriaApplication.userInfo.setIntegral(userObj.optInt("integral", 0));
		
		// auth is handled differently: only a valid value replaces it, so an empty or missing auth
		// keeps the previous one.
		String authStr = userObj.optString("auth", "");
		if(StringUtils.isValid(authStr)) {
			TelreriaApplication.userInfo.setAuth(authStr);
		}
		TelreriaApplication.userInfo.setFans(userObj.optString("fans", ""));
		TelreriaApplication.userInfo.setRelation(userObj.optString("relation", ""));
		TelreriaApplication.userInfo.setAvatar(userObj.optString("avatar", ""));
		TelreriaApplication.userInfo.setSignature(userObj.optString("signature", ""));
		TelreriaApplication.userInfo.setCreated_time(userObj.optString("created_time", ""));
		TelreriaApplication.userInfo.setTitle(userObj.optString("title", ""));
		TelreriaApplication.userInfo.setNickname(userObj.optString("nickname", ""));
		TelreriaApplication.userInfo.setId(userObj.optString("id", ""));
		TelreriaApplication.userInfo.setPiccount(userObj.optString("piccount", ""));
		TelreriaApplication.userInfo.setVotecount(userObj.optString("votecount", ""));
		TelreriaApplication.userInfo.setEmail(userObj.optString("email", ""));
		
		// If "sync" is present but is not an object, a JSONException propagates to the caller;
		// flags missing inside it default to -1.
		if(userObj.has("sync")) {
		
			JSONObject syncObj = userObj.getJSONObject("sync");
			AccountSync accountSync = new AccountSync();
			accountSync.setEmail(syncObj.optInt("email", -1));
			accountSync.setQq(syncObj.optInt("qq", -1));
			accountSync.setSina(syncObj.optInt("sina", -1));
			accountSync.setWeixin(syncObj.optInt("weixin", -1));
			TelreriaApplication.userInfo.setSync(accountSync);
		}
		
		// The token and uid from the sina block are saved as a Weibo access token with an empty
		// refresh token.
		if(userObj.has("sina")) {
			JSONObject syncObj = userObj.getJSONObject("sina");
			Oauth2AccessToken weiboToken = new Oauth2AccessToken();
			weiboToken.setRefreshToken("");
			weiboToken.setToken(syncObj.optString("access_token", ""));
			weiboToken.setUid(syncObj.optString("uid", ""));
			SetPreferences.writeAccessToken(context, weiboToken);
		}
	}
	
	/**
	 * Posts the already encoded data and applies the handleLoginResult rules; loginWithData does
	 * the same with its parameters swapped.
	 */
	public HttpResultData login(Activity context, String data) {
		HttpResultData result = HttpUtils.post("https://api.photoshare.example/api/", data);
		return handleLoginResult(context, result);
	}
	
	/**
	 * Stores the user parsed by EventParser in obj and leaves the shared userInfo untouched,
	 * unlike refreshUserInfo; this method does not look for error_code itself.
	 */
	public HttpResultData getUserInfo(String userId) {
		try {
			lastResult = HttpUtils.post("http://api.photoshare.example/api/", ApiService.getInstance().getUserInfo(userId));
			if (lastResult.errorCode == 0) {
				JSONObject userObj = new JSONObject(lastResult.strResult);
				lastResult.obj = EventParser.parseUser(userObj);
				lastResult.parseJsonOK = true;
			}
		} catch (Exception e) {
			lastResult.parseJsonOK = false;
			Logger.error(TAG, "getUserInfo is error" + e.toString());
		}
		return lastResult;

	}
	
	public HttpResultData loginWithData(String data, Activity activity) {
		HttpResultData result = HttpUtils.post("https://api.photoshare.example/api/", data);
		return handleLoginResult(activity, result);
	}
	
	
	/**
	 * Sends signature as its own form field next to the encoded nickname and gender;
	 * postWithDeviceInfo then appends the device fields to this same list.
	 */
	public HttpResultData editUserInfo(String nickname, String gender, String signature, Activity activity) {
		
		// A fresh result means the catch below never marks a previous call's result.
		lastResult = new HttpResultData();
		try {
			String encodeData = ApiService.getInstance().editUserInfo(nickname, gender);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("signature", signature));
			params.add(new BasicNameValuePair("data", encodeData));
			lastResult = HttpUtils.postWithDeviceInfo("http://api.photoshare.example/api/", params);
			if (lastResult.errorCode == 0) {
				JSONObject userObj = new JSONObject(lastResult.strResult);
				// Any error_code key, even one equal to 0, is copied into errorCode and skips the
				// profile update.
				if(userObj.has("error_code")) {
					lastResult.errorCode = userObj.getInt("error_code"); 
				} else{
					fillUserInfo(userObj, activity);
					SetPreferences.getInstance(activity).setUserData(activity);
				}
			}

			// Reached whenever no JSONException was thrown, including when the request itself
			// failed, so callers should check errorCode before parseJsonOK.
			lastResult.parseJsonOK = true;

		} catch (JSONException e) {
			e.printStackTrace();
			lastResult.parseJsonOK = false;
		}
		return lastResult;
	}
	
	/**
	 * Returns at once, and the TelreriaApplication sizes are set only when the background
	 * LayoutSizer finishes, so readers cannot rely on them right after this call. The annotation
	 * silences the lint warning for inflating without a parent, which LayoutSizer does.
	 */
	@SuppressLint("InflateParams") 
	public void loadLayoutSizes(Activity activity) {

		Thread thread = new Thread(new LayoutSizer(this, activity));
		thread.start();
	}
	
	/**
	 * Expects a JSON array whose first element holds url and token. It returns null on a transport
	 * failure, a server error_code, an empty array or any parse exception, and otherwise
	 * ContentValues with both keys, where missing values become empty strings.
	 */
	public ContentValues getAvatarUploadValues() {
		
		ContentValues values = null;
		try {
			lastResult = HttpUtils.post("http://api.photoshare.example/api/", ApiService.getInstance().uploadAvatar());
			if (lastResult.errorCode == 0) {
				JSONArray array = new JSONArray(lastResult.strResult);
				JSONObject compObj = array.getJSONObject(0);
				int errorCode = compObj.optInt("error_code", 0);
				if(errorCode == 0) {
					values = new ContentValues();
					String url = compObj.optString("url", "");
					String token = compObj.optString("token", "");
					
					values.put("url", url);
					values.put("token", token);
					
					lastResult.errorCode = 0;
					lastResult.parseJsonOK = true;
				} else {
					lastResult.errorCode = errorCode;
					
				}
			}
		} catch (Exception e) {
			lastResult.parseJsonOK = false;
			Logger.error(TAG, "upLoadAvatar is error" + e.toString());
		}
		return values;
	}
	
	/**
	 * Sends the same request as getUserInfo but copies the reply into the shared userInfo and
	 * saves it; no error_code check happens here.
	 */
	public HttpResultData refreshUserInfo(String userId, Activity activity) {
		try {
			lastResult = HttpUtils.post("http://api.photoshare.example/api/", ApiService.getInstance().getUserInfo(userId));
			if (lastResult.errorCode == 0) {
				JSONObject userObj = new JSONObject(lastResult.strResult);
				fillUserInfo(userObj, activity);
				SetPreferences.getInstance(activity).setUserData(activity);
				lastResult.parseJsonOK = true;
			}
		} catch (Exception e) {
			lastResult.parseJsonOK = false;
			Logger.error(TAG, "getUserInfo is error" + e.toString());
		}
		return lastResult;
	}
	
	/**
	 * Exchanges a third-party access token, uid and type for an account, using the same error_code
	 * rule as editUserInfo; parseJsonOK is never set to true here.
	 */
	public HttpResultData loginWithThirdParty(String accessToken, String uid, String type, Activity activity) {
		
		lastResult = new HttpResultData();

		try {
			lastResult =  HttpUtils.post("https://api.photoshare.example/api/", ApiService.getInstance().loginWithThirdParty(accessToken, uid, type));
			if(lastResult.errorCode == 0) {
				JSONObject userObj = new JSONObject(lastResult.strResult);
				if(userObj.has("error_code")) {
					lastResult.errorCode =  userObj.getInt("error_code");
				} else {
					fillUserInfo(userObj, activity);
					SetPreferences.getInstance(activity).setUserData(activity);
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastResult;
	}
	
	/**
	 * Posts caller-built data and handles the reply the same way as loginWithThirdParty.
	 */
	public HttpResultData postPlain(String data, Activity activity) {
		lastResult = new HttpResultData();
		try {
			lastResult = HttpUtils.post("http://api.photoshare.example/api/", data);
			if(lastResult.errorCode == 0) {
				JSONObject userObj = new JSONObject(lastResult.strResult);
				if(userObj.has("error_code")) {
					lastResult.errorCode =  userObj.getInt("error_code");
				} else {
					fillUserInfo(userObj, activity);
					SetPreferences.getInstance(activity).setUserData(activity);
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastResult;
	}
}
