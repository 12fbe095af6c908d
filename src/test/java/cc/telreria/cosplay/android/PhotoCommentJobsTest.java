/*
 * Drives the photo screens end to end against a running test server: the photo detail screen's
 * likes, counts and links, its share sheet, the comment list, the list of likers and the photos a
 * user liked. Each test signs users in through AppDriver and builds data on the server through the
 * API or CommentLoader. It then launches an activity with Robolectric and polls with waitFor until
 * background loads land, before asserting on views and on server state. Screens read their subject
 * from static fields such as PhotoActivity.events and TelreriaApplication.rankUserInfo, so each
 * test sets them just before launching. The server started once in server() is shared by every
 * test, and users and tags get unique(...) names.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.call;
import static cc.telreria.cosplay.android.AppDriver.click;
import static cc.telreria.cosplay.android.AppDriver.follow;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.myId;
import static cc.telreria.cosplay.android.AppDriver.photosOf;
import static cc.telreria.cosplay.android.AppDriver.post;
import static cc.telreria.cosplay.android.AppDriver.pull;
import static cc.telreria.cosplay.android.AppDriver.row;
import static cc.telreria.cosplay.android.AppDriver.screenText;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.textOf;
import static cc.telreria.cosplay.android.AppDriver.toast;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static cc.telreria.cosplay.android.HomePhotoJobsTest.fixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.CommentLoader;
import cc.telreria.cosplay.android.api.EventParser;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Comment;
import cc.telreria.cosplay.android.entity.Events;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9, the photo screens: photo detail, its share sheet, comments, who liked a photo, the photos a user liked. */
@RunWith(AppTestRunner.class)
public class PhotoCommentJobsTest {

	/**
	 * Starts the shared server once for the whole class; every test below talks to it.
	 */
	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	/**
	 * PhotoActivity reads its photo from the static events field, not from the launch intent, so
	 * the field is set before launch. The wait ends once the like label has text, which the test
	 * takes as the detail having been shown.
	 */
	private static PhotoActivity openPhoto(Events event) {
		PhotoActivity.events = event;
		final PhotoActivity photo = launch(PhotoActivity.class);
		waitFor("photo detail", () -> ((TextView) photo.findViewById(R.id.tv_photo_praise)).getText().length() > 0);
		return photo;
	}

	/**
	 * Reads a post's comments straight from CommentLoader, bypassing any screen, so assertions
	 * check what the server stored. The result's obj is untyped, hence the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Comment> serverComments(String postId) {
		return (ArrayList<Comment>) CommentLoader.getInstance().fetchComments(null, postId, "0").obj;
	}

	@Test
	public void photoDetailShowsThePhotoLikesAndOpensItsScreens() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		// Index 0 of the poster's photos is the one whose caption the test expects to contain
		// "caption 11".
		final Events event = photosOf(HomePhotoJobsTest.posterId).get(0);
		PhotoActivity photo = openPhoto(event);
		String praise = photo.getString(R.string.praise);
		String shown = screenText(photo);
		assertTrue(shown, shown.contains(HomePhotoJobsTest.posterName) && shown.contains("caption 11"));
		// The like and comment labels are formatted as label + "(" + count + ")", so 3 likes gives
		// the praise text followed by "(3)".
		assertEquals(praise + "(" + event.getVotecount() + ")", textOf(photo, R.id.tv_photo_praise));
		assertEquals(photo.getString(R.string.review_review) + "(" + event.getCommentcount() + ")", textOf(photo, R.id.tv_photo_review));
		ViewGroup labels = (ViewGroup) photo.findViewById(R.id.rl_photo_addtag);
		assertEquals(HomePhotoJobsTest.tag, ((TextView) labels.findViewById(R.id.tv_value)).getText().toString());

		// A tap bumps the shown count at once, before the server answers, so the text is checked
		// first and the server state is polled after. The first like must reach the server before
		// the second tap, or the unlike check could race it.
		int likes = event.getVotecount();
		click(photo.getWindow().getDecorView(), R.id.iv_photo_praise);
		assertEquals(praise + "(" + (likes + 1) + ")", textOf(photo, R.id.tv_photo_praise));
		waitFor("server like", () -> EventParser.fetchVoted(event.getId()));
		click(photo.getWindow().getDecorView(), R.id.iv_photo_praise);
		assertTrue(textOf(photo, R.id.tv_photo_praise).endsWith("(" + likes + ")"));
		waitFor("server unlike", () -> !EventParser.fetchVoted(event.getId()));

		// Each started(...) below reads the intent produced by the tap just before it, so every
		// assert must follow its own tap in this order.
		View screen = photo.getWindow().getDecorView();
		click(screen, R.id.iv_photo_review);
		// Both the comment icon and the comment count open ReviewActivity. The icon's intent
		// carries from="image" and the count's intent carries the photo id.
		assertEquals("image", started(ReviewActivity.class).getStringExtra("from"));
		click(screen, R.id.tv_photo_review);
		assertEquals(event.getId(), started(ReviewActivity.class).getStringExtra("id"));
		click(screen, R.id.tv_photo_praise);
		assertEquals(event.getId(), started(PraiseActivity.class).getStringExtra("id"));
		// The title row opens the poster's page by setting the static rankUserInfo rather than an
		// intent extra, so the poster id is checked there.
		click(screen, R.id.rl_photo_title);
		started(OthersDetailsActivity.class);
		assertEquals(HomePhotoJobsTest.posterId, TelreriaApplication.rankUserInfo.getId());
		click(screen, R.id.iv_photo_count);
		// The count icon opens GroupActivity with the post's pictures, and this post has 2.
		assertEquals(2, ((ArrayList<?>) started(GroupActivity.class).getSerializableExtra("pics")).size());
		// Tapping the tag label opens that tag's page. Tapping the tag container toggles its
		// labels: the first tap empties it and the second puts the one tag back.
		assertTrue(((TextView) labels.findViewById(R.id.tv_value)).performClick());
		assertEquals(HomePhotoJobsTest.tag, started(TagDetailActivity.class).getStringExtra("name"));
		assertTrue(labels.performClick());
		assertEquals(0, labels.getChildCount());
		assertTrue(labels.performClick());
		assertEquals(1, labels.getChildCount());
	}

	/** A photo screen opened with no photo says so and closes without starting a load. */
	@Test
	public void photoScreenWithNoPhotoCloses() {
		// With events null, create() alone is enough: the activity toasts and finishes during
		// onCreate. loadDialog is then either never built or not showing.
		PhotoActivity.events = null;
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).create().get();
		assertTrue(photo.isFinishing());
		assertEquals(photo.getString(R.string.app_get_failure), toast());
		assertTrue(photo.loadDialog == null || !photo.loadDialog.isShowing());
	}

	@Test
	public void likeFromAPersonsPhotoList() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		// OthersDetailsActivity shows whoever rankUserInfo names, here the poster as fetched from
		// the server.
		TelreriaApplication.rankUserInfo = AppDriver.serverUser(HomePhotoJobsTest.posterId);
		final OthersDetailsActivity person = launch(OthersDetailsActivity.class);
		final ViewGroup list = (ViewGroup) person.findViewById(R.id.ll_list_view);
		// The grid adapter must have photos before ib_list switches the page to list mode, so the
		// list rows have data.
		waitFor("works", () -> photosShown(person));
		click(person.getWindow().getDecorView(), R.id.ib_list);
		waitFor("list rows", () -> list.getChildCount() > 0);
		// Index 10 of postIds is the newest post, which the list shows at row 0.
		final String newest = HomePhotoJobsTest.postIds.get(10);
		click(list.getChildAt(0), R.id.iv_photo_praise);
		waitFor("server like", () -> EventParser.fetchVoted(newest));
		// a reload from the server shows the photo as liked, so the next tap unlikes it
		final PullToRefreshBase<?> refresh = person.personalView.refreshLayout;
		AppDriver.pull(refresh, false);
		waitFor("list reloaded", () -> !refresh.isRefreshing() && list.getChildCount() > 0);
		// After the reload, the row's like icon carries Boolean.TRUE as its tag. That is the liked
		// flag the next tap reads in order to send an unlike.
		assertEquals(Boolean.TRUE, list.getChildAt(0).findViewById(R.id.iv_photo_praise).getTag());
		click(list.getChildAt(0), R.id.iv_photo_praise);
		waitFor("server unlike", () -> !EventParser.fetchVoted(newest));
	}

	/**
	 * Reads the private personalView.gridAdapter by reflection through AppDriver.field. Any
	 * reflection failure is rethrown as an AssertionError so the check can run inside a waitFor
	 * lambda, which cannot throw checked exceptions.
	 */
	private static boolean photosShown(OthersDetailsActivity person) {
		try {
			return ((android.widget.BaseAdapter) AppDriver.field(AppDriver.field(person, "personalView"), "gridAdapter"))
					.getCount() > 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void shareSheetReportsOthersPhotosAndDeletesYourOwn() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		// Index 1 of the poster's photos belongs to someone other than the viewer, so the sheet
		// hides delete and offers report.
		PhotoActivity photo = openPhoto(photosOf(HomePhotoJobsTest.posterId).get(1));
		click(photo.getWindow().getDecorView(), R.id.iv_photo_share);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, sheet.findViewById(R.id.btn_share_delete).getVisibility());
		assertTrue(sheet.findViewById(R.id.btn_share_report).performClick());
		// The report's answer arrives asynchronously, so the test polls until the toast shows the
		// success text.
		waitFor("the report's answer", () -> "举报成功".equals(toast()));

		// A fresh user posts one photo, which becomes their only photo, so on its sheet report is
		// hidden and delete is offered.
		signedInUser(unique("owner"));
		final String me = myId();
		post("mine", HomePhotoJobsTest.tag, 1);
		photo = openPhoto(photosOf(me).get(0));
		click(photo.getWindow().getDecorView(), R.id.iv_photo_share);
		sheet = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, sheet.findViewById(R.id.btn_share_report).getVisibility());
		assertTrue(sheet.findViewById(R.id.btn_share_delete).performClick());
		// Delete closes the screen at once. The removal on the server is polled afterwards, with
		// photosOf's checked exception rethrown inside the lambda.
		assertTrue(photo.isFinishing());
		waitFor("photo removed on the server", () -> {
			try {
				return photosOf(me).isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void commentsLoadPagePostReplyAndDelete() throws Exception {
		String author = unique("author");
		signedInUser(author);
		String authorId = myId();
		String postId = post("talked about", unique("tag"), 1);
		// Sixteen comments are one more than a page: the screen shows 15 first, and the pull
		// brings in the 16th, c1, the oldest.
		for (int i = 1; i <= 16; i++) {
			CommentLoader.getInstance().postComment(postId, "c" + i);
		}
		signedInUser(unique("viewer"));
		PhotoActivity.events = photosOf(authorId).get(0);
		// The photo screen is built through a controller rather than launch, so it can be paused
		// and stopped now and restarted at the end to check its comment count.
		ActivityController<PhotoActivity> photoScreen = Robolectric.buildActivity(PhotoActivity.class).setup();
		final PhotoActivity photo = photoScreen.get();
		waitFor("photo detail", () -> ((TextView) photo.findViewById(R.id.tv_photo_review)).getText().length() > 0);
		click(photo.getWindow().getDecorView(), R.id.iv_photo_review);
		Intent open = started(ReviewActivity.class);
		photoScreen.pause().stop();
		final ReviewActivity review = (ReviewActivity) follow(open);
		// The first page holds c2..c16 oldest to newest, so c16 sits at index 14. The older page
		// is put in front, which places c1 at index 0.
		waitFor("first page", () -> review.commentAdapter.getCount() == 15);
		assertEquals("c16", review.commentAdapter.comments.get(14).getContent());
		pull(review.listComment, false);
		waitFor("older page", () -> review.commentAdapter.getCount() == 16);
		assertEquals("c1", review.commentAdapter.comments.get(0).getContent());

		View screen = review.getWindow().getDecorView();
		// An empty box is refused with a toast and nothing is posted. Two comments are then sent,
		// making 18 rows, with the viewer's two at indexes 16 and 17.
		review.etReview.setText("");
		click(screen, R.id.btn_review_send);
		assertEquals(review.getString(R.string.app_comments_not_empty), toast());
		send(review, "hello");
		send(review, "later removed");

		// Row 0 is the author's comment, so the popup hides delete. Reply fills the box with an @
		// mention of the author followed by a space.
		tap(review, 0);
		View popup = review.popupWindow.getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.tv_dele).getVisibility());
		click(popup, R.id.tv_reply);
		assertEquals("@" + author + " ", review.etReview.getText().toString());

		// Row 16 is the viewer's own "hello", so delete is shown. After the delete, 17 rows remain
		// and "later removed" moves up to index 16.
		tap(review, 16);
		assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_dele).getVisibility());
		click(popup, R.id.tv_dele);
		waitFor("deleted", () -> review.commentAdapter.getCount() == 17);
		assertEquals(review.getString(R.string.app_del_success), toast());
		assertFalse(contents(serverComments(postId)).contains("hello"));

		// Removing that comment on the server first makes the screen's delete fail: the dialog
		// closes, a failure toast shows and the row stays in the list.
		Comment gone = review.commentAdapter.comments.get(16);
		CommentLoader.getInstance().removeComment(gone.getId());
		tap(review, 16);
		click(popup, R.id.tv_dele);
		waitFor("refused", () -> !review.dialog.isShowing());
		assertEquals(review.getString(R.string.app_get_failure), toast());
		assertEquals(gone, review.commentAdapter.comments.get(16));

		// Restarting the photo screen reloads its detail, so the count reads 17: the 16 seeded
		// comments plus the one of the viewer's two that is left.
		review.finish();
		photoScreen.restart().resume();
		assertEquals(photo.getString(R.string.review_review) + "(17)", textOf(photo, R.id.tv_photo_review));
	}

	/**
	 * Posts words through the send button and waits until exactly one row has been added at the
	 * old end index. The box must be empty after a successful send.
	 */
	private static void send(final ReviewActivity review, String words) {
		final int before = review.commentAdapter.getCount();
		review.etReview.setText(words);
		click(review.getWindow().getDecorView(), R.id.btn_review_send);
		waitFor("posted " + words, () -> review.commentAdapter.getCount() == before + 1);
		assertEquals(words, review.commentAdapter.comments.get(before).getContent());
		assertEquals("", review.etReview.getText().toString());
	}

	/**
	 * Clicks a comment by its data index. ListView positions count header views first, so the
	 * header count is added: index 0 with one header clicks position 1.
	 */
	private static void tap(ReviewActivity review, int index) {
		review.commentListView.performItemClick(null, index + review.commentListView.getHeaderViewsCount(), 0);
	}

	private static List<String> contents(List<Comment> comments) {
		List<String> l = new ArrayList<>();
		for (Comment c : comments) {
			l.add(c.getContent());
		}
		return l;
	}

	@Test
	public void likersArePagedAndOpenTheirPages() throws Exception {
		signedInUser(unique("poster"));
		String postId = post("liked", unique("tag"), 1);
		List<String> likers = new ArrayList<>();
		// Each of 16 fresh users likes the post. Inserting each id at 0 keeps likers newest first,
		// the order the list is expected to show.
		for (int i = 0; i < 16; i++) {
			signedInUser(unique("liker"));
			likers.add(0, myId());
			call(ApiService.getInstance().vote(postId));
		}
		signedInUser(unique("viewer"));
		final PraiseActivity praise = launch(PraiseActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PraiseActivity.class).putExtra("id", postId));
		// adapter stays null until the first load, so it is checked before its count. A full first
		// page holds 15 rows.
		waitFor("first page", () -> praise.adapter != null && praise.adapter.getCount() == 15);
		assertEquals(likers.get(0), praise.adapter.users.get(0).getId());
		assertEquals(praise.adapter.users.get(0).getNickname(), ((TextView) row(praise.adapter, 0).findViewById(R.id.tv_praise_name)).getText().toString());
		// This pull, with true where the comment list passed false, brings in the 16th liker as a
		// second page.
		pull(praise.refreshList, true);
		waitFor("second page", () -> praise.adapter.getCount() == 16);

		// The first row, at its position after any headers, opens that liker's page through
		// rankUserInfo.
		praise.listView.performItemClick(null, praise.listView.getHeaderViewsCount(), 0);
		started(OthersDetailsActivity.class);
		assertEquals(likers.get(0), TelreriaApplication.rankUserInfo.getId());
	}

	@Test
	public void photosAUserLiked() throws Exception {
		fixture();
		signedInUser(unique("viewer"));
		String me = myId();
		// Liking postIds 0 and then 1 makes post 1 the most recent like, and the grid shows it
		// first.
		call(ApiService.getInstance().vote(HomePhotoJobsTest.postIds.get(0)));
		call(ApiService.getInstance().vote(HomePhotoJobsTest.postIds.get(1)));
		final IPraiseActivity liked = launch(IPraiseActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				IPraiseActivity.class).putExtra("id", me).putExtra("value", "My likes"));
		waitFor("liked photos", () -> liked.adapter.getCount() == 2);
		assertEquals(HomePhotoJobsTest.postIds.get(1), ((Events) liked.adapter.getItem(0)).getId());
		assertEquals("My likes", textOf(liked, R.id.title_value));
		// The grid item at position 0 is the first liked photo. It opens PhotoActivity through the
		// static events field.
		liked.pullRefreshGrid.getRefreshableView().performItemClick(null, 0, 0);
		started(PhotoActivity.class);
		assertEquals(HomePhotoJobsTest.postIds.get(1), PhotoActivity.events.getId());

		// A user with no likes gets the empty-state photoView shown and an adapter with no items.
		signedInUser(unique("nolikes"));
		final IPraiseActivity none = launch(IPraiseActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				IPraiseActivity.class).putExtra("id", myId()).putExtra("value", "none"));
		waitFor("empty views", () -> none.photoView.getVisibility() == View.VISIBLE);
		assertEquals(0, none.adapter.getCount());
	}
}
