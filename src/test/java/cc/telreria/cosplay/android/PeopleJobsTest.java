/*
 * Robolectric tests for the signed-in user's page, another user's page, the followers and fans
 * lists, add friend and the suggested-users list, all run against a test server started once for
 * the class. Most tests share one fixture, made lazily by fixture(): a star with 13 tagged works
 * and one fan who follows both the star and the tag. The fixture is kept in static fields across
 * tests, so any test that changes its follows, name or work count undoes the change before it
 * ends. Tests launch activities, poll with waitFor for asynchronous loads, and reach private
 * fields with field().
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.API;
import static cc.telreria.cosplay.android.AppDriver.call;
import static cc.telreria.cosplay.android.AppDriver.click;
import static cc.telreria.cosplay.android.AppDriver.field;
import static cc.telreria.cosplay.android.AppDriver.follow;
import static cc.telreria.cosplay.android.AppDriver.lastUpdatedLabel;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.logIn;
import static cc.telreria.cosplay.android.AppDriver.myId;
import static cc.telreria.cosplay.android.AppDriver.post;
import static cc.telreria.cosplay.android.AppDriver.pull;
import static cc.telreria.cosplay.android.AppDriver.row;
import static cc.telreria.cosplay.android.AppDriver.serverUser;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.string;
import static cc.telreria.cosplay.android.AppDriver.textOf;
import static cc.telreria.cosplay.android.AppDriver.toast;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.EventListController;
import cc.telreria.cosplay.android.base.PersonPageView;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12, people: my page, another's page, followers and fans, add friend, interested people. */
@RunWith(AppTestRunner.class)
public class PeopleJobsTest {

	/** A user with 13 photos tagged {@link #tag}, and a fan who also follows the tag. Made once. */
	static String starEmail, starName, starId, fanName, fanId, tag;

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	/** The texts SplashActivity reads when the app starts. */
	@Before
	public void texts() {
		new AppContact(RuntimeEnvironment.getApplication());
	}

	static void fixture() throws Exception {
		// The static fields outlive each test, so only the first call builds the fixture. starId
		// is set after the 13 posts, so a failure midway leaves it null and the next call starts
		// over.
		if (starId != null) {
			return;
		}
		starName = unique("star");
		tag = unique("tag");
		starEmail = signedInUser(starName);
		// Thirteen works are one more than the first page of 12, so loading more adds exactly one.
		for (int i = 1; i <= 13; i++) {
			post("work " + i, tag, 1);
		}
		starId = myId();
		fanName = unique("fan");
		signedInUser(fanName);
		fanId = myId();
		// The star gets its one fan, and the tag gets the fan that the tag-fans list expects.
		call(ApiService.getInstance().follow(starId));
		call(ApiService.getInstance().followTag(tag));
	}

	// ------------------------------------------------------------------ jobs 1 and 2: my page

	@Test
	public void myPageShowsInfoAndPagedWorksAndRefreshesAfterEditOrDelete() throws Exception {
		fixture();
		logIn(starEmail);
		// Set before the activity is built so that it opens on the personal tab.
		MainActivity.currentTab = 4;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		final PersonPageView page = ((PersonalFragment) field(main, "fifthFragment")).personalView;
		// Waits until both the first page of 12 and the title loaded, since they arrive
		// separately.
		waitFor("my info and first page", () -> page.gridAdapter.getCount() == 12 && starName.equals(page.titleView.getText().toString()));
		assertEquals("13", page.worksCountView.getText().toString());
		assertEquals("1", page.fansCountView.getText().toString());
		assertEquals("work 13", page.gridAdapter.events.get(0).getContent());
		// The grid's cover URL is the first picture's URL followed by "_" and a suffix.
		assertTrue(AppDriver.reboundCover(page.gridAdapter).startsWith(page.gridAdapter.events.get(0).getPic().get(0).getUrl() + "_"));

		pull(page.refreshLayout, true);
		waitFor("second page", () -> page.gridAdapter.getCount() == 13);
		pull(page.refreshLayout, false);
		// A reload after paging must start from page 0 again and show 12, not 13.
		waitFor("reload from page 0", () -> page.gridAdapter.getCount() == 12 && page.pageNumber == 0);
		pull(page.refreshLayout, true);
		waitFor("second page again", () -> page.gridAdapter.getCount() == 13);
		// The key under which this page saves its last refresh time, which the pull label shows.
		String saved = SetPreferences.getInstance(main).getLastTime("PersonalFragment1");
		assertFalse(saved.isEmpty());
		assertTrue(lastUpdatedLabel(page.refreshLayout).endsWith(saved));

		View root = main.getWindow().getDecorView();
		click(root, R.id.ib_list);
		assertEquals(View.VISIBLE, page.listViewLayout.getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.grid_view).getVisibility());
		click(root, R.id.ib_spaces);
		assertEquals(View.VISIBLE, root.findViewById(R.id.grid_view).getVisibility());
		android.widget.GridView grid = (android.widget.GridView) root.findViewById(R.id.grid_view);
		// Grid position 1 is the second newest work.
		grid.performItemClick(null, 1, 1);
		started(PhotoActivity.class);
		assertEquals("work 12", PhotoActivity.events.getContent());

		// An edit of my info on its screen shows on return.
		String newName = unique("renamed");
		EditPersonalInfoActivity edit = launch(EditPersonalInfoActivity.class);
		((TextView) edit.findViewById(R.id.et_nickname)).setText(newName);
		click(edit.getWindow().getDecorView(), R.id.title_right_tv);
		waitFor("edit saved", edit::isFinishing);
		// Pausing and resuming the screen is what makes it reload the edited info.
		c.pause().resume();
		waitFor("edited info", () -> newName.equals(page.titleView.getText().toString()));
		// Restores the fixture's nickname, since other tests compare the title against starName.
		call(ApiService.getInstance().editUserInfo(starName, "0"));

		// A delete from the photo screen's share sheet drops the work on return.
		String gone = post("work to delete", tag, 1);
		pull(page.refreshLayout, false);
		// The new work is newest, so it leads the first page, and the page still holds 12.
		waitFor("new work", () -> page.gridAdapter.getCount() == 12 && gone.equals(page.gridAdapter.events.get(0).getId()));
		grid.performItemClick(null, 0, 0);
		// follow() starts the activity that the captured intent asks for and returns it.
		final PhotoActivity photo = (PhotoActivity) follow(started(PhotoActivity.class));
		waitFor("photo detail", () -> textOf(photo, R.id.tv_photo_praise).length() > 0);
		click(photo.getWindow().getDecorView(), R.id.iv_photo_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_delete).performClick();
		waitFor("deleted", () -> "刪除成功".equals(toast()));
		// A work posted after the delete is newest only if the grid reloads from the server on
		// resume, not merely removes the deleted row.
		String added = post("work added", tag, 1);
		c.pause().resume();
		waitFor("work removed", () -> !gone.equals(page.gridAdapter.events.get(0).getId()));
		waitFor("the reload in the shown grid", () -> added.equals(page.gridAdapter.events.get(0).getId()));
		// With the deleted work gone and this one removed, the star is back to 13 works.
		call(ApiService.getInstance().removeTimeline(added));
	}

	/** Issue 37, my page after a comment: opens 我 from the first tab. */
	static ActivityController<MainActivity> myPage() throws Exception {
		// Opens on the first tab so that my page is reached through its tab button.
		MainActivity.currentTab = 0;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get().getWindow().getDecorView(), R.id.ll_main_five);
		// Polls until my page's layout, which holds the list button, is in the window.
		waitFor("my page", () -> c.get().findViewById(R.id.ib_list) != null);
		return c;
	}

	/** Posts a comment on the review screen a tap started, then goes back to the screen before. */
	static void comment(Intent open) throws Exception {
		final ReviewActivity review = (ReviewActivity) follow(open);
		// The review screen shows a dialog while comments load.
		waitFor("comments", () -> !review.dialog.isShowing());
		review.etReview.setText("the lights are perfect");
		click(review.getWindow().getDecorView(), R.id.btn_review_send);
		// The same dialog shows while the comment posts, so its closing means the post finished.
		waitFor("posted", () -> !review.dialog.isShowing());
		review.finish();
	}

	@Test
	public void myPageInListModeTakesACommentMadeOnTheHomeTimeline() throws Exception {
		fixture();
		signedInUser(unique("commenter"));
		post("my work", unique("tag"), 1);
		// Following the star fills the home timeline with its works.
		call(ApiService.getInstance().follow(starId));
		ActivityController<MainActivity> c = myPage();
		View root = c.get().getWindow().getDecorView();
		click(root, R.id.ib_list);
		click(root, R.id.ll_main_one);
		click(root, R.id.tv_home_user);
		final EventListController home = HomePhotoJobsTest.homePage(c.get(), "userPage");
		waitFor("timeline", () -> home.adapter.getCount() > 0);
		click(row(home.adapter, 0), R.id.tv_photo_review);
		// Stopping the main screen before the review screen opens mirrors a real return from
		// another activity.
		c.pause().stop();
		comment(started(ReviewActivity.class));
		// My page, in list mode, takes the comment on resume without a crash.
		c.restart().resume();
		// The resumed page takes in the pending comment count, leaving zero.
		assertEquals(0, AppState.commentDelta);
		// Restores the star's single fan, which othersPage and the fans list assert.
		call(ApiService.getInstance().unfollow(starId));
	}

	@Test
	public void myPageListShowsACommentMadeInGridMode() throws Exception {
		signedInUser(unique("commenter"));
		post("my work", unique("tag"), 1);
		ActivityController<MainActivity> c = myPage();
		final PersonPageView page = ((PersonalFragment) field(c.get(), "fifthFragment")).personalView;
		waitFor("my work", () -> page.gridAdapter.getCount() == 1);
		View root = c.get().getWindow().getDecorView();
		((android.widget.GridView) root.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		c.pause().stop();
		final PhotoActivity photo = (PhotoActivity) follow(started(PhotoActivity.class));
		waitFor("photo detail", () -> textOf(photo, R.id.tv_photo_review).length() > 0);
		click(photo.getWindow().getDecorView(), R.id.tv_photo_review);
		comment(started(ReviewActivity.class));
		photo.finish();
		c.restart().resume();
		// The grid reloads on resume, so the comment count comes from the server.
		waitFor("grid reloaded", () -> page.gridAdapter.events.get(0).getCommentcount() == 1);
		click(root, R.id.ib_list);
		// The list layout shows the same reloaded count in its review label.
		assertEquals(string(R.string.review_review) + "(1)",
				((TextView) page.listViewLayout.getChildAt(0).findViewById(R.id.tv_photo_review)).getText().toString());
	}

	@Test
	public void myPageOpensListsSettingsAndAddFriend() throws Exception {
		fixture();
		logIn(starEmail);
		MainActivity.currentTab = 4;
		MainActivity main = launch(MainActivity.class);
		final PersonPageView page = ((PersonalFragment) field(main, "fifthFragment")).personalView;
		waitFor("my info", () -> page.userInfo != null && starName.equals(page.titleView.getText().toString()));
		View root = main.getWindow().getDecorView();
		click(root, R.id.ll_watch);
		// The follows list opens at index 0 for the star's id, and the fans list at index 1.
		Intent i = started(AttentionsFansActivity.class);
		assertEquals(starId, i.getStringExtra("id"));
		assertEquals(0, i.getIntExtra("index", -1));
		click(root, R.id.ll_fans_head);
		assertEquals(1, started(AttentionsFansActivity.class).getIntExtra("index", -1));
		click(root, R.id.ll_praise);
		assertEquals(starId, started(IPraiseActivity.class).getStringExtra("id"));
		click(root, R.id.title_right_iv);
		started(SettingActivity.class);
		click(root, R.id.title_left_iv);
		started(AddFriendActivity.class);
	}

	// ------------------------------------------------------------------ job 3: another user's page

	@Test
	public void othersPageShowsWorksAndFollowsAndUnfollows() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		// The details screen reads the user it shows from this static field.
		TelreriaApplication.rankUserInfo = serverUser(starId);
		final OthersDetailsActivity a = launch(OthersDetailsActivity.class);
		final PersonPageView page = a.personalView;
		// The fan count of 1 shows that the star's info loaded as well as the works.
		waitFor("info and works", () -> page.gridAdapter.getCount() == 12 && "1".equals(page.fansCountView.getText().toString()));
		pull(page.refreshLayout, true);
		waitFor("second page", () -> page.gridAdapter.getCount() == 13);
		assertEquals(page.attentionsText, textOf(a, R.id.title_right_tv));

		click(a.getWindow().getDecorView(), R.id.title_right_tv);
		waitFor("follow", () -> page.concernedText.equals(textOf(a, R.id.title_right_tv)));
		assertEquals(string(R.string.watch_success), toast());
		// The fan count goes up on the spot, from 1 to 2.
		assertEquals("2", page.fansCountView.getText().toString());
		assertEquals("followed", serverUser(starId).getRelation());

		click(a.getWindow().getDecorView(), R.id.title_right_tv);
		waitFor("unfollow", () -> page.attentionsText.equals(textOf(a, R.id.title_right_tv)));
		assertEquals(string(R.string.unfollow_success), toast());
		assertEquals("1", page.fansCountView.getText().toString());
		// Unfollowing restores the fixture: the star has one fan and no relation to this viewer.
		assertEquals("none", serverUser(starId).getRelation());
	}

	// ------------------------------------------------------------------ job 4: followers, fans, a tag's fans

	@Test
	public void followersFansAndTagFansListsSwitchReloadOpenAndFollow() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionsFansActivity.class);
		// Index 1 opens the star's fans.
		intent.putExtra("id", starId).putExtra("index", 1);
		final AttentionsFansActivity a = launch(AttentionsFansActivity.class, intent);
		waitFor("star's fans", () -> a.userAdapter.getCount() == 1);
		assertEquals(fanName, a.userAdapter.users.get(0).getNickname());
		View fanRow = row(a.userAdapter, 0);
		// The viewer is new and follows nobody, so the fan's row offers a follow.
		assertEquals(View.VISIBLE, fanRow.findViewById(R.id.btn_praise_follow).getVisibility());
		assertTrue(fanRow.findViewById(R.id.btn_praise_follow).performClick());
		waitFor("followed the fan", () -> "followed".equals(serverUser(fanId).getRelation()));
		waitFor("the row keeps the follow", () -> row(a.userAdapter, 0).findViewById(R.id.btn_praise_follow).getVisibility() == View.INVISIBLE);

		pull(a.refreshList, false);
		// After the reload, the adapter shares the activity's users list, which still holds the
		// one fan.
		waitFor("reloaded", () -> a.users.size() == 1 && a.userAdapter.users == a.users);
		pull(a.refreshList, true);
		// The only fan fits on page one, so asking for more ends the refresh with the page still
		// at 1.
		waitFor("no second page", () -> a.page == 1 && !a.refreshList.isRefreshing());
		assertEquals(1, a.userAdapter.getCount());

		ListView list = a.refreshList.getRefreshableView();
		// List position 1 opens the fan, the adapter's only user.
		list.performItemClick(null, 1, 1);
		started(OthersDetailsActivity.class);
		assertEquals(fanId, TelreriaApplication.rankUserInfo.getId());

		// The star follows nobody: the followers tab shows its placeholder.
		a.findViewById(R.id.rb_attentions).performClick();
		waitFor("followers tab", () -> a.firstTextView.getVisibility() == View.VISIBLE);
		assertEquals(string(R.string.attenrionsfans_attenrions_text1), a.firstTextView.getText().toString());
		a.findViewById(R.id.rb_mine).performClick();
		waitFor("fans tab again", () -> a.refreshList.getVisibility() == View.VISIBLE && a.userAdapter.getCount() == 1);

		// Fetches the tag's id straight from the server, since the tag-fans list is opened by id.
		JSONObject info = new JSONObject(HttpUtils.post(API, ApiService.getInstance().getTagInfo(tag)).strResult);
		intent = new Intent(RuntimeEnvironment.getApplication(), AttentionsFansActivity.class);
		// Index 3 with a title opens a tag's fans. The title replaces the tab group, which is
		// hidden.
		intent.putExtra("id", info.getString("id")).putExtra("index", 3).putExtra("title", tag);
		final AttentionsFansActivity t = launch(AttentionsFansActivity.class, intent);
		waitFor("tag fans", () -> t.userAdapter.getCount() == 1);
		assertEquals(fanName, t.userAdapter.users.get(0).getNickname());
		assertEquals(tag, textOf(t, R.id.tv_title_name));
		assertEquals(View.GONE, t.findViewById(R.id.radio_group_info).getVisibility());
	}

	// ------------------------------------------------------------------ job 5: add friend

	@Test
	public void addFriendSearchesByNicknameOpensUserInvitesAndOpensContacts() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		final AddFriendActivity a = launch(AddFriendActivity.class);
		View root = a.getWindow().getDecorView();
		((TextView) a.findViewById(R.id.et)).setText(starName);
		click(root, R.id.btn_search);
		waitFor("search result", () -> a.adapter.getCount() == 1 && a.listView.getVisibility() == View.VISIBLE);
		// Results replace the invite rows while a search has matches.
		assertEquals(View.GONE, a.addLayout.getVisibility());
		a.listView.performItemClick(null, 0, 0);
		started(OthersDetailsActivity.class);
		assertEquals(starId, TelreriaApplication.rankUserInfo.getId());

		((TextView) a.findViewById(R.id.et)).setText(unique("nobody"));
		click(root, R.id.btn_search);
		// Until its answer reaches the main thread, the next search leaves the shown list as it is.
		for (int i = 0; i < 2000 && !a.handler.hasMessages(0); i++) {
			Thread.sleep(10);
		}
		assertEquals(1, a.listView.getAdapter().getCount());
		waitFor("no result", () -> a.noDataText.getVisibility() == View.VISIBLE);

		click(root, R.id.rl_addfriend_weibo);
		// Runs the posted work that starts the share screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent wx = started(cc.telreria.cosplay.android.wxapi.WXEntryActivity.class);
		assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0));
		click(root, R.id.rl_addfriend_phone);
		started(PhoneActivity.class);
	}

	// ------------------------------------------------------------------ job 7: people you may be interested in

	@Test
	public void interestedPeopleListedAndOpened() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		final InterestedPeopleActivity a = launch(InterestedPeopleActivity.class);
		waitFor("recommended users", () -> a.adapter.getCount() > 0);
		UserInfo first = a.adapter.users.get(0);
		assertEquals(first.getNickname(), ((TextView) row(a.adapter, 0).findViewById(R.id.tv_praise_name)).getText().toString());
		ListView list = field(a, "listView");
		// List position 1 opens the first suggested user, whose record becomes rankUserInfo.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		started(OthersDetailsActivity.class);
		assertEquals(first.getId(), TelreriaApplication.rankUserInfo.getId());
		// The suggestions do not include a user the viewer already follows.
		assertFalse(first.getRelation().equals("followed"));
	}
}
