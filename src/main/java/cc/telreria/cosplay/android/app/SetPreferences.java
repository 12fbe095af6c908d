/*
 * Wraps two SharedPreferences files behind a lazily created singleton for the whole process. Each
 * setter writes its keys with a synchronous commit, and each getter supplies a default when a key
 * is absent. Sticker bookkeeping links three kinds of key: a pack item id maps to a download id,
 * the download id maps to its unpack folder, and a string set lists the folders already unpacked.
 * The search history is kept as one JSON array string.
 */
package cc.telreria.cosplay.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stored settings. The login (user id, auth, login type and Weibo token) lives in the default
 * preferences, which logout clears; sticker downloads, refresh times and the tag search history
 * live in a file of their own.
 */
public class SetPreferences {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SetPreferences instance;
	private final SharedPreferences login;
	private final SharedPreferences store;

	private SetPreferences(Context context) {
		login = PreferenceManager.getDefaultSharedPreferences(context);
		store = context.getSharedPreferences("telreria", Context.MODE_PRIVATE);
	}

	public static synchronized SetPreferences getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton never
			// holds on to an activity.
			instance = new SetPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public String getMyUserAuth() {
		// Returns null when no login is stored, while getMyUserId returns an empty string, so a
		// check for a signed-out state must handle both forms.
		return login.getString("auth", null);
	}

	public String getMyUserId() {
		return login.getString("id", "");
	}

	/** Stores the id and auth of TelreriaApplication.userInfo. */
	public void setUserData(Context context) {
		// The values come from the static current user, so that user must have its id and auth
		// filled before this call.
		login.edit().putString("id", TelreriaApplication.userInfo.getId())
				.putString("auth", TelreriaApplication.userInfo.getAuth()).commit();
	}

	/** 0 e-mail, 1 Weibo, 2 QQ, 3 WeChat. */
	public void saveLogin(int type) {
		login.edit().putInt("login", type).commit();
	}

	public int getLogin() {
		// -1 means no login type was saved, which is also the case after clearDefaultSP.
		return login.getInt("login", -1);
	}

	public void clearDefaultSP() {
		// Wipes the whole default file, including the Weibo token from writeAccessToken. The
		// separate store file with downloads, times and history is left untouched.
		login.edit().clear().commit();
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// The static helpers go through getInstance, so they work even when the caller holds no
		// instance.
		getInstance(context).login.edit().putString("access_token", token.getToken())
				.putString("uid", token.getUid()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = getInstance(context).login;
		Oauth2AccessToken token = new Oauth2AccessToken();
		// Missing values come back as empty strings, so the returned token is never null and
		// callers must check its contents.
		token.setToken(sp.getString("access_token", ""));
		token.setUid(sp.getString("uid", ""));
		return token;
	}

	public void saveLastTime(String key) {
		// Stores a local time with minute precision in the yyyy-MM-dd HH:mm pattern under the key
		// prefixed with "time_". For example, the key "BaseUpDate" is stored as time_BaseUpDate.
		store.edit().putString("time_" + key,
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date())).commit();
	}

	public String getLastTime(String key) {
		// Empty string when nothing was saved for this key.
		return store.getString("time_" + key, "");
	}

	/** The download id of a sticker pack, 0 when none. */
	public long getDownloadId(String itemId) {
		// For example, item "42" is read from key upload_42.
		return store.getLong("upload_" + itemId, 0L);
	}

	public void saveDownloadId(String itemId, long downloadId) {
		store.edit().putLong("upload_" + itemId, downloadId).commit();
	}

	/** The folder name (the pack's "finder") that a download's pack unpacks to. */
	public void saveDownloadFolder(long downloadId, String folder) {
		// Keyed by download id under the "tack_" prefix, so the folder can be found when only the
		// download id is known.
		store.edit().putString("tack_" + downloadId, folder).commit();
	}

	public String getDownloadFolder(long downloadId) {
		return store.getString("tack_" + downloadId, "");
	}

	/** The unpacked sticker folders. */
	public HashSet<String> getUnzippedDirs() {
		// Returns a copy, because the set that getStringSet returns must not be changed in place.
		// saveUnzippedDir and removeUnzippedDir edit this copy and then write it back.
		return new HashSet<String>(store.getStringSet("upnames", new HashSet<String>()));
	}

	public void saveUnzippedDir(String dir) {
		Set<String> names = getUnzippedDirs();
		names.add(dir);
		// Adding a folder that is already listed leaves the set as it was, but the write still
		// happens.
		store.edit().putStringSet("upnames", names).commit();
	}

	public void removeUnzippedDir(String dir) {
		Set<String> names = getUnzippedDirs();
		// Removing a folder that is not listed writes back the set unchanged.
		names.remove(dir);
		store.edit().putStringSet("upnames", names).commit();
	}

	public ArrayList<String> readSearchHistory(Context context) {
		ArrayList<String> history = new ArrayList<String>();
		try {
			// A missing key parses as an empty array. A JSONException is logged and the entries
			// read before it are returned, so stored text that is not a JSON array gives an empty
			// list.
			JSONArray array = new JSONArray(store.getString("search_history", "[]"));
			for (int i = 0; i < array.length(); i++) {
				history.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return history;
	}

	public void saveSearchHistory(Context context, ArrayList<String> history) {
		// The whole stored array is replaced, so the caller must pass the full history, not just a
		// new entry.
		store.edit().putString("search_history", new JSONArray(history).toString()).commit();
	}
}
