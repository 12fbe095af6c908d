/*
 * Tests the first steps of publishing: the picture picker CameraActivity, the camera-and-crop
 * round trip, the give-up dialog and the AdjustmentPhotosActivity ordering screen. A
 * ContentProvider over an in-memory SQLite table is registered under the media store authority
 * before each test. picture() writes real JPEG files to external storage and inserts their rows,
 * so the picker's queries find real files. Screens pass photos as lists of ContentValues holding
 * "old" and "new" paths, and results are fed back with receiveResult using the codes the screens
 * expect. CameraActivity picks its back behaviour and result path from the static sourceActivity,
 * so each test sets that field before opening the picker.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.clickItem;
import static cc.telreria.cosplay.android.AppDriver.follow;
import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.layOut;
import static cc.telreria.cosplay.android.AppDriver.press;
import static cc.telreria.cosplay.android.AppDriver.screenText;
import static cc.telreria.cosplay.android.AppDriver.signedInUser;
import static cc.telreria.cosplay.android.AppDriver.started;
import static cc.telreria.cosplay.android.AppDriver.unique;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.AppConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 1-5: pick from the media store, select, take a photo, give up, order. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PublishJobsTest {

	/** The device's media store: the rows the gallery app would hold, in a table queried as the provider would. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Holds the images table. A new provider, and so an empty table, is set up before each
		 * test.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// SQLiteDatabase.create(null) opens an in-memory database, so rows never outlive this
			// provider. The columns match the MediaStore image columns the tests write and read.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key autoincrement, _display_name text, _data text, _size integer, mime_type text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The uri does not pick rows; only selection and args filter the one images table.
			return db.query("images", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given uri with the new row id appended, so row 3 gives the images uri
			// followed by /3.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("images", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/** The media scanner: lists a file (the camera's output) and hands back its row's uri. */
		@Override
		public Bundle call(String authority, String method, String arg, Bundle extras) {
			// The file path arrives as arg; authority, method and extras are not read. The row is
			// typed image/jpeg, and insert's row uri is handed back under EXTRA_STREAM.
			File file = new File(arg);
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}
	}

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	@Before
	public void mediaStore() {
		// Registers a fresh provider under the media store authority before every test, so each
		// test starts with an empty images table.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/** Writes a w x h JPEG into a folder of the external storage and lists it in the media store. */
	static String picture(String folder, int w, int h) throws Exception {
		// mkdirs may find the folder already made by an earlier call. The unique file name keeps
		// pictures in the same folder apart.
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, unique("img") + ".jpg");
		// The width and height matter later: square() reads the file back to tell whether a saved
		// picture was cropped to equal sides.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, w / 2, h);
		g.dispose();
		ImageIO.write(img, "jpg", file);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// SIZE comes from the written file, so the row is inserted only after ImageIO.write has
		// finished.
		row.put(MediaStore.Images.Media.SIZE, file.length());
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file.getAbsolutePath();
	}

	/**
	 * Brings up the activity the intent names and waits until the grid holds the expected number
	 * of tiles, with the camera tile counted.
	 */
	static CameraActivity openPicker(Intent intent, int tiles) throws Exception {
		CameraActivity picker = (CameraActivity) follow(intent);
		waitFor("the picker's grid", () -> picker.pictureAdapter.getCount() == tiles);
		return picker;
	}

	/**
	 * Reads a tile's selection badge. getChildAt takes the on-screen child index, so the first
	 * visible position is subtracted: position 3 with first visible 0 gives child 3.
	 */
	static String badge(CameraActivity picker, int position) {
		AdapterView<?> grid = picker.findViewById(R.id.grid_view);
		return ((TextView) grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.btn_select)).getText()
				.toString();
	}

	/**
	 * Builds the list the ordering screen takes, with "old" and "new" equal for each path until a
	 * crop replaces "new".
	 */
	static ArrayList<ContentValues> photos(String... paths) {
		ArrayList<ContentValues> list = new ArrayList<>();
		for (String p : paths) {
			ContentValues v = new ContentValues();
			v.put("old", p);
			v.put("new", p);
			list.add(v);
		}
		return list;
	}

	/**
	 * The ordering grid has one cell per photo plus an add cell, capped at 6: 1 photo gives 2
	 * cells and 6 photos give 6. A non-null selectedUrl shows that the cover has been chosen.
	 */
	static AdjustmentPhotosActivity ordering(ArrayList<ContentValues> photos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustmentPhotosActivity.class).putExtra("value", photos);
		AdjustmentPhotosActivity order = launch(AdjustmentPhotosActivity.class, intent);
		waitFor("the ordering screen", () -> order.photoAdapter.getCount() == Math.min(6, photos.size() + 1)
				&& order.photoAdapter.selectedUrl != null);
		return order;
	}

	@Test
	public void pickerOpensFromFourPlacesListsTheMediaStoreAndFiltersByFolder() throws Exception {
		signedInUser(unique("picker"));
		// The pictures are written in this order, so cam2 is the newest.
		String cam1 = picture("DCIM/Camera", 40, 30), cos = picture("Pictures/Cos", 30, 40), cam2 = picture("DCIM/Camera", 50, 50);

		MainActivity main = launch(MainActivity.class);
		// sourceActivity is cleared between entries, so each check sees the value that the entry
		// just tapped set.
		main.findViewById(R.id.ll_main_three).performClick();
		Intent fromMain = started(CameraActivity.class);
		assertEquals("MainActivity", CameraActivity.sourceActivity);
		CameraActivity.sourceActivity = "";
		main.findViewById(R.id.ll_main_five).performClick();
		// Switching to the ll_main_five tab posts work to the main looper, which is drained before
		// its send button is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_person_send).performClick();
		started(CameraActivity.class);
		assertEquals("MainActivity", CameraActivity.sourceActivity);

		TagDetailActivity tagPage = launch(TagDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("name", "cosplay"));
		// From a tag page the picker gets size 0, and the tag name is kept in
		// AddTabActivity.sourceName.
		tagPage.findViewById(R.id.ll_i_join).performClick();
		assertEquals(0, started(CameraActivity.class).getIntExtra("size", -1));
		assertEquals("TagDetailActivity", CameraActivity.sourceActivity);
		assertEquals("cosplay", AddTabActivity.sourceName);

		AdjustmentPhotosActivity order = ordering(photos(cam1));
		// With one photo in the ordering screen, cell 1 is the add cell. It opens the picker for a
		// result, with the current photo count as size.
		clickItem((AdapterView<?>) order.findViewById(R.id.grid_view), 1);
		Intent fromOrder = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), fromOrder.getComponent().getClassName());
		assertEquals(1, fromOrder.getIntExtra("size", -1));
		assertEquals("AdjustmentPhotosActivity", CameraActivity.sourceActivity);

		// The grid: the camera tile, then the pictures newest first; the folder list: all pictures and every folder.
		CameraActivity.sourceActivity = "MainActivity";
		CameraActivity picker = openPicker(fromMain, 4);
		// The first tile is the camera tile, with id "-1". The three pictures follow newest first,
		// so cam2 is at 1.
		assertEquals("-1", picker.pictureAdapter.entries.get(0).getId());
		assertEquals(cam2, picker.pictureAdapter.entries.get(1).getPath());
		picker.findViewById(R.id.tv_group_pictures).performClick();
		AdapterView<?> folders = picker.findViewById(R.id.group_listview);
		// Three folder rows: all pictures, Camera and Cos.
		assertEquals(3, folders.getAdapter().getCount());
		// layOut runs first so the folder rows have views holding their text for screenText.
		layOut(folders);
		String shown = screenText(picker);
		assertTrue(shown, shown.contains("Camera\n") && shown.contains("Cos\n"));
		// The order of the two folders is not fixed, so the Cos row is found by name. Once it is
		// chosen, the grid holds the camera tile and the one Cos picture.
		int cosRow = "Cos".equals(((cc.telreria.cosplay.android.entity.AlbumGroup) folders.getAdapter().getItem(1)).getName()) ? 1 : 2;
		clickItem(folders, cosRow);
		assertEquals(2, picker.pictureAdapter.getCount());
		assertEquals(cos, picker.pictureAdapter.entries.get(1).getPath());
	}

	/**
	 * Sends a full press, down then up, and drains the main looper so that any dialog or finish it
	 * posts has happened before the caller checks.
	 */
	static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * A saved picture counts as cropped when its width equals its height.
	 */
	static boolean square(String path) throws Exception {
		BufferedImage img = ImageIO.read(new File(path));
		return img.getWidth() == img.getHeight();
	}

	@Test
	public void selectingNumbersPicturesUpToTheLimitAndConfirmingSavesEachSquare() throws Exception {
		// Written in the order a, b, c, so after the camera tile the grid shows c at 1, b at 2 and
		// a at 3.
		String a = picture("DCIM/Sel", 60, 40), b = picture("DCIM/Sel", 40, 60), c = picture("DCIM/Sel", 30, 30);
		// From the ordering screen holding 4 photos: 2 more may be picked.
		CameraActivity.sourceActivity = "AdjustmentPhotosActivity";
		// With size 4 only two slots remain, so badges run 1 and 2, a third pick is refused and
		// the counter reads 2/2.
		CameraActivity picker = openPicker(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("size", 4), 4);
		AdapterView<?> grid = picker.findViewById(R.id.grid_view);
		clickItem(grid, 3); // a, the oldest
		clickItem(grid, 2); // b
		assertEquals("1", badge(picker, 3));
		assertEquals("2", badge(picker, 2));
		clickItem(grid, 1); // c: over the limit
		assertEquals(picker.getString(R.string.app_select_move_six), ShadowToast.getTextOfLatestToast());
		assertEquals("", badge(picker, 1));
		// Deselecting a frees number 1, and the next pick takes the lowest free number rather than
		// 3.
		clickItem(grid, 3); // a off: its slot frees
		assertEquals("", badge(picker, 3));
		clickItem(grid, 1); // c takes the free first slot
		assertEquals("1", badge(picker, 1));
		assertTrue(((TextView) picker.findViewById(R.id.tv_select_conut)).getText().toString().contains("2/2"));

		// Confirming processes the selection in the background. The result arrives with code 23
		// and the picks in badge order, c then b, each saved as a distinct square file.
		picker.findViewById(R.id.title_right_tv).performClick();
		waitFor("the processed selection", picker::isFinishing);
		assertEquals(23, shadowOf(picker).getResultCode());
		ArrayList<ContentValues> chosen = (ArrayList<ContentValues>) shadowOf(picker).getResultIntent().getSerializableExtra("value");
		assertEquals(2, chosen.size());
		assertEquals(c, chosen.get(0).getAsString("old"));
		assertEquals(b, chosen.get(1).getAsString("old"));
		assertFalse(chosen.get(0).getAsString("new").equals(chosen.get(1).getAsString("new")));
		assertTrue(square(chosen.get(0).getAsString("new")) && square(chosen.get(1).getAsString("new")));
		// The latest dialog, shown during processing, must be closed by the time the picker has
		// finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCameraShotIsCroppedAndOpensTheOrderingScreen() throws Exception {
		CameraActivity.sourceActivity = "MainActivity";
		// With no pictures in the store, the grid holds only the camera tile, and tapping it
		// starts the capture.
		CameraActivity picker = openPicker(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class), 1);
		clickItem((AdapterView<?>) picker.findViewById(R.id.grid_view), 0);
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture's output uri points at a media store row whose path is AppConfig.CAMERA_URL.
		// The test writes an 80x60 image there as the camera's shot and then reports success.
		Cursor row = picker.getContentResolver().query(output, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		assertEquals(AppConfig.CAMERA_URL, row.getString(0));
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(row.getString(0)));
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

		// The picker next starts the crop action on the shot. A 60x60 file written at the crop's
		// output is what it receives back.
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);

		// After the crop, the picker saves the shot, finishes and opens the ordering screen with a
		// one-photo list whose "new" file exists and is square.
		waitFor("the saved shot", picker::isFinishing);
		ArrayList<ContentValues> shot = (ArrayList<ContentValues>) started(AdjustmentPhotosActivity.class).getSerializableExtra("value");
		assertEquals(1, shot.size());
		assertTrue(new File(shot.get(0).getAsString("new")).isFile());
		assertTrue(square(shot.get(0).getAsString("new")));
	}

	@Test
	public void leavingThePickerOrTheOrderingScreenIsDecidedByTheGiveUpDialog() throws Exception {
		CameraActivity.sourceActivity = "MainActivity";
		CameraActivity picker = openPicker(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class), 1);
		key(picker, KeyEvent.KEYCODE_VOLUME_UP); // other keys ask nothing
		assertNull(ShadowDialog.getLatestDialog());
		// Opened from the main flow, back asks first: the dialog shows and the picker stays open.
		// The negative button keeps it open, and the positive button, reached here from the
		// title's back icon, closes it.
		key(picker, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(picker.isFinishing());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.title_left_iv).performClick();
		press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(picker.isFinishing());

		// The ordering screen asks the same way. getLatestDialog still returns the picker's
		// dismissed dialog here, so the check is that nothing is showing.
		AdjustmentPhotosActivity order = ordering(photos(picture("DCIM/Leave", 20, 20)));
		key(order, KeyEvent.KEYCODE_VOLUME_UP);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		key(order, KeyEvent.KEYCODE_BACK);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(order.isFinishing());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(order.isFinishing());

		// Opened from the ordering screen, the picker just closes.
		CameraActivity.sourceActivity = "AdjustmentPhotosActivity";
		// The grid shows the camera tile plus the one picture written above, and back finishes the
		// picker with no dialog.
		CameraActivity more = openPicker(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class), 2);
		key(more, KeyEvent.KEYCODE_BACK);
		assertTrue(more.isFinishing());
	}

	@Test
	public void orderingStepsTheCoverCropsDropsAddsAndGoesOnToTagging() throws Exception {
		String a = picture("DCIM/Order", 20, 20), b = picture("DCIM/Order", 20, 20), c = picture("DCIM/Order", 20, 20);
		AdjustmentPhotosActivity order = ordering(photos(a, b, c));
		// The cover starts on the first photo. Right moves it forward and stops at the last photo;
		// left moves it back one.
		assertEquals(a, order.photoAdapter.selectedUrl);
		order.findViewById(R.id.iv_right).performClick();
		order.findViewById(R.id.iv_right).performClick();
		order.findViewById(R.id.iv_right).performClick(); // past the end: stays on the last
		assertEquals(c, order.photoAdapter.selectedUrl);
		order.findViewById(R.id.iv_left).performClick();
		assertEquals(b, order.photoAdapter.selectedUrl);

		AdapterView<?> grid = order.findViewById(R.id.grid_view);
		// Tapping photo 0 opens CutFigureActivity with its path and the photo count. A result with
		// code 21 and a path replaces that photo's "new" path, while "old" keeps the original.
		clickItem(grid, 0);
		Intent crop = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(CutFigureActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(a, crop.getStringExtra("value"));
		assertEquals(3, crop.getIntExtra("size", 0));
		String croppedA = picture("DCIM/Order", 20, 20);
		shadowOf(order).receiveResult(crop, 21, new Intent().putExtra("value", croppedA));
		assertEquals(croppedA, order.photos.get(0).getAsString("new"));
		assertEquals(a, order.photos.get(0).getAsString("old"));

		// Code 20 coming back from the third photo's crop screen drops that photo, leaving 2.
		clickItem(grid, 2);
		shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, 20, null);
		assertEquals(2, order.photos.size());

		clickItem(grid, 2); // the add cell
		// With 2 photos, the add cell sits at 2 and opens the picker with size 2. A code 23 result
		// carrying a list appends those photos.
		Intent add = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(2, add.getIntExtra("size", 0));
		String d = picture("DCIM/Order", 20, 20);
		shadowOf(order).receiveResult(add, 23, new Intent().putExtra("value", photos(d)));
		assertEquals(d, order.photos.get(2).getAsString("new"));

		// Going on passes the cover, still b, and all three photos to AddTabActivity.
		order.findViewById(R.id.title_right_tv).performClick();
		Intent tagging = started(AddTabActivity.class);
		assertEquals(b, tagging.getStringExtra("cover"));
		assertEquals(3, ((ArrayList<?>) tagging.getSerializableExtra("value")).size());
	}
}
