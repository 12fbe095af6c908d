/*
 * Exercises the sticker pack screens and the crop screen under Robolectric, with DeviceDownloads
 * replacing Robolectric's DownloadManager shadow. download() taps a pack's icon, fetches the
 * requested file itself, marks the request successful and broadcasts completion, then waits until
 * SetPreferences records one more unzipped folder; newPack() finds that folder by comparing with a
 * snapshot taken before. The crop test needs two downloaded packs and drives stickers, pan, pinch
 * and fit through touch events, then checks the result codes of saving, dropping and cancelling.
 */
package cc.telreria.cosplay.android;

import static cc.telreria.cosplay.android.AppDriver.launch;
import static cc.telreria.cosplay.android.AppDriver.nextStarted;
import static cc.telreria.cosplay.android.AppDriver.press;
import static cc.telreria.cosplay.android.AppDriver.touch;
import static cc.telreria.cosplay.android.AppDriver.waitFor;
import static cc.telreria.cosplay.android.PublishJobsTest.square;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.widget.SingleTouchView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 10, jobs 6 and 10: sticker packs (list, download, detail, remove) and the crop screen with stickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = StickerJobsTest.DeviceDownloads.class)
public class StickerJobsTest {

	/** The device's download manager: Robolectric's, with ids from 1 and the local file name a finished download has. */
	@Implements(DownloadManager.class)
	public static class DeviceDownloads extends ShadowDownloadManager {
		/**
		 * A first id of 0 is thrown away and the next one used, since the app reads 0 as no
		 * download: getDownloadId returns 0 once a pack is removed.
		 */
		@Implementation
		@Override
		protected long enqueue(DownloadManager.Request request) {
			long id = super.enqueue(request);
			return id != 0 ? id : super.enqueue(request);
		}

		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			Cursor rows = super.query(query);
			String[] columns = { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TITLE,
					DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_LOCAL_FILENAME };
			MatrixCursor out = new MatrixCursor(columns);
			while (rows.moveToNext()) {
				String uri = rows.getString(rows.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				out.addRow(new Object[] { rows.getLong(rows.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)),
						rows.getInt(rows.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
						rows.getString(rows.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)), uri, Uri.parse(uri).getPath() });
			}
			// The source cursor is closed here; the caller gets the copy.
			rows.close();
			return out;
		}
	}

	@Before
	public void storageMounted() {
		// Runs before each test, so every test starts with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@BeforeClass
	public static void server() {
		AppDriver.startServer();
	}

	static MapsActivity store() {
		MapsActivity maps = launch(MapsActivity.class);
		// At least two rows, as the tests use rows 0 and 1.
		waitFor("the pack list", () -> maps.contentLayout.getChildCount() >= 2);
		return maps;
	}

	/** Two fingers d apart, level, around (x, y). */
	static void pinch(View view, int action, float x, float y, float d) {
		// Pointer ids 0 and 1; the first finger sits at x - d/2 and the second at x + d/2, both at
		// y.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			ids[i].id = i;
			at[i].x = x + (i == 0 ? -d : d) / 2;
			at[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		// Two pointers; meta state, button state, device, edge flags, source and flags are 0, and
		// both precisions are 1.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Taps a pack's download icon, then does the download manager's part: fetches the file and reports it done. */
	static long download(MapsActivity maps, int row) throws Exception {
		maps.contentLayout.getChildAt(row).findViewById(R.id.iv_downlad).performClick();
		// Once the download is queued, the row's remove button carries its id as the tag.
		long id = (Long) maps.contentLayout.getChildAt(row).findViewById(R.id.btn_remove).getTag();
		DownloadManager dm = (DownloadManager) maps.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(dm);
		DownloadManager.Request request = shadow.getRequest(id);
		// Writes to the destination the app asked for, with the bytes fetched from the request's
		// URI on the test server.
		File zip = new File(shadowOf(request).getDestination().getPath());
		zip.getParentFile().mkdirs();
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.write(zip.toPath(), in.readAllBytes());
		}
		// Marked successful before the broadcast, so a status query made in response finds it
		// done.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Snapshot of the unzipped folders, to detect the new one.
		HashSet<String> before = new HashSet<>(SetPreferences.getInstance(maps).getUnzippedDirs());
		maps.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Unzipping follows the broadcast; the wait ends when one more folder is recorded.
		waitFor("the unzipped pack", () -> SetPreferences.getInstance(maps).getUnzippedDirs().size() > before.size());
		return id;
	}

	static String newPack(MapsActivity maps, HashSet<String> before) {
		for (String dir : SetPreferences.getInstance(maps).getUnzippedDirs()) {
			if (!before.contains(dir)) {
				return dir;
			}
		}
		// Fails the test when every recorded folder was already there before.
		throw new AssertionError("no new pack");
	}

	@Test
	public void packsAreListedDownloadedUnzippedShownAndRemoved() throws Exception {
		MapsActivity maps = store();
		String shown = AppDriver.screenText(maps);
		assertTrue(shown, shown.contains("Circles") && shown.contains("Squares"));
		HashSet<String> before = new HashSet<>(SetPreferences.getInstance(maps).getUnzippedDirs());
		download(maps, 0);
		String dir = newPack(maps, before);
		assertTrue(dir, dir.contains("/telreria/"));
		// The unzipped folder must hold art.png and sticker 1's thumbnail and HD image.
		assertTrue(new File(dir, "art.png").isFile() && new File(dir, "1thumb.png").isFile() && new File(dir, "1hd.png").isFile());

		maps.contentLayout.getChildAt(0).performClick();
		// Tapping a downloaded row starts the detail screen, and the intent is followed by hand.
		Intent detail = nextStarted();
		assertEquals(MapsDetailActivity.class.getName(), detail.getComponent().getClassName());
		MapsDetailActivity page = (MapsDetailActivity) AppDriver.follow(detail);
		String text = AppDriver.screenText(page);
		assertTrue(text, text.contains("Circles"));
		// For a downloaded pack the detail button shows the remove label.
		assertEquals("移除", ((TextView) page.findViewById(R.id.btn_down)).getText().toString());

		maps.contentLayout.getChildAt(0).findViewById(R.id.btn_remove).performClick();
		waitFor("the removed pack", () -> !SetPreferences.getInstance(maps).getUnzippedDirs().contains(dir));
		// Removing deletes the folder from disk and brings back the row's download icon.
		assertFalse(new File(dir).exists());
		assertEquals(View.VISIBLE, maps.contentLayout.getChildAt(0).findViewById(R.id.iv_downlad).getVisibility());

		// From the detail page: a download that failed is removed too, and may be started again.
		String item = MapsDetailActivity.currentItem.getAsString("id");
		// The detail button starts a download for the current item, whose id is then kept in
		// SetPreferences.
		page.findViewById(R.id.btn_down).performClick();
		DownloadManager dm = (DownloadManager) maps.getSystemService(Context.DOWNLOAD_SERVICE);
		// That download is marked failed, so the next click takes the remove path.
		shadowOf(shadowOf(dm).getRequest(SetPreferences.getInstance(maps).getDownloadId(item))).setStatus(DownloadManager.STATUS_FAILED);
		page.findViewById(R.id.btn_down).performClick();
		// After removal the stored id is 0 and the button shows the download label again.
		assertEquals(0, SetPreferences.getInstance(maps).getDownloadId(item));
		assertEquals("下载贴纸", ((TextView) page.findViewById(R.id.btn_down)).getText().toString());

		// From the list: a pack whose download failed is removed too.
		View row = maps.contentLayout.getChildAt(1);
		row.findViewById(R.id.iv_downlad).performClick();
		shadowOf(shadowOf(dm).getRequest((Long) row.findViewById(R.id.btn_remove).getTag())).setStatus(DownloadManager.STATUS_FAILED);
		row.findViewById(R.id.btn_remove).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_downlad).getVisibility());
	}

	/**
	 * size is passed through as given; with 2 the delete icon ends the screen at once, with 1 it
	 * asks first.
	 */
	static CutFigureActivity cropScreen(String picture, int size) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutFigureActivity.class).putExtra("value", picture)
				.putExtra("size", size);
		CutFigureActivity crop = launch(CutFigureActivity.class, intent);
		// sourceBitmap is set once the photo has been decoded.
		waitFor("the photo", () -> crop.sourceBitmap != null);
		return crop;
	}

	@Test
	public void cropWithStickersFromPacksThenSaveDropOrCancel() throws Exception {
		MapsActivity maps = store();
		download(maps, 0);
		download(maps, 1);
		// A 600 × 400 photo: its width sets the fit scale checked below.
		File photo = AppDriver.pngFile(600, 400);
		CutFigureActivity crop = cropScreen(photo.getAbsolutePath(), 2);
		ViewGroup thumbs = crop.findViewById(R.id.ll_pic_thumbnail);
		// Three thumbnails, the first pack's stickers.
		waitFor("the first pack's stickers", () -> thumbs.getChildCount() == 3);
		int packs = SetPreferences.getInstance(crop).getUnzippedDirs().size();
		assertEquals(packs + 1, crop.headerLayout.getChildCount()); // a tab per pack and "more"

		// Switching packs shows the other pack's stickers.
		ArrayList<String> first = crop.shownHdPaths;
		// Tab 1 is the second pack, and the selected tab takes the home_man_head_bg colour.
		crop.headerLayout.getChildAt(1).performClick();
		assertNotEquals(first, crop.shownHdPaths);
		assertEquals(crop.getResources().getColor(R.color.home_man_head_bg),
				((ColorDrawable) crop.headerLayout.getChildAt(1).getBackground()).getColor());
		// The tab at index packs is the last one, "more", which opens the store.
		crop.headerLayout.getChildAt(packs).performClick();
		assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Add a sticker, tap it, remove it from the popup; add another.
		thumbs.getChildAt(0).performClick();
		// Adding a sticker puts one view into manLayout.
		waitFor("the sticker", () -> crop.manLayout.getChildCount() == 1);
		SingleTouchView sticker = crop.manLayout.getChildAt(0).findViewById(R.id.singleTouchView);
		float x = sticker.getWidth() / 2f - 25, y = sticker.getHeight() / 2f - 25; // it starts in the middle; its handle is lower right
		touch(sticker, MotionEvent.ACTION_DOWN, x, y);
		touch(sticker, MotionEvent.ACTION_UP, x, y);
		// popupWindow is private, so it is read by reflection.
		java.lang.reflect.Field field = CutFigureActivity.class.getDeclaredField("popupWindow");
		field.setAccessible(true);
		PopupWindow popup = (PopupWindow) field.get(crop);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_delete).performClick();
		assertEquals(0, crop.manLayout.getChildCount());
		// Deleting also empties the list of chosen sticker paths.
		assertTrue(crop.selectedPaths.isEmpty());
		thumbs.getChildAt(1).performClick();
		waitFor("the sticker", () -> crop.manLayout.getChildCount() == 1);

		// Pan inside the frame, then fit the whole photo.
		float[] before = new float[9], after = new float[9];
		// Matrix values: index 0 is the x scale, 2 the x translation and 5 the y translation.
		crop.imageMatrix.getValues(before);
		// A 50-pixel drag to the right from a point inside the photo must move the x translation
		// by more than half a pixel.
		touch(crop.cropImageView, MotionEvent.ACTION_DOWN, before[2] + 10, before[5] + 10);
		touch(crop.cropImageView, MotionEvent.ACTION_MOVE, before[2] + 60, before[5] + 10);
		touch(crop.cropImageView, MotionEvent.ACTION_UP, before[2] + 60, before[5] + 10);
		crop.imageMatrix.getValues(after);
		assertNotEquals(before[2], after[2], 0.5f);
		// One finger down, a second down 100 pixels from the first, then a spread to 200: the
		// distance doubles, so the x scale must double, e.g. from 1 to 2.
		touch(crop.cropImageView, MotionEvent.ACTION_DOWN, after[2] + 50, after[5] + 50);
		// The second finger's pointer index, 1, goes into the action's pointer-index bits.
		pinch(crop.cropImageView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), after[2] + 100, after[5] + 50, 100);
		pinch(crop.cropImageView, MotionEvent.ACTION_MOVE, after[2] + 100, after[5] + 50, 200);
		crop.imageMatrix.getValues(before);
		assertEquals(2 * after[0], before[0], 0.01f);
		((CheckBox) crop.findViewById(R.id.iv)).performClick();
		crop.imageMatrix.getValues(after);
		// Fitting the whole photo scales its 600-pixel width to the 1080-pixel screen width (360dp
		// at xxhdpi): 1080 / 600 = 1.8.
		assertEquals(1080f / 600, after[0], 0.01f);

		crop.findViewById(R.id.tv_ok).performClick();
		waitFor("the saved crop", crop::isFinishing);
		// A saved crop finishes with code 21 and returns the saved image's path under "value".
		assertEquals(21, shadowOf(crop).getResultCode());
		String saved = shadowOf(crop).getResultIntent().getStringExtra("value");
		assertTrue(square(saved));

		CutFigureActivity drop = cropScreen(photo.getAbsolutePath(), 2);
		drop.findViewById(R.id.iv_delete).performClick();
		// With size 2 the delete icon finishes at once with code 20.
		assertEquals(20, shadowOf(drop).getResultCode());
		CutFigureActivity last = cropScreen(photo.getAbsolutePath(), 1);
		last.findViewById(R.id.iv_delete).performClick();
		// With size 1 a dialog asks first; after its positive button the screen is still open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(last.isFinishing());
		last.findViewById(R.id.tv_cancel).performClick();
		assertTrue(last.isFinishing());
		// Cancel finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(last).getResultCode());
	}
}
