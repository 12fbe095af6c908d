/*
 * Exercises the explore tab, search, the week and month ranking, a tag's page, a work's picture
 * set and its tag labels against the running server, driving real activities under Robolectric.
 * Each test first creates its own users, posts and votes through AppDriver with unique names, so
 * tests do not see each other's data. It then launches a screen and polls with waitFor until the
 * background loads land before asserting on views and on the fields the fragments and activities
 * expose. Helpers walk the view tree to tell apart fragments that share one container, and read
 * the ranking adapter's rows so that duplicates across pages fail at once.
 */
package cc.telreria.cosplay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.ViewListPagerAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Rank;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: explore tab, search, ranking, tag page, picture set and tag labels, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ExploreTagJobsTest {

	/**
	 * Started once for the whole class; every request the tests and the app make goes to it.
	 */
	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	private static ListView searchPage(SearchActivity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The adapter keeps its page views in a list: index 0 is the user results and 1 the tag
		// results, the order the search test relies on.
		return (ListView) ((ViewListPagerAdapter) pager.getAdapter()).views.get(page);
	}

	/** Whether a view with this id is on screen (the fragments sharing one container are told apart by their views). */
	private static boolean shown(View root, int id) {
		// Depth-first search; a match needs both the id and isShown, which is false when the view
		// or any ancestor is not visible, so a fragment hidden behind another does not count.
		if (root.getId() == id && root.isShown()) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shown(((ViewGroup) root).getChildAt(i), id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The user ids of the shown ranking rows, failing on a repeated one. */
	private static Set<String> rows(TopExploreFragment top) {
		Set<String> ids = new HashSet<String>();
		// HashSet.add returns false for an id already present, which fails the assert and names
		// that row's nickname; the set's size is then the number of distinct rows.
		for (Rank rank : top.adapter.ranking.getRanks()) {
			assertTrue("repeated row " + rank.getUserInfo().getNickname(), ids.add(rank.getUserInfo().getId()));
		}
		return ids;
	}

	private static MainActivity explore() {
		// Resets static tab choices a previous test may have left, so MainActivity opens on its
		// first tab and the explore screen on the page that holds tv_hot.
		MainActivity.currentTab = 0;
		ExploreFragment.selectedTab = 1;
		MainActivity main = AppDriver.launch(MainActivity.class);
		main.findViewById(R.id.ll_main_two).performClick();
		// Checked through the decor view because the tab's fragment is attached only after the
		// click, so no view reference exists beforehand.
		AppDriver.waitFor("explore tab", () -> shown(main.getWindow().getDecorView(), R.id.tv_hot));
		return main;
	}

	private static TopExploreFragment ranking(MainActivity main) {
		((RadioButton) main.findViewById(R.id.rb_label)).setChecked(true);
		AppDriver.waitFor("ranking page", () -> shown(main.getWindow().getDecorView(), R.id.tv_week));
		// Read from the content container only after tv_week shows, so the fragment found is the
		// ranking one and not the page it replaced.
		return (TopExploreFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Job 1: the explore tab's three pages and its search button. */
	@Test
	public void exploreTabSwitchesPagesAndOpensSearch() throws Exception {
		AppDriver.signedInUser(AppDriver.unique("expl"));
		MainActivity main = explore();
		View screen = main.getWindow().getDecorView();
		ranking(main);
		// Each switch is checked both ways: the new page's marker view appears and the previous
		// page's marker is no longer shown.
		assertFalse(shown(screen, R.id.tv_hot));
		((RadioButton) main.findViewById(R.id.rb_ranking)).setChecked(true);
		AppDriver.waitFor("nearby page", () -> shown(screen, R.id.pull_refresh_grid_view));
		assertFalse(shown(screen, R.id.tv_week));
		((RadioButton) main.findViewById(R.id.rb_events)).setChecked(true);
		AppDriver.waitFor("hot page", () -> shown(screen, R.id.tv_hot));
		assertFalse(shown(screen, R.id.pull_refresh_grid_view));
		main.findViewById(R.id.ib_search_tag).performClick();
		// The search button only starts an intent; its target class is compared without following
		// it.
		assertEquals(SearchActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/**
	 * Job 3: the week ranking in pages, your own place in the footer (its button shown again once you are ranked),
	 * pull down and pull up, each tab's cache without repeated rows, and a row and the footer opening a profile.
	 */
	@Test
	public void rankingPagesRefreshesAndKeepsTabs() throws Exception {
		String me = AppDriver.unique("rank");
		String email = AppDriver.signedInUser(me);
		String tag = AppDriver.unique("rtag");
		String mine = AppDriver.post("mine", tag, 1);
		// Sixteen other users each post a work under the tag and vote for it, giving the week
		// ranking more rows than one page of 15, while the test user's own work has no vote yet.
		for (int i = 0; i < 16; i++) {
			AppDriver.signedInUser(AppDriver.unique("fan" + i));
			AppDriver.call(ApiService.getInstance().vote(AppDriver.post("work " + i, tag, 1)));
		}
		// Signs the first user back in so the footer shows their own place.
		AppDriver.logIn(email);

		MainActivity main = explore();
		TopExploreFragment top = ranking(main);
		AppDriver.waitFor("week ranks", () -> !top.loadDialog.isShowing() && top.adapter.ranking.getRanks().size() == 15);
		ListView list = top.listView;
		View footer = null;
		// Walks the adapter from its last position backward until a row carrying heading_out turns
		// up; that row is the footer with the user's own place, and the loop expects one to exist.
		for (int i = list.getAdapter().getCount() - 1; footer == null; i--) {
			View row = list.getAdapter().getView(i, null, list);
			footer = row.findViewById(R.id.heading_out) != null ? row : null;
		}
		Button place = (Button) footer.findViewById(R.id.ranking);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(me, ((TextView) footer.findViewById(R.id.rankingname)).getText().toString());
		// With no votes yet the user is unranked, so the place button stays hidden.
		assertEquals(View.GONE, place.getVisibility());

		// The listener is built around the fragment and its callbacks are called directly instead
		// of simulating a drag.
		RankingRefreshListener pull = new RankingRefreshListener(top);
		pull.onPullUpToRefresh(top.refreshList);
		// rows also fails on any id repeated across pages; more than 15 distinct rows means the
		// second page was appended.
		AppDriver.waitFor("second page", () -> !top.loadDialog.isShowing() && rows(top).size() > 15);

		// The signed-in user votes for their own work, so after the first page reloads the place
		// button shows and the heart count reads 1.
		AppDriver.call(ApiService.getInstance().vote(mine));
		pull.onPullDownToRefresh(top.refreshList);
		AppDriver.waitFor("first page again", () -> !top.loadDialog.isShowing() && rows(top).size() == 15);
		assertEquals(View.VISIBLE, place.getVisibility());
		assertEquals("1", ((TextView) footer.findViewById(R.id.heartTexts)).getText().toString());

		// Month loads its own list; week comes back from its cache, as shown before, and pages on without repeats.
		View page = top.getView();
		page.findViewById(R.id.tv_month).performClick();
		// A reference comparison: month has loaded once the adapter holds a ranking other than the
		// cached week one.
		AppDriver.waitFor("month ranks", () -> !top.loadDialog.isShowing() && top.adapter.ranking != top.weekRanking);
		page.findViewById(R.id.tv_week).performClick();
		// Week is restored from its cache without a request, so it can be checked at once and
		// still holds exactly the first page of 15.
		assertEquals(15, rows(top).size());
		pull.onPullUpToRefresh(top.refreshList);
		AppDriver.waitFor("second page", () -> !top.loadDialog.isShowing() && rows(top).size() > 15);

		// Position and id 3 stand for the fourth row; its click stores that rank's user in
		// rankUserInfo before starting the profile screen.
		list.performItemClick(null, 3, 3);
		assertEquals(top.adapter.ranking.getRanks().get(3).getUserInfo().getId(), TelreriaApplication.rankUserInfo.getId());
		assertEquals(OthersDetailsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// The footer opens the profile of the signed-in user, so rankUserInfo now carries their
		// own nickname.
		footer.performClick();
		assertEquals(me, TelreriaApplication.rankUserInfo.getNickname());
		assertEquals(OthersDetailsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/**
	 * Job 4: a tag page's header, its works by hottest and latest with pull up and pull down, following and
	 * unfollowing, its fans, and a work opened, liked and come back from reloading the grid.
	 */
	@Test
	public void tagPageHeaderWorksFollowAndReload() throws Exception {
		String me = AppDriver.unique("tagger");
		AppDriver.signedInUser(me);
		String tag = AppDriver.unique("ttag");
		// Thirteen works: the first page shows 12, one pull-up adds the 13th, and the next finds
		// nothing, which the activity marks by setting page to -1.
		for (int i = 0; i < 13; i++) {
			AppDriver.post("work " + i, tag, 1);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("name", tag);
		// Built through an ActivityController rather than AppDriver.launch so the test can pause
		// and resume it around the photo screen later on.
		ActivityController<TagDetailActivity> screen = Robolectric.buildActivity(TagDetailActivity.class, intent).setup();
		TagDetailActivity page = screen.get();
		TextView follow = (TextView) page.findViewById(R.id.title_right_tv);
		AppDriver.waitFor("tag page", () -> !page.loadDialog.isShowing() && page.tagDetails != null);
		assertEquals(tag, ((TextView) page.findViewById(R.id.title_value)).getText().toString());
		assertEquals(AppDriver.string(R.string.watch), follow.getText().toString());
		assertEquals(AppDriver.string(R.string.app_in_the_works) + "13" + AppDriver.string(R.string.app_pieces),
				((TextView) page.findViewById(R.id.tv_works)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fl).getVisibility());
		assertEquals("粉丝(0)", ((TextView) page.findViewById(R.id.tv_fs)).getText().toString());
		// The first page holds 12 of the 13 works.
		assertEquals(12, page.adapter.getCount());

		TagDetailRefreshListener pull = new TagDetailRefreshListener(page);
		pull.onPullUpToRefresh(page.refreshView);
		AppDriver.waitFor("second page", () -> page.adapter.getCount() == 13);
		pull.onPullUpToRefresh(page.refreshView);
		AppDriver.waitFor("end of works", () -> page.page == -1);
		pull.onPullDownToRefresh(page.refreshView);
		// Pull-down reloads only the first page, back to 12.
		AppDriver.waitFor("first page again", () -> page.adapter.getCount() == 12);
		((RadioButton) page.findViewById(R.id.rb_up_data)).setChecked(true);
		AppDriver.waitFor("latest works", () -> !page.loadDialog.isShowing());
		// The first work in latest order is kept to compare with the liked work at the end.
		String newest = page.adapter.events.get(0).getId();
		((RadioButton) page.findViewById(R.id.rb_hottest)).setChecked(true);
		AppDriver.waitFor("hottest works", () -> !page.loadDialog.isShowing());

		follow.performClick();
		// The follow button's text flips between the watch and watch_no strings; each flip is
		// awaited before its toast is checked.
		AppDriver.waitFor("followed", () -> AppDriver.string(R.string.watch_no).equals(follow.getText().toString()));
		assertEquals(AppDriver.string(R.string.watch_success), AppDriver.toast());
		page.findViewById(R.id.ll_fs).performClick();
		Intent fans = AppDriver.nextStarted();
		assertEquals(AttentionsFansActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(page.tagDetails.getId(), fans.getStringExtra("id"));
		assertEquals(3, fans.getIntExtra("index", 0));
		// The fans screen is really opened, to see the signed-in user listed as the tag's fan
		// before unfollowing.
		Activity fansScreen = AppDriver.follow(fans);
		AppDriver.waitFor("tag fans", () -> AppDriver.screenText(fansScreen).contains(me));
		follow.performClick();
		AppDriver.waitFor("unfollowed", () -> AppDriver.string(R.string.watch).equals(follow.getText().toString()));
		assertEquals(AppDriver.string(R.string.unfollow_success), AppDriver.toast());

		page.findViewById(R.id.ll_wz).performClick();
		Intent web = AppDriver.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(page.tagDetails.getUrl(), web.getStringExtra("url"));

		// The oldest work of the first page is opened and liked; back on the tag page the grid reloads, hottest first.
		GridView grid = (GridView) page.findViewById(R.id.grid_view);
		// Position 11 is the last of the 12 works shown in hottest order.
		String liked = page.adapter.events.get(11).getId();
		grid.performItemClick(null, 11, 11);
		Activity photo = AppDriver.follow(AppDriver.nextStarted());
		// The tag page is paused before the like and resumed after it, and that resume reloads the
		// grid, which is what moves the liked work up.
		screen.pause();
		photo.findViewById(R.id.iv_photo_praise).performClick();
		// Waits until the server has stored the like, so the reload sees the new vote.
		AppDriver.waitFor("like stored", () -> EventParser.fetchVoted(liked));
		photo.finish();
		screen.resume();
		// With the only vote among these works, the liked one now comes first in hottest order,
		// while the page still holds 12.
		AppDriver.waitFor("grid reloaded", () -> liked.equals(page.adapter.events.get(0).getId()));
		assertEquals(12, page.adapter.getCount());
		assertTrue(!liked.equals(newest));
	}

	/** A tag page opened without network says so and leaves no loading dialog up. */
	@Test
	public void tagPageOfflineClosesItsDialog() throws Exception {
		AppDriver.signedInUser(AppDriver.unique("offline"));
		String tag = AppDriver.unique("otag");
		AppDriver.post("offline", tag, 1);
		// The network is removed only after the post, so setting up the data is not affected.
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		TagDetailActivity page = AppDriver.launch(TagDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("name", tag));
		AppDriver.waitFor("tag details", () -> page.tagDetails != null);
		assertEquals(AppDriver.string(R.string.msg_net_unavailable), AppDriver.toast());
		assertFalse(page.loadDialog.isShowing());
	}

	/**
	 * Jobs 5 and 6: a work's picture set pages with thumbnails and dots and a tap hides and shows its bars; the tag
	 * labels over a photo in a list row hide and show on a tap.
	 */
	@Test
	public void pictureSetAndTagLabels() throws Exception {
		String me = AppDriver.unique("set");
		AppDriver.signedInUser(me);
		String tag = AppDriver.unique("gtag");
		// One work with three pictures, so the set shows 1/3 with three dots and three thumbnails.
		AppDriver.post("three", tag, 3);
		// Fetched with the tag-page query and put in PhotoActivity's static events field before
		// that screen is launched.
		PhotoActivity.events = (cc.telreria.cosplay.android.entity.Events) ((List<?>) ExploreManager.getInstance()
				.queryTagPage(tag, 0, 0, false).obj).get(0);
		Activity photo = AppDriver.launch(PhotoActivity.class);
		photo.findViewById(R.id.iv_photo_count).performClick();
		GroupActivity set = (GroupActivity) AppDriver.follow(AppDriver.nextStarted());
		TextView count = (TextView) set.findViewById(R.id.count);
		ViewGroup dots = (ViewGroup) set.findViewById(R.id.ll), thumbs = (ViewGroup) set.findViewById(R.id.groupdowns);
		assertEquals("1/3", count.getText().toString());
		assertEquals(3, dots.getChildCount());
		assertEquals(3, thumbs.getChildCount());
		thumbs.getChildAt(2).performClick();
		AppDriver.waitFor("third picture", () -> "3/3".equals(count.getText().toString()));
		// The current picture's dot is disabled and the others enabled, so after jumping to the
		// third picture dot 2 is off and dot 0 on.
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertEquals(2, set.viewPager.getCurrentItem());

		// A tap on the picture hides the bars, the next shows them again.
		View bar = set.findViewById(R.id.groupup);
		PhotoView picture = null;
		// The pager's children are not all PhotoViews, so the loop takes the first one that is and
		// expects one to exist.
		for (int i = 0; picture == null; i++) {
			View child = set.viewPager.getChildAt(i);
			picture = child instanceof PhotoView ? (PhotoView) child : null;
		}
		// The tap listener is called directly with the centre point; each tap toggles the bar
		// between INVISIBLE and VISIBLE.
		picture.getOnPhotoTapListener().onPhotoTap(picture, 0.5f, 0.5f);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		picture.getOnPhotoTapListener().onPhotoTap(picture, 0.5f, 0.5f);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// The work as a row of its author's page: its tag label hides and shows.
		TelreriaApplication.rankUserInfo = PhotoActivity.events.getUser();
		Activity author = AppDriver.launch(OthersDetailsActivity.class);
		List<View> labels = new java.util.ArrayList<View>();
		// find only collects label layers that already have children, so the wait ends once some
		// row has its labels filled.
		AppDriver.waitFor("work rows", () -> find(author.getWindow().getDecorView(), R.id.rl_photo_addtag, labels));
		ViewGroup layer = (ViewGroup) labels.get(0);
		assertEquals(tag, ((TextView) layer.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
		layer.performClick();
		assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
		layer.performClick();
		assertEquals(View.VISIBLE, layer.getChildAt(0).getVisibility());
	}

	private static boolean find(View root, int id, List<View> found) {
		// Collects matches into found and returns whether anything has been found so far, which
		// lets the same call serve as a waitFor condition.
		if (root.getId() == id && ((ViewGroup) root).getChildCount() > 0) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				find(((ViewGroup) root).getChildAt(i), id, found);
			}
		}
		return !found.isEmpty();
	}

	/** Job 2: users by nickname, tags by name, page switching, clearing, and the empty search's message. */
	@Test
	public void searchUsersAndTags() throws Exception {
		String nick = AppDriver.unique("seek");
		AppDriver.signedInUser(nick);
		String tag = AppDriver.unique("stag");
		AppDriver.post("search me", tag, 1);

		SearchActivity activity = AppDriver.launch(SearchActivity.class);
		EditText et = (EditText) activity.findViewById(R.id.et);
		View clear = activity.findViewById(R.id.iv_delete);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		View userIndicator = activity.findViewById(R.id.view_one), tagIndicator = activity.findViewById(R.id.view_two);

		et.setText(nick);
		// Any text in the field makes the clear icon visible.
		assertEquals(View.VISIBLE, clear.getVisibility());
		activity.findViewById(R.id.btn_search).performClick();
		ListView users = searchPage(activity, 0);
		// The unique nickname matches exactly one user.
		AppDriver.waitFor("users found", () -> users.getAdapter().getCount() == 1);
		users.performItemClick(null, 0, 0);
		assertEquals(nick, TelreriaApplication.rankUserInfo.getNickname());
		assertEquals(OthersDetailsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// A search that finds nobody says so and leaves the shown users as they are.
		et.setText(AppDriver.unique("nobody"));
		activity.findViewById(R.id.btn_search).performClick();
		AppDriver.waitFor("no user toast", () -> AppDriver.string(R.string.app_no_data).equals(AppDriver.toast()));
		// A search with no results shows the no-data toast but leaves the earlier user list in
		// place.
		assertEquals(1, users.getAdapter().getCount());

		// The tag page, by the title, and by a swipe: the indicator follows the page.
		activity.findViewById(R.id.ll_two).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, tagIndicator.getVisibility());
		assertEquals(View.INVISIBLE, userIndicator.getVisibility());
		// Setting the pager directly also moves the indicator, so it follows swipes and not only
		// title clicks.
		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, userIndicator.getVisibility());
		pager.setCurrentItem(1);
		et.setText(tag);
		activity.findViewById(R.id.btn_search).performClick();
		ListView tags = searchPage(activity, 1);
		AppDriver.waitFor("tags found", () -> tags.getAdapter().getCount() == 1);
		tags.performItemClick(null, 0, 0);
		Intent open = AppDriver.nextStarted();
		assertEquals(TagDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(tag, open.getStringExtra("name"));

		// Clearing the text hides the clear icon; a search that finds nothing says so.
		clear.performClick();
		assertEquals("", et.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		// Toasts are reset so the earlier no-data toast cannot satisfy the next wait on its own.
		ShadowToast.reset();
		et.setText(AppDriver.unique("nothing"));
		activity.findViewById(R.id.btn_search).performClick();
		AppDriver.waitFor("no-data toast", () -> AppDriver.string(R.string.app_no_data).equals(AppDriver.toast()));
		// The tag list keeps its one earlier result after the empty search.
		assertEquals(1, tags.getAdapter().getCount());
	}
}
