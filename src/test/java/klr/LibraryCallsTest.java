/*
 * Calls klr library entry points from a started MainActivity under Robolectric, as an app screen
 * would. It covers DownloadManager downloads, a gallery with no items, crop results in
 * MSCUpBitmap, JSON replies saved to afinal.db, a tab's red dot, popup windows and the
 * date-then-time picker. Each test makes the library call and then checks what it left behind by
 * reading Android services, the SQLite file, dialogs or views. The backend, the start and wait
 * helpers and the picture file come from JobTest.
 */
package klr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.klr.mscapptoollibs.R;
import com.lorlalin.ZRTabMain;
import com.lorlalin.paopaosharecar.JobTest;
import com.lorlalin.paopaosharecar.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.view.MSCGallery;
import klr.web.MSCDownloadManger;
import klr.web.MSCSaveJsonRunnable;
import klr.web.MSCUpBitmap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: the klr calls that no screen of the app makes, called from a screen as a caller would. */
public class LibraryCallsTest extends JobTest {
	private MainActivity screen;

	@Before
	public void openScreen() {
		// A fresh MainActivity is started before every test, so no test sees another's screen.
		screen = start(MainActivity.class);
	}

	/**
	 * Only info is set, because that is the field the down tests give the URL in.
	 */
	private static MSCMode link(String url) {
		MSCMode mode = new MSCMode();
		mode.info = url;
		return mode;
	}

	/** The source and target of every download queued so far. */
	private List<String> downloads() {
		DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		List<String> list = new ArrayList<>();
		// An unfiltered query returns every queued row, and try-with-resources closes the cursor.
		try (Cursor c = dm.query(new DownloadManager.Query())) {
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)) + " -> "
						+ c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
			}
		}
		return list;
	}

	@Test
	public void downQueuesTheBackendFileWithDownloadManager() {
		String url = backend.url() + "/img/manual.png";
		MSCDownloadManger.down(link(url));
		waitForToast("正在下载" + url);
		// The test expects the download to be named after the URL's last path segment and placed
		// in the app's own folder.
		File target = new File(MSCTool.getSdmyappfile(), "manual.png");
		assertEquals(List.of(url + " -> " + Uri.fromFile(target)), downloads());
		// The loading dialog must be gone before the second call, so the two calls do not overlap.
		waitFor("loading dialog closed", () -> MSCViewTool.showdialog == null);
		// Repeating the same URL still shows the toast, but the queue must stay at one row.
		MSCDownloadManger.down(link(url));
		waitForToast("正在下载");
		assertEquals(1, downloads().size());
		waitFor("loading dialog closed", () -> MSCViewTool.showdialog == null);
	}

	@Test
	public void downOpensAFileAlreadyThereAndRefusesLinksOfFiveCharacters() throws Exception {
		File there = new File(MSCTool.getSdmyappfile(), "guide.pdf");
		// createNewFile returns true only when the file did not exist yet, so down is sure to find
		// a file that was just placed there.
		assertTrue(there.createNewFile());
		MSCDownloadManger.down(link(backend.url() + "/files/guide.pdf"));
		// No download is queued here; a viewer activity is started instead, and the test waits for
		// it because it may start asynchronously.
		waitFor("viewer", () -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(there), view.getData());
		// The MIME type is expected to follow the .pdf extension.
		assertEquals("application/pdf", view.getType());

		// "ab/cd" is five characters long, so it must be refused with a toast and queue nothing.
		MSCDownloadManger.down(link("ab/cd"));
		waitForToast("链接失效:ab/cd");
		assertTrue(downloads().isEmpty());
	}

	/** An empty banner list binds an empty gallery instead of hanging; bound on a thread of its own, so a hang fails. */
	@Test
	public void galleryTakesAnEmptyList() throws InterruptedException {
		MSCGallery g = new MSCGallery(screen);
		Thread bind = new Thread(() -> g.initAdmodes("image", new MSCJSONArray(), 0));
		// The thread is a daemon so that a hung bind cannot keep the JVM alive, and the join gives
		// up after 5000 ms.
		bind.setDaemon(true);
		bind.start();
		bind.join(5000);
		assertEquals(0, g.admodes.length);
	}

	/** A cancelled crop adds nothing, though an earlier camera picture still lies at the crop's file. */
	@Test
	public void cancelledCropAddsNoImage() {
		List<Bitmap> added = new ArrayList<>();
		MSCUpBitmap up = new MSCUpBitmap(added::add);
		// cacheuri names a picture that already exists, so in the first call only the result code
		// can stop the image from being added.
		up.cacheuri = Uri.fromFile(png());
		up.onActivityResult(up.CAIJIAN_BITMAP, Activity.RESULT_CANCELED, null);
		assertTrue(added.isEmpty());
		// The same request with RESULT_OK and no data adds exactly one bitmap, which shows the
		// cancel was refused because of its result code.
		up.onActivityResult(up.CAIJIAN_BITMAP, Activity.RESULT_OK, null);
		assertEquals(1, added.size());
	}

	private List<String> stored(String key) {
		List<String> rows = new ArrayList<>();
		// Rows are read straight from the afinal.db file, and the key is passed as a bind argument
		// to the id column.
		try (SQLiteDatabase db = screen.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
				Cursor c = db.rawQuery("SELECT info FROM klr_mode_MSCMode WHERE id=?", new String[] { key })) {
			while (c.moveToNext()) rows.add(c.getString(0));
		}
		return rows;
	}

	/** Saves a reply on the worker pool, as a caller of the runnable does, and gives the outcome. */
	private boolean save(MSCJSONObject reply) {
		// The one-slot array lets the anonymous class write its result, and it stays null until
		// save is called back.
		Boolean[] outcome = new Boolean[1];
		MSCTool.mythread.execute(new MSCSaveJsonRunnable(reply) {
			@Override
			public void save(boolean issave) {
				outcome[0] = issave;
			}
		});
		waitFor("save", () -> outcome[0] != null);
		return outcome[0];
	}

	private static MSCJSONObject reply(String key, String json) throws Exception {
		MSCJSONObject reply = new MSCJSONObject(json);
		// The test expects this key to become the row's id, which stored() queries by.
		reply.setMscurlkey(key);
		return reply;
	}

	@Test
	public void saveJsonStoresAReplyInFinalDb() throws Exception {
		MSCJSONObject reply = reply("getX", "{\"status\":1,\"data\":{\"a\":\"甲\"}}");
		assertTrue(save(reply));
		// The info column is expected to hold the reply's whole JSON text.
		assertEquals(List.of(reply.toString()), stored("getX"));
	}

	@Test
	public void saveJsonReplacesTheEntryUnderTheSameKeyOnly() throws Exception {
		save(reply("getX", "{\"data\":1}"));
		save(reply("getY", "{\"data\":2}"));
		MSCJSONObject newer = reply("getX", "{\"data\":3}");
		assertTrue(save(newer));
		// After a second save under getX there is one row holding the newer text, and getY's row
		// is left alone.
		assertEquals(List.of(newer.toString()), stored("getX"));
		assertEquals(1, stored("getY").size());
	}

	@Test
	public void setRedTabShowsAndHidesATabsRedDot() {
		start(ZRTabMain.class);
		// mTabHost is static and is set when ZRTabMain starts; the tab is looked up by its tag
		// "2".
		View tab = shadowOf(shadowOf(MSCTabActivity.mTabHost).getSpecByTag("2")).getIndicatorAsView();
		View dot = tab.findViewById(R.id.main_activity_tab_image_red);
		// The dot starts out GONE, not INVISIBLE.
		assertEquals(View.GONE, dot.getVisibility());
		MSCTabActivity.setRedTab(2, true);
		assertEquals(View.VISIBLE, dot.getVisibility());
		MSCTabActivity.setRedTab(2, false);
		assertEquals(View.GONE, dot.getVisibility());
	}

	private PopupWindow show(PopupWindow pop) {
		pop.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		assertTrue(pop.isShowing());
		return pop;
	}

	@Test
	public void popupWindowClosesWhenItsBackgroundIsClicked() {
		LinearLayout content = new LinearLayout(screen);
		PopupWindow pop = show(screen.getPopupWindow(content));
		// performClick returns true only when a click listener is set on the background view found
		// under the given content.
		assertTrue(content.findViewById(R.id.msc_popbg).performClick());
		assertFalse(pop.isShowing());
	}

	@Test
	public void popupBackgroundClickGoesToTheCallersListenerAndATagAllowsOutsideTouches() {
		View[] clicked = new View[1];
		LinearLayout content = new LinearLayout(screen);
		content.setTag("outside");
		PopupWindow pop = show(screen.getPopupWindow(v -> clicked[0] = v, content));
		View bg = content.findViewById(R.id.msc_popbg);
		bg.performClick();
		assertEquals(bg, clicked[0]);
		// With the caller's listener in place, the click does not dismiss the window.
		assertTrue(pop.isShowing());
		assertTrue(pop.isOutsideTouchable());
		// Content without a tag gives a window that does not accept outside touches.
		assertFalse(screen.getPopupWindow(v -> { }, new LinearLayout(screen)).isOutsideTouchable());
	}

	@Test
	public void showDataDialogHandsBackTheChosenDateAndTime() {
		Object[] got = new Object[2];
		MSCViewTool.showDataDialog((millis, text) -> {
			got[0] = millis;
			got[1] = text;
		});
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 4 is May and appears as "5月".
		date.updateDate(2024, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the time dialog that follows the date dialog be shown.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024年5月9日 09:05", got[1]);
		// The expected millis are built in the JVM's default time zone, for 2024-05-09 09:05.
		assertEquals(new GregorianCalendar(2024, 4, 9, 9, 5).getTimeInMillis(), got[0]);
	}
}
