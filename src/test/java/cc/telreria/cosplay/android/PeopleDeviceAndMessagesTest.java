/*
 * Robolectric tests that drive the contacts screen, the nearby-people grid and the messages tab
 * against a test server that is started once for the class. Each test signs up fresh users with
 * unique names through AppDriver, sets up server or device state, then launches an activity and
 * polls with waitFor until its background loads land. Private fields are reached by reflection
 * through field(). Contacts answers the app's contact queries from a fixed row list and records
 * every cursor it hands out.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.call;
import static cc.telreria.cosplay.android.AppDriver.click;
import static cc.telreria.cosplay.android.AppDriver.field;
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
import static cc.telreria.cosplay.android.AppDriver.toast;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.NearPeople;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 12: phone contacts, nearby people and the messages tab. */
@RunWith(AppTestRunner.class)
public class PeopleDeviceAndMessagesTest {

	@BeforeClass
	public static void server() {
		// One server serves every test in the class, so the tests keep their users apart by giving
		// them unique names.
		AppDriver.startServer();
	}

	@Before
	public void texts() {
		// Built before each test only for its side effects. The distance checks below compare
		// against its LESS_THAN, APP_METER and APP_KM values.
		new AppContact(RuntimeEnvironment.getApplication());
	}

	// ------------------------------------------------------------------ job 6: phone contacts

	/** The phone's contacts as its provider answers the app's queries: {name, number, sort key}. */
	public static class Contacts extends ContentProvider {
		/**
		 * The list index of a row doubles as its id, both in the selection-args lookup and in any
		 * column that query does not map by name. Numbers come from the list size at the time of
		 * adding: Ada is added at size 1 and gets "555 1001", and Mia at size 19 gets "555 1019".
		 * The first row starts with a digit and the last has an empty name with a null number, so
		 * the list always holds 26 rows.
		 */
		static final List<String[]> ROWS = new ArrayList<>();
		/**
		 * Every cursor query returns is kept here, so the test can check afterwards that the
		 * screen closed each one.
		 */
		static final List<Cursor> HANDED = new ArrayList<>();
		static {
			ROWS.add(new String[] { "123 Pizza", "555 0100", "123 Pizza" });
			for (String name : "Ada Alan Alma Amy Ann Bea Ben Bo Bob Bud Cal Cat Cy Dan Dee Don Dot Max Mia Mike Mo Zak Zed Zoe"
					.split(" ")) {
				ROWS.add(new String[] { name, "555 " + (1000 + ROWS.size()), name });
			}
			ROWS.add(new String[] { "", null, "" });
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, so its columns are exactly the ones the
			// app asked for, in the app's order.
			MatrixCursor c = new MatrixCursor(projection);
			HANDED.add(c);
			String path = uri.getPath();
			for (int i = 0; i < ROWS.size(); i++) {
				String[] r = ROWS.get(i);
				// && binds tighter than ||, so a row is taken for the full phone list, or for a
				// filter URI whose last segment is a case-insensitive substring of the name, or
				// when the first selection arg equals the row index. For example,
				// "/data/phones/filter/mi" takes Mia and Mike only. A filter path never reads
				// args, and args is read only when it is non-null.
				boolean take = path.equals("/data/phones")
						|| path.startsWith("/data/phones/filter/")
								&& r[0].toLowerCase(Locale.ROOT).contains(uri.getLastPathSegment().toLowerCase(Locale.ROOT))
						|| args != null && args[0].equals(String.valueOf(i));
				if (take) {
					Object[] v = new Object[projection.length];
					for (int j = 0; j < v.length; j++) {
						String col = projection[j];
						// display_name, data1 and sort_key map to the row's three strings. Every
						// other requested column gets the row index i.
						v[j] = col.equals("display_name") ? r[0] : col.equals("data1") ? r[1] : col.equals("sort_key") ? r[2] : i;
					}
					c.addRow(v);
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void touch(View v, int action, char letter) {
		// The index bar is split into 27 equal slots, A to Z and then #, and this touches the
		// centre of the letter's slot at x = 1. For 'M', indexOf is 12, so y = 12.5 × height / 27.
		AppDriver.touch(v, action, 1, ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * v.getHeight() / 27f);
	}

	@Test
	public void contactsSortedJumpByLetterSearchAndInviteBySms() throws Exception {
		// Registering under the contacts authority makes the screen's contact queries reach
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		final PhoneActivity a = launch(PhoneActivity.class);
		// The load is asynchronous, so the test waits until all 26 rows, including the empty one,
		// are in the adapter.
		waitFor("contacts", () -> a.adapter.getCount() == Contacts.ROWS.size());
		// "123 Pizza" does not start with a letter, so it sorts under '#' at the top. Ada then
		// opens the A group, and Alan, the next row, is not a group head.
		assertEquals('#', a.contacts.get(0).getSortKey());
		assertEquals("Ada", a.contacts.get(1).getName());
		assertEquals("5551001", a.contacts.get(1).getNumber());
		assertTrue(a.contacts.get(1).isHead());
		assertFalse(a.contacts.get(2).isHead());

		touch(a.indexBar, MotionEvent.ACTION_DOWN, 'M');
		assertEquals(View.VISIBLE, a.overlayText.getVisibility());
		assertEquals("M", a.overlayText.getText().toString());
		// In sorted order, index 0 is the '#' row and 1 to 17 are Ada through Dot, so Max, the
		// first M, is at 18.
		waitFor("jump to M", () -> a.listView.getFirstVisiblePosition() == 18);
		touch(a.indexBar, MotionEvent.ACTION_MOVE, 'E');
		// No name starts with E through L, so touching E lands on the next letter that has
		// contacts, M, and the list stays at 18.
		waitFor("no E: the next letter", () -> a.listView.getFirstVisiblePosition() == 18);
		touch(a.indexBar, MotionEvent.ACTION_UP, 'E');
		assertEquals(View.GONE, a.overlayText.getVisibility());

		View root = a.getWindow().getDecorView();
		TextView search = (TextView) a.findViewById(R.id.et);
		search.setText("nobody");
		click(root, R.id.btn_search);
		waitFor("no match", () -> a.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.listView.getVisibility());
		search.setText("mi");
		// Earlier cursors are dropped first, so the closed-cursor check covers only this search's
		// queries.
		Contacts.HANDED.clear();
		click(root, R.id.btn_search);
		waitFor("matches shown", () -> a.adapter.getCount() == 2 && a.listView.getVisibility() == View.VISIBLE);
		assertTrue(Contacts.HANDED.stream().allMatch(Cursor::isClosed));
		assertEquals(View.GONE, a.emptyView.getVisibility());
		assertEquals("Mia", a.adapter.contacts.get(0).getName());

		// Position 0 of the filtered list is Mia. The SMS goes to her raw number, space included,
		// unlike the digits-only value from getNumber.
		a.listView.performItemClick(null, 0, 0);
		Intent sms = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:555 1019", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);

		// There is no wait before the asserts, so the full list and the index bar come back on the
		// text change itself.
		search.setText("");
		assertEquals(Contacts.ROWS.size(), a.adapter.getCount());
		assertEquals(View.VISIBLE, a.indexBar.getVisibility());
	}

	// ------------------------------------------------------------------ job 8: nearby people

	static String located(String nick, double lat, double lon) throws Exception {
		// updateLocation takes longitude before latitude, the reverse of this helper's parameters.
		// The email is returned so a test can log in as this user later.
		String email = signedInUser(nick);
		call(ApiService.getInstance().updateLocation(lon, lat));
		return email;
	}

	@Test
	public void nearbyReportsMyLocationAndListsPeopleWithDistance() throws Exception {
		// A random point in a sparse area keeps users left on the shared server by other runs out
		// of this search.
		double lat = -40 - Math.random() * 10, lon = -130 - Math.random() * 10;
		String far = unique("far"), close = unique("close");
		// At about 111 km per degree of latitude, 0.027 degrees is roughly 3.0 km, which shows as
		// "3" plus APP_KM. The close user's 0.002 degrees is about 220 m, under 500 m.
		located(far, lat + 0.027, lon);
		String closeEmail = located(close, lat + 0.002, lon);
		String viewer = unique("viewer");
		// The viewer signs in last, so the app runs as the viewer.
		signedInUser(viewer);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The app reads the device location from this last known GPS fix.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		// Set before the activity is built so that it opens on this tab.
		MainActivity.currentTab = 1;
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		main.findViewById(R.id.rb_ranking).performClick();
		final NearbyPeopleFragment f = field(field(main, "secondFragment"), "nearbyFragment");
		// Other users may also be near, so the count is a lower bound. The two test users still
		// come first and second, since they are the closest.
		waitFor("nearby people", () -> f.nearbyAdapter.getCount() >= 2);
		assertEquals(close, f.nearbyAdapter.people.get(0).getUserInfo().getNickname());
		GridView grid = f.gridView.getRefreshableView();
		assertEquals(AppContact.LESS_THAN + "500" + AppContact.APP_METER, distance(f, 0));
		assertEquals(far, f.nearbyAdapter.people.get(1).getUserInfo().getNickname());
		assertEquals("3" + AppContact.APP_KM, distance(f, 1));

		// A reload swaps in a new list, so comparing references tells a finished reload from the
		// old data.
		ArrayList<NearPeople> first = f.nearbyAdapter.people;
		pull(f.gridView, false);
		waitFor("reloaded", () -> f.nearbyAdapter.people != first && f.nearbyAdapter.getCount() >= 2);
		String saved = SetPreferences.getInstance(main).getLastTime("ExplorePeopleNearbyFragment");
		assertFalse(saved.isEmpty());
		pull(f.gridView, false);
		// The second pull's label ends with the time the first reload saved.
		assertTrue(lastUpdatedLabel(f.gridView).endsWith(saved));
		// Runs what is posted to the main thread before the item click.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// Grid position 1 is the far user, whose record is put in rankUserInfo for the details
		// screen.
		grid.performItemClick(null, 1, 1);
		started(OthersDetailsActivity.class);
		assertEquals(far, TelreriaApplication.rankUserInfo.getNickname());
		// Leaving the screen, even during a refresh, stops asking the device for locations.
		pull(f.gridView, false);
		screen.destroy();
		assertFalse(field(f.locationClient, "started"));

		// The app told the server where I am: the close user now finds me nearby.
		logIn(closeEmail);
		@SuppressWarnings("unchecked")
		ArrayList<NearPeople> seen = (ArrayList<NearPeople>) cc.telreria.cosplay.android.api.NearPeopleManager.getInstance()
				.queryNearPeople(lon, lat + 0.002).obj;
		assertEquals(viewer, seen.get(0).getUserInfo().getNickname());
	}

	static String distance(NearbyPeopleFragment f, int i) {
		// Builds the adapter's view for row i and reads its distance text.
		return ((TextView) row(f.nearbyAdapter, i).findViewById(R.id.tv_near_distance)).getText().toString();
	}

	// ------------------------------------------------------------------ jobs 9 and 10: the messages tab

	@Test
	public void messagesTabShowsFriendsActivityPagedAndMyNotificationsMarkedRead() throws Exception {
		// The viewer only signs up here. The stranger and the friend then act while signed in as
		// themselves.
		String viewerEmail = unique("viewer") + "@example.com", viewerId = AppDriver.signUp(unique("viewer"), viewerEmail);
		String friendName = unique("friend"), strangerName = unique("stranger");
		// A stranger follows me and posts a photo.
		signedInUser(strangerName);
		String strangerId = myId();
		call(ApiService.getInstance().follow(viewerId));
		String photo = post("stranger's work", unique("tag"), 1);
		// A friend follows me, then 17 others, then likes the stranger's photo.
		signedInUser(friendName);
		String friendId = myId();
		call(ApiService.getInstance().follow(viewerId));
		// The friend follows the viewer, follows 17 more users and votes once: 19 activity items,
		// which are more than the first page of 15, so a second page adds 4.
		for (int i = 0; i < 17; i++) {
			call(ApiService.getInstance().follow(AppDriver.signUp(unique("other"), unique("o") + "@example.com")));
		}
		call(ApiService.getInstance().vote(photo));
		logIn(viewerEmail);
		// The viewer follows the friend, so the friend's actions show in the viewer's friends'
		// activity.
		call(ApiService.getInstance().follow(friendId));

		MainActivity.currentTab = 3;
		MainActivity main = launch(MainActivity.class);
		// The poll's answer (remind) shows the badge: what UnreadPollThread posts every minute.
		Message poll = TelreriaApplication.myHandler.obtainMessage(1, InfoMineManager.getInstance().getNotificationCount());
		TelreriaApplication.myHandler.sendMessage(poll);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.iconNew.getVisibility());

		InfoFragment info = field(main, "fourthFragment");
		final AttentionsInfoPresenter friends = field(info, "attentionsPresenter");
		final MineInfoPresenter mine = field(info, "minePresenter");
		waitFor("friends' activity", () -> friends.attentionAdapter.getCount() == 15);
		// The newest item, the friend's vote, comes first.
		assertEquals("2", friends.attentionAdapter.attents.get(0).getType());
		pull(friends.refreshList, true);
		waitFor("next page", () -> friends.attentionAdapter.getCount() == 19);
		assertTrue(lastUpdatedLabel(friends.refreshList)
				.endsWith(SetPreferences.getInstance(main).getLastTime("InfoAttentionsFragment")));
		pull(friends.refreshList, false);
		// A reload goes back to the first page of 15.
		waitFor("reload", () -> friends.attentionAdapter.getCount() == 15);
		pull(friends.refreshList, true);
		// Getting 19 again shows that the reload reset the page counter rather than asking for
		// page three.
		waitFor("next page after a reload", () -> friends.attentionAdapter.getCount() == 19);

		View like = row(friends.attentionAdapter, 0);
		// In the like row, the second head opens the liked photo and the first opens the friend's
		// page.
		assertTrue(like.findViewById(R.id.iv_head_two).performClick());
		started(PhotoActivity.class);
		assertEquals(photo, PhotoActivity.events.getId());
		assertTrue(like.findViewById(R.id.iv_head_one).performClick());
		started(OthersDetailsActivity.class);
		assertEquals(friendId, TelreriaApplication.rankUserInfo.getId());

		// A swipe to my notifications loads them, marks them read and clears the badge.
		final ViewPager pager = field(info, "viewPager");
		pager.setCurrentItem(1);
		// The two notifications are the two follows. Loading them marks them read, which the
		// server count of 0 and the hidden badge confirm.
		waitFor("my notifications", () -> mine.mineAdapter.getCount() == 2);
		assertEquals(View.GONE, main.iconNew.getVisibility());
		assertEquals(0, InfoMineManager.getInstance().getNotificationCount());
		assertEquals(strangerId, mine.mineAdapter.notifications.get(1).getUser().getId());

		// Follow back the stranger from its row.
		final View follow = row(mine.mineAdapter, 1).findViewById(R.id.btn_praise_follow);
		// The button shows because the viewer does not yet follow the stranger.
		assertEquals(View.VISIBLE, follow.getVisibility());
		assertTrue(follow.performClick());
		waitFor("followed back", () -> string(R.string.watch_success).equals(toast()));
		// The stranger already follows the viewer, so following back makes the relation "friend".
		assertEquals("friend", serverUser(strangerId).getRelation());
		assertEquals(View.GONE, row(mine.mineAdapter, 1).findViewById(R.id.btn_praise_follow).getVisibility());
		assertTrue(row(mine.mineAdapter, 1).findViewById(R.id.iv_head_two).performClick());
		started(OthersDetailsActivity.class);
		assertEquals(strangerId, TelreriaApplication.rankUserInfo.getId());

		// The tabs follow the pages both ways.
		main.findViewById(R.id.rb_attentions).performClick();
		// The radio buttons move the pager, complementing the swipe above.
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.rb_mine).performClick();
		assertEquals(1, pager.getCurrentItem());
	}
}
