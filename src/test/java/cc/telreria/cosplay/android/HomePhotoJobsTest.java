/*
 * Checks the home screen's square and hot tags, the timelines of followed people and followed
 * tags, a timeline row's buttons, and the explore tab's hot wall and latest grid. A shared fixture
 * signs up one poster with eleven tagged works once per class; each test then signs in a fresh
 * viewer, so follows and likes start empty. Screens are launched under Robolectric, and their
 * controllers and adapters are reached by field name through AppDriver.field. The tests poll with
 * waitFor while the app's requests complete. AppDriver.pull drives paging, with true loading the
 * next page and false reloading the first.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.call;
import static cc.telreria.cosplay.android.AppDriver.click;
import static cc.telreria.cosplay.android.AppDriver.field;
import static cc.telreria.cosplay.android.AppDriver.lastUpdatedLabel;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.myId;
import static cc.telreria.cosplay.android.AppDriver.post;
import static cc.telreria.cosplay.android.AppDriver.pull;
import static cc.telreria.cosplay.android.AppDriver.row;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PhotosAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.EventListController;
import cc.telreria.cosplay.android.entity.Events;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue 9, the home and explore screens: square, the two timelines, rows, the hot wall and the latest grid. */
@RunWith(AppTestRunner.class)
public class HomePhotoJobsTest {

	/** A poster with 11 photos, all tagged {@link #tag}; the newest has two pictures. Made once. */
	static String posterId, posterName, tag;
	/**
	 * Ids of the poster's works in posting order, caption 1 first.
	 */
	static List<String> postIds = new ArrayList<>();

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	// ------------------------------------------------------------------ data set-up through the app's request code

	static void fixture() throws Exception {
		// posterId is set only after every post has gone through, so a non-null value means the
		// whole fixture is already built.
		if (posterId != null) {
			return;
		}
		posterName = unique("poster");
		tag = unique("tag");
		signedInUser(posterName);
		for (int i = 1; i <= 11; i++) {
			// Posted oldest first, so caption 11 is the newest; only that one gets two pictures.
			postIds.add(post("caption " + i, tag, i == 11 ? 2 : 1));
		}
		// Read while still signed in as the poster.
		posterId = myId();
	}

	static MainActivity main() {
		// Resets the static tab so MainActivity opens on home whatever an earlier test left.
		MainActivity.currentTab = 0;
		return launch(MainActivity.class);
	}

	static EventListController homePage(MainActivity main, String which) throws Exception {
		// Reads the named page controller out of MainActivity's home fragment by field name.
		return field(field(main, "homeFragment"), which);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void homeSquareTilesAndHotTagsOpenTagPages() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		post("square", unique("sq"), 1);
		MainActivity main = main();
		final HomeSquareController square = field(field(main, "homeFragment"), "squarePage");
		// The square tiles and the hot tag adapter load separately, and both must be in before
		// clicking.
		waitFor("square tiles and hot tags", () -> square.squareValues.size() > 0 && square.tagAdapter != null);
		@SuppressWarnings("unchecked")
		ArrayList<ContentValues> served = (ArrayList<ContentValues>) ExploreManager.getInstance().fetchSquarePics().obj;

		click(main.getWindow().getDecorView(), R.id.iv_home_fquare_one);
		// Tile one maps to the served entry whose id is 1, and the tag page it opens gets that
		// entry's name.
		ContentValues one = served.stream().filter(v -> v.getAsInteger("id") == 1).findFirst().get();
		assertEquals(one.getAsString("name"), started(TagDetailActivity.class).getStringExtra("name"));

		View cloud = main.findViewById(R.id.ll_hot_tag);
		View firstTag = ((ViewGroup) cloud).getChildAt(0);
		assertTrue(firstTag.performClick());
		// A hot tag opens the tag page named by the tag's own text.
		assertEquals(AppDriver.screenText(firstTag).trim(), started(TagDetailActivity.class).getStringExtra("name"));

		click(main.getWindow().getDecorView(), R.id.tv_may_interested);
		started(InterestedPeopleActivity.class);
	}

	@Test
	public void followedPeopleTimelinePagesByLastId() throws Exception {
		fixture();
		String email = signedInUser(unique("viewer"));
		call(ApiService.getInstance().follow(posterId));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.tv_home_user);
		final EventListController page = homePage(main, "userPage");
		// Five per page: with eleven works the first page holds captions 11 down to 7, newest
		// first.
		waitFor("first page", () -> page.adapter.getCount() == 5);
		assertEquals("caption 11", page.adapter.events.get(0).getContent());
		assertEquals(posterName, ((TextView) row(page.adapter, 0).findViewById(R.id.tv_photo_name)).getText().toString());

		// A load-more refused while signed out is sent again once signed back in.
		SetPreferences.getInstance(main).clearDefaultSP();
		pull(page.refreshListView, true);
		waitFor("refused", () -> AppDriver.string(R.string.app_get_failure).equals(AppDriver.toast()));
		AppDriver.logIn(email);
		pull(page.refreshListView, true);
		// The next page starts after the last id shown, caption 7, so the sixth entry overall is
		// caption 6.
		waitFor("second page", () -> page.adapter.getCount() == 10);
		assertEquals("caption 6", page.adapter.events.get(5).getContent());
		pull(page.refreshListView, false);
		// A pull-down reload keeps only the first page of five.
		waitFor("reload", () -> page.adapter.getCount() == 5);
	}

	@Test
	public void followedTagsTimelinePagesByLastId() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		call(ApiService.getInstance().followTag(tag));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.tv_home_tag);
		final EventListController page = homePage(main, "tagPage");
		waitFor("first page", () -> page.adapter.getCount() == 5);
		assertEquals(tag, page.adapter.events.get(0).getTags().get(0).getName());
		assertTrue(((View) main.findViewById(R.id.view_three)).getVisibility() == View.VISIBLE);

		pull(page.refreshListView, true);
		waitFor("second page", () -> page.adapter.getCount() == 10);
		pull(page.refreshListView, true);
		// Eleven works page as 5, then 10, then 11, and the last one added is the oldest, caption
		// 1.
		waitFor("last page", () -> page.adapter.getCount() == 11);
		assertEquals("caption 1", page.adapter.events.get(10).getContent());
	}

	@Test
	public void timelineRowLikesAndOpensItsScreens() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		call(ApiService.getInstance().follow(posterId));
		MainActivity.currentTab = 0;
		// Built with a controller so the test can stop and restart MainActivity around the review
		// screen.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		click(main.getWindow().getDecorView(), R.id.tv_home_user);
		final EventListController page = homePage(main, "userPage");
		waitFor("first page", () -> page.adapter.getCount() == 5);
		PhotosAdapter adapter = page.adapter;
		final Events event = adapter.events.get(0);
		View row = row(adapter, 0);
		TextView praise = (TextView) row.findViewById(R.id.tv_photo_praise);
		String label = main.getString(R.string.praise);
		int likes = event.getVotecount();

		// like and unlike: the count, the heart and the server's like change together
		click(row, R.id.iv_photo_praise);
		// The row changes at once: the label reads praise(likes + 1) and the event's voted flag is
		// set before the server confirms.
		assertEquals(label + "(" + (likes + 1) + ")", praise.getText().toString());
		assertTrue(event.getIsVotecount());
		waitFor("server like", () -> EventParser.fetchVoted(event.getId()));
		click(row, R.id.iv_photo_praise);
		assertEquals(label + "(" + likes + ")", praise.getText().toString());
		waitFor("server unlike", () -> !EventParser.fetchVoted(event.getId()));

		click(row, R.id.iv_photo_review);
		Intent review = started(ReviewActivity.class);
		assertEquals(event.getId(), review.getStringExtra("id"));
		assertEquals("image", review.getStringExtra("from"));
		// a comment posted there shows in the row's count on coming back
		int comments = event.getCommentcount();
		// MainActivity is stopped while ReviewActivity is in front, so its restart runs the same
		// path as coming back from another screen.
		screen.pause().stop();
		final ReviewActivity reviews = (ReviewActivity) AppDriver.follow(review);
		waitFor("comments", () -> !reviews.dialog.isShowing());
		reviews.etReview.setText("nice");
		click(reviews.getWindow().getDecorView(), R.id.btn_review_send);
		waitFor("posted", () -> !reviews.dialog.isShowing());
		reviews.finish();
		screen.restart().resume();
		// After the restart the row shows one more comment and AppState.commentDelta is 0 again,
		// so the pending change was applied once and then cleared.
		assertEquals(main.getString(R.string.review_review) + "(" + (comments + 1) + ")",
				((TextView) row(adapter, 0).findViewById(R.id.tv_photo_review)).getText().toString());
		assertEquals(0, AppState.commentDelta);
		// Stopped again so the clicks below only start intents, which started then checks.
		screen.pause().stop();
		click(row, R.id.tv_photo_praise);
		assertEquals(event.getId(), started(PraiseActivity.class).getStringExtra("id"));
		click(row, R.id.iv_photo_avate_out);
		started(OthersDetailsActivity.class);
		assertEquals(posterId, TelreriaApplication.rankUserInfo.getId());
		click(row, R.id.iv_photo_count);
		// The newest work has two pictures, so the picture set receives two.
		assertEquals(2, ((ArrayList<?>) started(GroupActivity.class).getSerializableExtra("pics")).size());

		ViewGroup labels = (ViewGroup) row.findViewById(R.id.rl_photo_addtag);
		TextView label1 = ((TextView) labels.findViewById(R.id.tv_value));
		assertEquals(tag, label1.getText().toString());
		assertTrue(label1.performClick());
		assertEquals(tag, started(TagDetailActivity.class).getStringExtra("name"));
		// A tap on the label layer removes its labels and a second tap puts them back, with the
		// tag's name shown again.
		assertTrue(labels.performClick());
		assertEquals(0, labels.getChildCount());
		assertTrue(labels.performClick());
		assertEquals(tag, ((TextView) labels.findViewById(R.id.tv_value)).getText().toString());
	}

	@Test
	public void exploreHotWallAndLatestGrid() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.ll_main_two);
		// tv_up_date exists once the hot fragment's view is in place.
		waitFor("hot fragment", () -> main.findViewById(R.id.tv_up_date) != null);
		Object hot = field(field(field(main, "secondFragment"), "hotFragment"), "hotController");
		Object latest = field(field(field(main, "secondFragment"), "hotFragment"), "updateController");
		final cc.telreria.cosplay.android.adapter.EventsAdapter wall = field(hot, "adapter");
		final cc.telreria.cosplay.android.adapter.EventListAdapter grid = field(latest, "adapter");
		// The latest grid's first page holds 10 works.
		waitFor("hot wall and latest grid", () -> wall.getCount() > 0 && grid.getCount() == 10);

		PullToRefreshBase<?> wallView = field(hot, "gridView");
		((AdapterView<?>) wallView.getRefreshableView()).performItemClick(null, 0, 0);
		started(PhotoActivity.class);
		// An identity check: the tapped event object itself is handed to PhotoActivity's static
		// field.
		assertTrue(PhotoActivity.events == wall.events.get(0));
		assertTrue(AppDriver.reboundCover(wall).startsWith(wall.events.get(0).getPic().get(0).getUrl_large() + "_"));

		View tabs = ((android.support.v4.app.Fragment) field(field(main, "secondFragment"), "hotFragment")).getView();
		// Switching to the latest tab moves the indicator from view_one to view_two.
		click(tabs, R.id.ll_two);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.view_two).getVisibility());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.view_one).getVisibility());
		pull((PullToRefreshBase<?>) field(latest, "gridView"), true);
		// A pull-up appends the next page, taking the count past 10.
		waitFor("next page of the latest grid", () -> grid.getCount() > 10);
		View cell = row(grid, 0);
		click(cell, R.id.iv_zp);
		started(PhotoActivity.class);
		assertEquals(grid.events.get(0).getId(), PhotoActivity.events.getId());
		click(cell, R.id.iv_head);
		started(OthersDetailsActivity.class);
		assertEquals(grid.events.get(0).getUser().getId(), TelreriaApplication.rankUserInfo.getId());
	}

	@Test
	public void pullLabelsShowTheTimeSavedForTheSameView() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.tv_home_user);
		final EventListController page = homePage(main, "userPage");
		click(main.getWindow().getDecorView(), R.id.ll_main_two);
		waitFor("hot fragment", () -> main.findViewById(R.id.tv_up_date) != null);
		Object hot = field(field(field(main, "secondFragment"), "hotFragment"), "hotController");
		final cc.telreria.cosplay.android.adapter.EventsAdapter wall = field(hot, "adapter");
		waitFor("hot wall", () -> wall.getCount() > 0);
		SetPreferences prefs = SetPreferences.getInstance(main);
		// The home timeline and the hot wall save their last refresh time in preferences; the wait
		// ends once the HomeWatchUser key holds one.
		waitFor("saved times", () -> prefs.getLastTime("HomeWatchUser").length() > 0);

		pull(page.refreshListView, false);
		// The label is the last_updated prefix followed by the time saved under that same view's
		// key.
		assertEquals(TelreriaApplication.last_updated + prefs.getLastTime("HomeWatchUser"), lastUpdatedLabel(page.refreshListView));
		PullToRefreshBase<?> wallView = field(hot, "gridView");
		pull(wallView, false);
		String label = lastUpdatedLabel(wallView);
		// The hot wall's label ends in a time of the form year-month-day hour:minute.
		assertTrue(label, label.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Both reloads are allowed to finish before the test ends, so their work does not run into
		// the next test.
		waitFor("reloads end", () -> !page.refreshListView.isRefreshing() && !wallView.isRefreshing());
	}
}
