/*
 * Shares one posted photo from PhotoActivity through its share sheet: twice through
 * WXEntryActivity, then through Weibo three times, first with no bound account, then with a bound
 * token, then with a token that is refused. shareSheet opens the sheet, taps one button and
 * returns the newest dialog afterwards, which for Weibo is the text editor. Outcomes are read from
 * started intents, toasts and notification tickers, using the helpers of PublishUploadJobsTest.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.API;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, job 9: share a photo from its share sheet to a WeChat chat, to Moments or to Weibo (stand-ins). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareJobsTest {

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	/**
	 * Idling runs the button's posted work before the newest dialog is read; when the button opens
	 * nothing new, that is the sheet itself.
	 */
	static android.app.Dialog shareSheet(PhotoActivity photo, int button) {
		photo.findViewById(R.id.iv_photo_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aPhotoIsSharedToAWechatChatToMomentsAndToWeibo() throws Exception {
		new AppContact(RuntimeEnvironment.getApplication());
		String email = signedInUser(unique("sharer"));
		AppDriver.post("to share", unique("t"), 1);
		// The signed-in user's first photo, from the only post just made, is what PhotoActivity
		// shows.
		PhotoActivity.events = AppDriver.photosOf(AppDriver.myId()).get(0);
		PhotoActivity photo = launch(PhotoActivity.class);
		// The praise count text fills in once the photo's data has loaded.
		waitFor("the photo", () -> ((TextView) photo.findViewById(R.id.tv_photo_praise)).getText().length() > 0);

		for (int button : new int[] { R.id.btn_share_weixin, R.id.btn_share_friend }) {
			// Cleared each round, so the check below sees only the value this share sets.
			WXEntryActivity.requestType = 0;
			shareSheet(photo, button);
			Intent answer = PublishUploadJobsTest.startedScreen(WXEntryActivity.class.getName());
			assertEquals(2, answer.getIntExtra("_wxapi_command_type", 0));
			assertEquals(3, WXEntryActivity.requestType); // a share, nothing more to do
			// Following the answer intent ends the entry screen at once.
			assertTrue(AppDriver.follow(answer).isFinishing());
		}

		shareSheet(photo, R.id.btn_share_weibo);
		// With no bound account, the Weibo button shows only a toast.
		assertEquals(AppContact.unbound_microblogging, ShadowToast.getTextOfLatestToast());
		String uid = unique("wb");
		// Binds a Weibo uid and token to the signed-in account on the server, with "1" as the
		// first argument.
		HttpUtils.post(API, ApiService.getInstance().bindAccount("1", "stub-token-" + uid, uid));
		AppDriver.logIn(email); // the bound account's Weibo token comes with the login
		android.app.Dialog editor = shareSheet(photo, R.id.btn_share_weibo);
		// The editor opens filled with the default share text.
		EditText text = editor.findViewById(R.id.et_eamil);
		assertEquals("我在coscos分享了照片", text.getText().toString());
		text.setText(unique("look "));
		editor.findViewById(R.id.btn_complete).performClick();
		// The Weibo post runs in the background; its outcome shows only as a notification ticker.
		waitFor("the Weibo post", () -> PublishUploadJobsTest.tickers().contains(photo.getString(R.string.app_sysn_scuss)));

		// A token Weibo no longer takes: the post is refused, and the notification says so.
		Oauth2AccessToken expired = new Oauth2AccessToken();
		expired.setToken("expired");
		SetPreferences.writeAccessToken(photo, expired);
		// Same flow as before in one line: open the editor, then send.
		shareSheet(photo, R.id.btn_share_weibo).findViewById(R.id.btn_complete).performClick();
		waitFor("the refused post", () -> PublishUploadJobsTest.tickers().contains(photo.getString(R.string.app_sysn_fail)));
	}

}
