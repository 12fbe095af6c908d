package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.API;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.nextStarted;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.telreria.cosplay.android.adapter.PhotosAdapter;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.api.ExploreManager;
import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.api.UserManagers;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.base.EventListController;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.upload.QiniuUploader;
import cc.telreria.cosplay.android.upload.UploadCallback;
import cc.telreria.cosplay.android.upload.UploadError;
import cc.telreria.cosplay.android.upload.UploadResult;
import cc.telreria.cosplay.android.upload.UploadToken;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 9, the home and explore screens: square, the two timelines, rows, the hot wall and the latest grid. */
@RunWith(AppTestRunner.class)
public class HomePhotoJobsTest {

	/** A poster with 11 photos, all tagged {@link #tag}; the newest has two pictures. Made once. */
	static String posterId, posterName, tag;
	static List<String> postIds = new ArrayList<>();

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	// ------------------------------------------------------------------ data set-up through the app's request code

	static void fixture() throws Exception {
		if (posterId != null) {
			return;
		}
		posterName = unique("poster");
		tag = unique("tag");
		signedInUser(posterName);
		for (int i = 1; i <= 11; i++) {
			postIds.add(post("caption " + i, tag, i == 11 ? 2 : 1));
		}
		posterId = myId();
	}

	/** A post through TagManager.uploadPhotos (addpic) and the upload package with each token; returns its id. */
	static String post(String content, String tagName, int pictures) throws Exception {
		String tags = "[{\"name\":\"" + tagName + "\",\"dur\":\"0\",\"x\":500,\"y\":400}]";
		@SuppressWarnings("unchecked")
		List<ContentValues> tokens = (List<ContentValues>) TagManager.getInstance().uploadPhotos(pictures, content, tags).obj;
		File png = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		String id = null;
		for (ContentValues token : tokens) {
			UploadToken t = new UploadToken();
			t.setToken(token.getAsString("token"));
			final String[] answer = new String[1];
			final CountDownLatch done = new CountDownLatch(1);
			QiniuUploader.upload(RuntimeEnvironment.getApplication(), t, QiniuUploader.DEFAULT_KEY, Uri.fromFile(png), null,
					new UploadCallback() {
						@Override
						public void onSuccess(UploadResult result) {
							answer[0] = result.getResponse();
							done.countDown();
						}

						@Override
						public void onFailure(UploadError error) {
							done.countDown();
						}
					});
			assertTrue(done.await(20, TimeUnit.SECONDS));
			id = new JSONObject(answer[0]).getString("shareid");
		}
		return id;
	}

	/** The signed-in user's id, as the server's userinfo answers it. */
	static String myId() {
		return ((UserInfo) UserManagers.getInstance().getUserInfo("").obj).getId();
	}

	static void call(String request) {
		assertEquals(0, HttpUtils.post(API, request).errorCode);
	}

	/** The photos of a user as the app parses them (userpic). */
	@SuppressWarnings("unchecked")
	static ArrayList<Events> photosOf(String userId) throws Exception {
		return (ArrayList<Events>) ExploreManager.getInstance().fetchTagEvents(ApiService.getInstance().getUserPics(userId, "0")).obj;
	}

	// ------------------------------------------------------------------ small screen helpers

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Class<?> c = owner.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) {
					throw e;
				}
			}
		}
	}

	/** What a finger does on a pull-to-refresh view: pull (the pull event), release, and the view calls its listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(PullToRefreshBase view, boolean up) throws Exception {
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(view, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		state.setAccessible(true);
		state.invoke(view, PullToRefreshBase.State.PULL_TO_REFRESH, new boolean[0]);
		state.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
		Object one = field(view, "mOnRefreshListener"), two = field(view, "mOnRefreshListener2");
		if (one != null) {
			((PullToRefreshBase.OnRefreshListener) one).onRefresh(view);
		} else if (up) {
			((PullToRefreshBase.OnRefreshListener2) two).onPullUpToRefresh(view);
		} else {
			((PullToRefreshBase.OnRefreshListener2) two).onPullDownToRefresh(view);
		}
	}

	/** The "last updated" line of a pull-to-refresh view's header. */
	static String lastUpdatedLabel(PullToRefreshBase<?> view) throws Exception {
		Object header = field(view, "mHeaderLayout");
		return ((TextView) field(header, "mSubHeaderText")).getText().toString();
	}

	static View row(android.widget.BaseAdapter adapter, int position) {
		return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
	}

	static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/** The latest toast, once the main looper has shown what was posted to it. */
	static String toast() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Class<?> screen) {
		Intent intent = nextStarted();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static TextView firstText(View root, int... ids) {
		for (int id : ids) {
			TextView t = findFirst(root, id);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static TextView findFirst(View v, int id) {
		if (v.getId() == id) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findFirst(((ViewGroup) v).getChildAt(i), id);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static MainActivity main() {
		MainActivity.currentTab = 0;
		return launch(MainActivity.class);
	}

	static EventListController homePage(MainActivity main, String which) throws Exception {
		return field(field(main, "homeFragment"), which);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void homeSquareTilesAndHotTagsOpenTagPages() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		MainActivity main = main();
		final HomeSquareController square = field(field(main, "homeFragment"), "squarePage");
		waitFor("square tiles and hot tags", () -> square.squareValues.size() > 0 && square.tagAdapter != null);
		@SuppressWarnings("unchecked")
		ArrayList<ContentValues> served = (ArrayList<ContentValues>) ExploreManager.getInstance().fetchSquarePics().obj;

		click(main.getWindow().getDecorView(), R.id.iv_home_fquare_one);
		assertEquals(served.get(0).getAsString("name"), started(TagDetailActivity.class).getStringExtra("name"));

		View cloud = main.findViewById(R.id.ll_hot_tag);
		View firstTag = ((ViewGroup) cloud).getChildAt(0);
		assertTrue(firstTag.performClick());
		assertEquals(screenTextOf(firstTag).trim(), started(TagDetailActivity.class).getStringExtra("name"));

		click(main.getWindow().getDecorView(), R.id.tv_may_interested);
		started(InterestedPeopleActivity.class);
	}

	private static String screenTextOf(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(screenTextOf(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	@Test
	public void followedPeopleTimelinePagesByLastId() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		call(ApiService.getInstance().follow(posterId));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.tv_home_user);
		final EventListController page = homePage(main, "userPage");
		waitFor("first page", () -> page.adapter.getCount() == 5);
		assertEquals("caption 11", page.adapter.events.get(0).getContent());
		assertEquals(posterName, ((TextView) row(page.adapter, 0).findViewById(R.id.tv_photo_name)).getText().toString());

		pull(page.refreshListView, true);
		waitFor("second page", () -> page.adapter.getCount() == 10);
		assertEquals("caption 6", page.adapter.events.get(5).getContent());
		pull(page.refreshListView, false);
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
		waitFor("last page", () -> page.adapter.getCount() == 11);
		assertEquals("caption 1", page.adapter.events.get(10).getContent());
	}

	@Test
	public void timelineRowLikesAndOpensItsScreens() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		call(ApiService.getInstance().follow(posterId));
		MainActivity.currentTab = 0;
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
		assertEquals(label + "(" + (likes + 1) + ")", praise.getText().toString());
		assertTrue(event.getIsVotecount());
		waitFor("server like", () -> EventParser.fetchFlag(event.getId()));
		click(row, R.id.iv_photo_praise);
		assertEquals(label + "(" + likes + ")", praise.getText().toString());
		waitFor("server unlike", () -> !EventParser.fetchFlag(event.getId()));

		click(row, R.id.iv_photo_review);
		Intent review = started(ReviewActivity.class);
		assertEquals(event.getId(), review.getStringExtra("id"));
		assertEquals("image", review.getStringExtra("from"));
		// a comment posted there shows in the row's count on coming back
		int comments = event.getCommentcount();
		screen.pause().stop();
		final ReviewActivity reviews = (ReviewActivity) AppDriver.follow(review);
		waitFor("comments", () -> !reviews.dialog.isShowing());
		reviews.etReview.setText("nice");
		click(reviews.getWindow().getDecorView(), R.id.btn_review_send);
		waitFor("posted", () -> !reviews.dialog.isShowing());
		reviews.finish();
		screen.restart().resume();
		assertEquals(main.getString(R.string.review_review) + "(" + (comments + 1) + ")",
				((TextView) row(adapter, 0).findViewById(R.id.tv_photo_review)).getText().toString());
		screen.pause().stop();
		click(row, R.id.tv_photo_praise);
		assertEquals(event.getId(), started(PraiseActivity.class).getStringExtra("id"));
		click(row, R.id.iv_photo_avate_out);
		started(OthersDetailsActivity.class);
		assertEquals(posterId, TelreriaApplication.rankUserInfo.getId());
		click(row, R.id.iv_photo_count);
		assertEquals(2, ((ArrayList<?>) started(GroupActivity.class).getSerializableExtra("pics")).size());

		ViewGroup labels = (ViewGroup) row.findViewById(R.id.rl_photo_addtag);
		TextView label1 = firstText(labels, R.id.tv_value_right, R.id.tv_value);
		assertEquals(tag, label1.getText().toString());
		assertTrue(label1.performClick());
		assertEquals(tag, started(TagDetailActivity.class).getStringExtra("name"));
		assertTrue(labels.performClick());
		assertEquals(0, labels.getChildCount());
		assertTrue(labels.performClick());
		assertEquals(tag, firstText(labels, R.id.tv_value_right, R.id.tv_value).getText().toString());
	}

	@Test
	public void exploreHotWallAndLatestGrid() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		MainActivity main = main();
		click(main.getWindow().getDecorView(), R.id.ll_main_two);
		waitFor("hot fragment", () -> main.findViewById(R.id.tv_up_date) != null);
		Object hot = field(field(field(main, "secondFragment"), "hotFragment"), "hotController");
		Object latest = field(field(field(main, "secondFragment"), "hotFragment"), "updateController");
		final cc.telreria.cosplay.android.adapter.EventsAdapter wall = field(hot, "adapter");
		final cc.telreria.cosplay.android.adapter.EventListAdapter grid = field(latest, "adapter");
		waitFor("hot wall and latest grid", () -> wall.getCount() > 0 && grid.getCount() == 10);

		PullToRefreshBase<?> wallView = field(hot, "gridView");
		((AdapterView<?>) wallView.getRefreshableView()).performItemClick(null, 0, 0);
		started(PhotoActivity.class);
		assertTrue(PhotoActivity.events == wall.events.get(0));

		View tabs = ((android.support.v4.app.Fragment) field(field(main, "secondFragment"), "hotFragment")).getView();
		click(tabs, R.id.ll_two);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.view_two).getVisibility());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.view_one).getVisibility());
		pull((PullToRefreshBase<?>) field(latest, "gridView"), true);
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
		waitFor("saved times", () -> prefs.getLastTime("HomeWatchUser").length() > 0);

		pull(page.refreshListView, false);
		assertEquals(TelreriaApplication.last_updated + prefs.getLastTime("HomeWatchUser"), lastUpdatedLabel(page.refreshListView));
		PullToRefreshBase<?> wallView = field(hot, "gridView");
		pull(wallView, false);
		String label = lastUpdatedLabel(wallView);
		assertTrue(label, label.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		waitFor("reloads end", () -> !page.refreshListView.isRefreshing() && !wallView.isRefreshing());
	}
}
