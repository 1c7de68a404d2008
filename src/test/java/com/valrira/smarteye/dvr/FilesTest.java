/*
 * Drives the app's photo and video screens end to end under Robolectric. Each test writes photos
 * or videos into the phone's folders from ConfigStore, or into a temporary folder that the
 * DeviceStandIn serves as its card. It then opens the photo or video screen from MainActivity's
 * DVR tab and checks listing, opening, sharing, downloading, locking and deleting. setUp and
 * tearDown reset app state through DeviceLink. The helpers reach grid cells through the date-row
 * ListView and always let the main looper run, so posted work lands before the asserts. Loads and
 * transfers run off the main thread, so most checks poll with DeviceLink.waitFor.
 */
package com.valrira.smarteye.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.smarteye.DeviceLink;
import com.valrira.smarteye.MainActivity;
import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.dvr.adapter.MediaGridAdapter;
import com.valrira.smarteye.entity.BoxVideoFile;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Issue 6: the phone's and the camera's photos and videos, from MainActivity's DVR tab against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	/**
	 * Gives each test a fresh folder that is deleted afterwards, so the card's contents never
	 * carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The folder the device serves as its card. Tests lay files out under it as Photograph,
	 * .PhotoThumbnail or DVR, then ForwardView, then a yyyyMM folder, a dd folder and an HHmmss
	 * file name.
	 */
	File sd;
	/**
	 * Reassigned when a test stops the device and starts a new one on the same card, so later
	 * reads of state or locked go to the live one.
	 */
	DeviceStandIn device;
	/**
	 * Set by open; tests that leave a file screen return to it with back(main) and press another
	 * DVR button.
	 */
	ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		// Storage must read as mounted before the app is reset and the device started, so that
		// code asking for external storage finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The reset runs before the device starts here and again in tearDown, so static app state
		// from one test cannot leak into the next.
		DeviceLink.resetApp();
		sd = tmp.newFolder("sd");
		device = DeviceLink.start(sd);
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	/** A later start: WelCome, MainActivity on its DVR tab, the link up; then the DVR tab's button. */
	<T extends Activity> ActivityController<T> open(int button, Class<T> screen) throws Exception {
		// Every call replaces main. Tests that go back to the DVR tab later use this controller.
		main = DeviceLink.launchMain();
		DeviceLink.connect(sd);
		// The connection is made after launch, so the preview runs against a live link before the
		// button is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the preview's wait dialog closes
		main.get().findViewById(button).performClick();
		// The tab is paused and stopped as it would be under the new screen; opened then reads the
		// intent it started.
		main.pause().stop();
		return opened(main.get(), screen);
	}

	/**
	 * Fails unless the last activity started from 'from' is the expected class. The new controller
	 * is built with that same intent, so its extras reach the screen, and setup runs create, start
	 * and resume.
	 */
	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Lets time pass on the main looper (frames, layout, delayed messages). */
	static void frames() {
		// Runs every main-looper task due within the next 100 ms of simulated time; anything
		// posted with a longer delay stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void jpeg(File f, int w, int h) throws Exception {
		// mkdirs lets the nested card paths exist before writing.
		f.getParentFile().mkdirs();
		// The image is all black at w by h, so a 640x360 full photo and an 80x45 thumbnail differ
		// in file length, which the full-photo wait relies on.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	/** The grid cell of one file: row of the date group (after the pull header), then the cell. */
	static View cell(ListView list, int group, int item) {
		// Header views such as the pull header come before the date rows. With one header, group 1
		// is adapter position 2.
		int pos = group + list.getHeaderViewsCount();
		// Scrolling to the row and running frames lays it out. getChildAt takes an index among
		// visible children, so the first visible position is subtracted: position 2 with the first
		// visible at 0 gives child 2.
		list.setSelection(pos);
		frames();
		ViewGroup row = (ViewGroup) list.getChildAt(pos - list.getFirstVisiblePosition());
		return ((GridView) row.findViewById(R.id.listview_item_gridview)).getChildAt(item);
	}

	static void pull(ListView list) {
		// A down at y 10, a move to 200 and an up at 300 drag the list 290 pixels down from its
		// top. The tests that call this rely on it to start a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	static void touchUp(View v) {
		// Sends only an ACTION_UP, with no ACTION_DOWN first. The select-all and delete controls
		// used with it respond to that lift alone. frames then runs what they posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		frames();
	}

	/** A finger lifted from the view, with nothing else run on the main looper yet. */
	static void lift(View v) {
		// Unlike touchUp, no frames follow, so an assert can see the list right after a delete,
		// before any posted work or reload runs.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Opens the screen that the one below started; the one below goes to the background. */
	static <T extends Activity> ActivityController<T> over(ActivityController<?> below, Class<T> screen) {
		// The lower screen is paused and stopped first, as it would be when covered. Then the
		// intent it started is read.
		below.pause().stop();
		return opened(below.get(), screen);
	}

	/** Back on a screen after the one opened above it finished. */
	static void back(ActivityController<?> c) {
		// restart, start and resume is the lifecycle a stopped activity goes through when it
		// returns to the front. frames lets the work it posts run.
		c.restart().start().resume();
		frames();
	}

	static void longClick(View cell) {
		GridView grid = (GridView) cell.getParent();
		int pos = grid.indexOfChild(cell);
		// Calls the grid's long-click listener directly. Position and id are both the cell's index
		// among the grid's children.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, pos, pos);
		frames();
	}

	static void click(View cell) {
		GridView grid = (GridView) cell.getParent();
		int pos = grid.indexOfChild(cell);
		// performItemClick goes through the grid's OnItemClickListener as a tap would. frames then
		// runs the work it posts, such as starting the next screen.
		grid.performItemClick(cell, pos, pos);
		frames();
	}

	@Test
	public void phonePhotosListByDateOpenShareDeleteAndEditMode() throws Exception {
		// Two photos share one day and one is on the next, so the list has two date rows with the
		// newer day first. The adapter counts date groups, not photos.
		File photos = new File(ConfigStore.getInstance().getPhotoFilePath());
		jpeg(new File(photos, "201612-14-101010.jpg"), 320, 180);
		jpeg(new File(photos, "201612-14-111111.jpg"), 320, 180);
		jpeg(new File(photos, "201612-15-090000.jpg"), 320, 180);
		ActivityController<CameraFiles> c = open(R.id.pic_file, CameraFiles.class);
		CameraFiles files = c.get();
		LocalhostPicFragment local = files.localPicFragment;
		DeviceLink.waitFor("local photos", () -> local.adapter.getCount() == 2);
		assertEquals("2016-12-15", local.folderNames.get(0));
		// pull to refresh picks up a photo taken meanwhile
		jpeg(new File(photos, "201612-13-080000.jpg"), 320, 180);
		// The refresh picks up a photo from an earlier day, so the groups go from 2 to 3.
		pull(local.picList);
		DeviceLink.waitFor("refreshed", () -> local.adapter.getCount() == 3);

		// open the newest of 2016-12-14: ShowPicFile shows it, shares it and deletes it
		click(cell(local.picList, 1, 1));
		ShowPicFile show = over(c, ShowPicFile.class).get();
		assertEquals("201612-14-111111.jpg", text(show.findViewById(R.id.show_pic_title).findViewById(R.id.title_name)));
		assertNotNull(show.photoView.getDrawable());
		// A phone photo offers no download.
		assertEquals(View.GONE, show.downloadButton.getVisibility());
		assertTrue(new File(photos, "201612-14-111111.jpg").exists()); // a small local photo stays
		show.findViewById(R.id.pic_file_share).performClick();
		// The share click starts a chooser. The SEND intent itself rides in its EXTRA_INTENT, and
		// the stream is a content Uri.
		Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		show.findViewById(R.id.pic_file_delete).performClick();
		// The delete removes the file before the click returns, so the file check needs no wait.
		assertTrue(show.isFinishing());
		assertFalse(new File(photos, "201612-14-111111.jpg").exists());
		back(c);
		// The reload is done when the earlier day is present, the middle day has one photo left
		// and the loading dialog is gone. picsByFolder holds raw Lists, hence the cast.
		DeviceLink.waitFor("reloaded", () -> local.picsByFolder.get("2016-12-13") != null
				&& ((List) local.picsByFolder.get("2016-12-14")).size() == 1 && local.loadingDialog.getDialog() == null);

		// edit mode: a long press, tick one photo, share it; select all, then none, then one, delete
		longClick(cell(local.picList, 0, 0));
		// A long press turns on edit mode, which shows the bottom bar with share, select-all and
		// delete.
		assertEquals(View.VISIBLE, files.findViewById(R.id.host_pic_handler).getVisibility());
		((CheckBox) cell(local.picList, 0, 0).findViewById(R.id.gridview_item_del)).performClick();
		files.findViewById(R.id.pic_host_shares).performClick();
		send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing from edit mode uses SEND_MULTIPLE even for one ticked photo.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		CheckBox all = files.findViewById(R.id.pic_host_select_all);
		// Each lift on select-all flips it: the first ticks every photo, the second clears them.
		touchUp(all);
		assertTrue(all.isChecked());
		touchUp(all);
		assertFalse(all.isChecked());
		CheckBox box = (CheckBox) cell(local.picList, 0, 0).findViewById(R.id.gridview_item_del);
		// After select-none, only the newest day's single photo is ticked. Deleting it removes
		// that one file and leaves the group count at 2. Edit mode ends, so the bar hides.
		box.performClick();
		files.findViewById(R.id.pic_host_del).performClick();
		assertFalse(new File(photos, "201612-15-090000.jpg").exists());
		assertTrue(new File(photos, "201612-14-101010.jpg").exists());
		DeviceLink.waitFor("reloaded", () -> local.adapter.getCount() == 2);
		assertEquals(View.GONE, files.findViewById(R.id.host_pic_handler).getVisibility());

		// left in select mode and opened again: the new list is not in select mode, a tap opens the photo
		longClick(cell(local.picList, 0, 0));
		files.findViewById(R.id.camera_files_title).findViewById(R.id.title_back).performClick();
		// The old screen is fully destroyed before main comes back, so only the new instance is
		// live.
		c.pause().stop().destroy();
		back(main);
		main.get().findViewById(R.id.pic_file).performClick();
		main.pause().stop();
		CameraFiles again = opened(main.get(), CameraFiles.class).get();
		LocalhostPicFragment list = again.localPicFragment;
		DeviceLink.waitFor("listed again", () -> list.adapter.getCount() == 2 && list.loadingDialog.getDialog() == null);
		click(cell(list.picList, 0, 0));
		assertEquals(ShowPicFile.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraPhotosThumbnailsFullDownloadDeleteAndReload() throws Exception {
		// On the card, the full photo and a smaller thumbnail share the same relative path under
		// Photograph and .PhotoThumbnail. The phone stores the thumbnail locally as
		// yyyyMM-dd-HHmmss.jpg.
		jpeg(new File(sd, "Photograph/ForwardView/201612/14/101010.jpg"), 640, 360);
		jpeg(new File(sd, ".PhotoThumbnail/ForwardView/201612/14/101010.jpg"), 80, 45);
		jpeg(new File(sd, "Photograph/ForwardView/201612/15/090000.jpg"), 640, 360);
		jpeg(new File(sd, ".PhotoThumbnail/ForwardView/201612/15/090000.jpg"), 80, 45);
		ActivityController<CameraFiles> c = open(R.id.pic_file, CameraFiles.class);
		CameraFiles files = c.get();
		// The second tab moves the pager to page 1, where the camera's photo list lives.
		files.findViewById(R.id.pic_tab_2).performClick();
		frames();
		assertEquals(1, files.viewPager.getCurrentItem());
		NetworkPicFragment camera = files.networkPicFragment;
		DeviceLink.waitFor("thumbnails", () -> camera.adapter.getCount() == 2);
		File thumb = new File(ConfigStore.getInstance().getThumbnailFilePath(), "201612-15-090000.jpg");
		assertTrue(thumb.isFile());
		// edit mode: the select-all box follows each tap
		longClick(cell(camera.listView, 0, 0));
		CheckBox all = files.findViewById(R.id.pic_network_select_all);
		touchUp(all);
		assertTrue(all.isChecked());
		touchUp(all);
		assertFalse(all.isChecked());
		// A second long press leaves edit mode, which hides the bar again.
		longClick(cell(camera.listView, 0, 0));
		assertEquals(View.GONE, files.findViewById(R.id.network_pic_handler).getVisibility());

		// open the newest: the small thumbnail is replaced by the full photo
		click(cell(camera.listView, 0, 0));
		ActivityController<ShowPicFile> sc = over(c, ShowPicFile.class);
		ShowPicFile show = sc.get();
		// On opening, the full photo is written over the local thumbnail file, so the wait ends
		// once its length matches the card's full photo. The download button is enabled only after
		// that.
		long full = new File(sd, "Photograph/ForwardView/201612/15/090000.jpg").length();
		DeviceLink.waitFor("full photo", () -> thumb.length() == full && show.downloadButton.isEnabled());
		assertNotNull(show.photoView.getDrawable());
		// download keeps a copy among the phone's photos
		show.findViewById(R.id.pic_file_download).performClick();
		// The download's copy keeps the thumbnail's local name but lands in the phone's photo
		// folder. The wait also needs the download dialog cleared.
		File kept = new File(ConfigStore.getInstance().getPhotoFilePath(), "201612-15-090000.jpg");
		DeviceLink.waitFor("download", () -> kept.length() == full && show.dialog == null);
		// delete on the device; back on the list it reloads without that photo
		show.findViewById(R.id.pic_file_delete).performClick();
		assertTrue(show.isFinishing());
		DeviceLink.waitFor("deleted on the card", () -> !new File(sd, "Photograph/ForwardView/201612/15/090000.jpg").exists());
		sc.pause().stop().destroy();
		back(c);
		// After the delete, returning to the list reloads it down to the one remaining day.
		DeviceLink.waitFor("reloaded", () -> camera.adapter.getCount() == 1 && camera.dateKeys.get(0).equals("2016-12-14"));
		// the link drops and comes back: the list is fetched again
		jpeg(new File(sd, ".PhotoThumbnail/ForwardView/201612/16/120000.jpg"), 80, 45);
		device.stop();
		// AppConfig.isStreaming turning false shows the app has noticed the lost link.
		DeviceLink.waitFor("lost", () -> !AppConfig.isStreaming);
		// A new device on the same card, then a reconnect. The list is fetched again with the new
		// day first, making two groups.
		device = DeviceLink.start(sd);
		DeviceLink.connect(sd);
		DeviceLink.waitFor("fetched again", () -> camera.dateKeys != null && camera.adapter.getCount() == 2
				&& camera.dateKeys.get(0).equals("2016-12-16"));

		// edit mode: the newest day's only photo ticked and deleted; that day leaves the list at once
		longClick(cell(camera.listView, 0, 0));
		((CheckBox) cell(camera.listView, 0, 0).findViewById(R.id.gridview_item_del)).performClick();
		// With no frames run after the delete, the emptied day is already gone from dateKeys. The
		// card delete and reload are then awaited separately.
		lift(files.findViewById(R.id.pic_network_del));
		assertEquals(Arrays.asList("2016-12-14"), camera.dateKeys);
		assertEquals(1, camera.adapter.getCount());
		DeviceLink.waitFor("deleted on the card", () -> !new File(sd, ".PhotoThumbnail/ForwardView/201612/16/120000.jpg").exists());
		DeviceLink.waitFor("reloaded", () -> camera.dateKeys != null && camera.adapter.getCount() == 1 && camera.loadingDialog == null);
	}

	@Test
	public void phoneVideosListPlayPauseSeekProgressAndDelete() throws Exception {
		File videos = new File(ConfigStore.getInstance().getVideoFilePath());
		videos.mkdirs();
		File clip = new File(videos, "201612-14-101010.ts");
		// 2 << 20 is 2,097,152 bytes, 2 MiB. The size label shows it as 2.0M, in MiB with one
		// decimal. The second clip is 1 MiB on the newer day.
		Files.write(clip.toPath(), new byte[2 << 20]);
		Files.write(new File(videos, "201612-15-090000.ts").toPath(), new byte[1 << 20]);
		// ShadowMediaPlayer needs media info registered for this path to prepare it. Here the
		// duration is 10000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		ActivityController<VideoFiles> c = open(R.id.record_file, VideoFiles.class);
		LocalhostVideoFragment local = c.get().localVideoFragment;
		DeviceLink.waitFor("local videos", () -> local.adapter.getCount() == 2);
		// Group 1 is the older day, which holds the 2 MiB clip.
		assertEquals("2.0M", text(cell(local.listView, 1, 0).findViewById(R.id.gridview_item_title_file_size)));

		click(cell(local.listView, 1, 0));
		ActivityController<ShowVideoFile> p = over(c, ShowVideoFile.class);
		ShowVideoFile player = p.get();
		assertEquals("201612-14-101010.ts", text(player.findViewById(R.id.show_video_title).findViewById(R.id.title_name)));
		player.playButton.performClick();
		// Two seconds of simulated looper time also advance the shadow player's position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.mediaPlayer.isPlaying());
		// The bar's maximum is the duration in ms, 10000.
		assertEquals(10000, player.seekBar.getMax());
		DeviceLink.waitFor("progress", () -> player.seekBar.getProgress() >= 2000);
		// The label is position/duration as hh:mm:ss: 2000 ms gives 00:00:02 and 10000 ms gives
		// 00:00:10.
		assertEquals("00:00:02/00:00:10", text(player.timeText));
		// a drag on the bar seeks while playing
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 7000, true);
		DeviceLink.idle();
		assertEquals(7000, player.mediaPlayer.getCurrentPosition());
		// A second press pauses, and the button goes back to the play drawable.
		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.video_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
		// played to the end, then again from the start: the progress runs again
		player.playButton.performClick();
		// Resuming from 7000 ms and running 4 s goes past the 10000 ms end. After completion the
		// player field is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, player.mediaPlayer);
		// The next press builds a fresh player from the start, so after 1 s the progress passes
		// 1000 again.
		player.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DeviceLink.waitFor("progress again", () -> player.seekBar.getProgress() >= 1000);
		// paused, then shared, deleted and closed: the progress ticker's thread ends with the screen
		player.playButton.performClick();
		// The ticker's thread is kept before the screen goes away, so the test can check that
		// destroying the screen ends it.
		Thread ticker = player.progressUpdater.thread;

		player.findViewById(R.id.video_file_share).performClick();
		Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		player.findViewById(R.id.video_file_delete).performClick();
		assertTrue(player.isFinishing());
		assertFalse(clip.exists());
		p.pause().stop().destroy();
		// The join is capped at 2000 ms, so a thread that never ends fails the assert instead of
		// hanging the test.
		ticker.join(2000);
		assertFalse(ticker.isAlive());
		back(c);
		DeviceLink.waitFor("list without it", () -> local.adapter.getCount() == 1 && local.loadingDialog == null);

		// edit mode: select all and delete the rest
		longClick(cell(local.listView, 0, 0));
		// Select-all, then delete, each driven by a lift alone. Both files go before the click
		// returns, as the folder check shows.
		touchUp(c.get().findViewById(R.id.video_host_select_all));
		touchUp(c.get().findViewById(R.id.video_host_del));
		assertEquals(0, videos.list().length);
		DeviceLink.waitFor("reloaded", () -> local.fileMap.isEmpty() && local.loadingDialog == null);
	}

	@Test
	public void phoneVideoThatCannotBeReadLeavesNoPlayerBehind() throws Exception {
		File videos = new File(ConfigStore.getInstance().getVideoFilePath());
		videos.mkdirs();
		File clip = new File(videos, "201612-14-101010.ts");
		Files.write(clip.toPath(), new byte[1 << 20]);
		// The shadow player throws this IOException when given this path, so every attempt to play
		// the clip fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("unsupported"));
		ActivityController<VideoFiles> c = open(R.id.record_file, VideoFiles.class);
		LocalhostVideoFragment local = c.get().localVideoFragment;
		DeviceLink.waitFor("local videos", () -> local.adapter.getCount() == 1);
		click(cell(local.listView, 0, 0));
		ShowVideoFile player = over(c, ShowVideoFile.class).get();
		// each press tries the file afresh; none leaves a player or shows the pause icon
		for (int i = 0; i < 2; i++) {
			player.playButton.performClick();
			frames();
			assertNull(player.mediaPlayer);
			assertEquals(R.drawable.video_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void phoneVideoSizeAbove2GbUnderADecimalComma() throws Exception {
		// a phone set to German writes 3072,00 for the size; a 3 GB clip (sparse)
		Locale.setDefault(Locale.GERMANY);
		File videos = new File(ConfigStore.getInstance().getVideoFilePath());
		videos.mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(new File(videos, "201612-14-101010.ts"), "rw")) {
			// setLength makes a sparse 3L << 30 = 3,221,225,472-byte file without writing it.
			// Without the L, 3 << 30 overflows an int to -1,073,741,824.
			r.setLength(3L << 30);
		}
		LocalhostVideoFragment local = open(R.id.record_file, VideoFiles.class).get().localVideoFragment;
		DeviceLink.waitFor("local videos", () -> local.adapter.getCount() == 1);
		// 3 GiB is 3072 MiB. The label keeps a decimal point under the German locale and shows no
		// negative or wrapped size.
		assertEquals("3072.0M", text(cell(local.listView, 0, 0).findViewById(R.id.gridview_item_title_file_size)));
	}

	@Test
	public void cameraVideosListPlayDownloadCancelLockAndDelete() throws Exception {
		// Three clips on three days: 1 MiB in the middle, 10 bytes on the earliest, and a 1 GiB
		// sparse file on the latest.
		File one = new File(sd, "DVR/ForwardView/201612/14/101010.ts");
		one.getParentFile().mkdirs();
		Files.write(one.toPath(), new byte[1 << 20]);
		File old = new File(sd, "DVR/ForwardView/201612/13/080000.ts");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), new byte[10]);
		File big = new File(sd, "DVR/ForwardView/201612/15/090000.ts");
		big.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
			r.setLength(1L << 30); // 1 GB (sparse): still on its way when the cancel is pressed
		}
		ActivityController<VideoFiles> c = open(R.id.record_file, VideoFiles.class);
		LocalhostVideoFragment local = c.get().localVideoFragment;
		// The phone's list must finish loading before the camera tab is opened.
		DeviceLink.waitFor("phone's videos", () -> local.fileMap != null && local.loadingDialog == null);
		c.get().findViewById(R.id.video_tab_2).performClick();
		NetworkVideoFragment camera = c.get().networkVideoFragment;
		// Three date groups, newest day first.
		DeviceLink.waitFor("device videos", () -> camera.adapter.getCount() == 3);
		assertEquals("2016-12-15", camera.dateKeys.get(0));

		// play: the device is told playback is on
		click(cell(camera.listView, 1, 0));
		ActivityController<NetworkVideoPlay> p = over(c, NetworkVideoPlay.class);
		NetworkVideoPlay player = p.get();
		// device.state's playback entry becomes 1 once the player screen has told the device.
		DeviceLink.waitFor("playback on", () -> Integer.valueOf(1).equals(device.state.get("playback")));
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		// a dialog over it pauses it without stopping it; back, a drag on the bar still holds and resumes playback
		p.pause().resume();
		// Starting to drag the bar pauses playback, and letting go resumes it.
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(player.seekBar);
		assertFalse(player.mediaPlayer.isPlaying());
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
		assertTrue(player.mediaPlayer.isPlaying());

		// download
		player.findViewById(R.id.network_video_file_download).performClick();
		File copy = new File(ConfigStore.getInstance().getVideoFilePath(), "201612-14-101010.ts");
		// The copy takes the phone's dash-separated name. The wait also needs the success toast
		// with the app's exact text.
		DeviceLink.waitFor("downloaded", () -> copy.length() == one.length() && "下载成功!".equals(DeviceLink.toast()));

		// lock: delete is refused; unlock, delete (the list below is stopped); back there it reloads without it
		touchUp(player.lockCheck);
		DeviceLink.waitFor("locked", () -> player.lockCheck.isChecked());
		assertTrue(device.locked.contains("201612/14/101010.ts"));
		player.findViewById(R.id.network_video_file_delete).performClick();
		// A delete pressed while the clip is locked leaves the card file in place.
		assertTrue(one.exists());
		touchUp(player.lockCheck);
		DeviceLink.waitFor("unlocked", () -> !player.lockCheck.isChecked());
		player.findViewById(R.id.network_video_file_delete).performClick();
		assertTrue(player.isFinishing());
		DeviceLink.waitFor("deleted on the card", () -> !one.exists());
		for (int i = 0; i < 3; i++) { // its answer reaches the app while the list below is stopped
			// Real time passes so the device's reply can arrive on its own thread. idle then runs
			// what that reply posted to the main looper.
			Thread.sleep(100);
			DeviceLink.idle();
		}
		p.pause().stop().destroy();
		// Destroying the player screen tells the device to turn playback off, which sets the entry
		// to 0.
		DeviceLink.waitFor("playback off", () -> Integer.valueOf(0).equals(device.state.get("playback")));
		back(c);
		DeviceLink.waitFor("reloaded", () -> camera.adapter.getCount() == 2 && !camera.dateKeys.contains("2016-12-14")
				&& camera.progressDialog == null);

		// the big one: download with the progress dialog, then cancel from it
		click(cell(camera.listView, 0, 0));
		ActivityController<NetworkVideoPlay> sc = over(c, NetworkVideoPlay.class);
		NetworkVideoPlay second = sc.get();
		second.findViewById(R.id.network_video_file_download).performClick();
		// idle runs the posted work that starts the download. The partial file then appears under
		// its phone name.
		DeviceLink.idle();
		File part = new File(ConfigStore.getInstance().getVideoFilePath(), "201612-15-090000.ts");
		DeviceLink.waitFor("downloading", part::exists);
		// The cancel button lives in the download dialog's own view. Cancelling removes the
		// partial file and shows the cancel toast.
		second.downloadDialog.getView().findViewById(R.id.file_download_cancel).performClick();
		DeviceLink.waitFor("cancelled", () -> !part.exists() && "下载被取消!".equals(DeviceLink.toast()));

		// after that download, a delete from the list in edit mode: its dialog closes and the list reloads
		second.findViewById(R.id.network_video_title).findViewById(R.id.title_back).performClick();
		sc.pause().stop().destroy();
		back(c);
		// Group 1 is now the earliest day. Its only clip is ticked and deleted without frames, so
		// dateKeys is checked before the reload.
		longClick(cell(camera.listView, 1, 0));
		((CheckBox) cell(camera.listView, 1, 0).findViewById(R.id.gridview_item_del)).performClick();
		lift(c.get().findViewById(R.id.video_network_del));
		assertEquals(Arrays.asList("2016-12-15"), camera.dateKeys); // the emptied day leaves the list at once
		assertEquals(1, camera.adapter.getCount());
		DeviceLink.waitFor("deleted", () -> !old.exists() && camera.adapter.getCount() == 1 && camera.progressDialog == null);
	}

	@Test
	public void tabsAndSwipesKeepPagerAndTabsInStepAndBackCloses() throws Exception {
		ActivityController<CameraFiles> c = open(R.id.pic_file, CameraFiles.class);
		CameraFiles pics = c.get();
		DeviceLink.waitFor("phone's photos", () -> pics.localPicFragment.picsByFolder != null && pics.localPicFragment.loadingDialog.getDialog() == null);
		pics.findViewById(R.id.pic_tab_2).performClick();
		frames();
		assertEquals(1, pics.viewPager.getCurrentItem());
		// Setting the pager page directly, as a swipe would, must also move the tabs. The checked
		// tab shows white text and the other shows text_color.
		pics.viewPager.setCurrentItem(0);
		assertTrue(pics.tab1.isChecked());
		assertEquals(pics.getResources().getColor(R.color.white), pics.tab1.getCurrentTextColor());
		assertEquals(pics.getResources().getColor(R.color.text_color), pics.tab2.getCurrentTextColor());
		DeviceLink.waitFor("camera's photos", () -> pics.networkPicFragment.loadingDialog == null);
		pics.findViewById(R.id.camera_files_title).findViewById(R.id.title_back).performClick();
		assertTrue(pics.isFinishing());

		c.pause().stop().destroy();
		back(main);
		main.get().findViewById(R.id.record_file).performClick();
		VideoFiles videos = opened(main.get(), VideoFiles.class).get();
		DeviceLink.waitFor("phone's videos", () -> videos.localVideoFragment.fileMap != null && videos.localVideoFragment.loadingDialog == null);
		videos.findViewById(R.id.video_tab_2).performClick();
		frames();
		assertEquals(1, videos.viewPager.getCurrentItem());
		// Swiping away and back must leave tab 2 checked and coloured.
		videos.viewPager.setCurrentItem(0);
		videos.viewPager.setCurrentItem(1);
		assertTrue(videos.tab2.isChecked());
		assertEquals(videos.getResources().getColor(R.color.white), videos.tab2.getCurrentTextColor());
		assertEquals(videos.getResources().getColor(R.color.text_color), videos.tab1.getCurrentTextColor());
		DeviceLink.awaitPacket(1, 2, -1); // the device's video list was asked for
		videos.findViewById(R.id.video_files_title).findViewById(R.id.title_back).performClick();
		assertTrue(videos.isFinishing());
	}

	@Test
	public void photosGroupByTheDateInTheirNameAndEachListReadsItsOwnFolder() throws Exception {
		File photos = new File(ConfigStore.getInstance().getPhotoFilePath());
		File thumbs = new File(ConfigStore.getInstance().getThumbnailFilePath());
		jpeg(new File(photos, "201612-14-101010.jpg"), 320, 180);
		jpeg(new File(photos, "201612-14-111111.jpg"), 320, 180);
		jpeg(new File(photos, "holiday.jpg"), 32, 18);
		Files.write(new File(photos, "201612-13-080000.ts").toPath(), new byte[10]);
		jpeg(new File(thumbs, "201612-15-090000.jpg"), 80, 45);
		// listDates with true yields dates only from the .jpg names, and with false only from the
		// .ts name. holiday.jpg gives no date because its name lacks the date form.
		assertEquals(Arrays.asList("2016-12-14"), CommonUtils.listDates(ConfigStore.getInstance().getPhotoFilePath(), true));
		List pics = CommonUtils.listPictures("2016-12-14", false);
		assertEquals(2, pics.size());
		PicEntity pic = (PicEntity) pics.get(0);
		assertEquals(new File(photos, pic.getTitle()).getPath(), pic.getSize());
		// listPictures with false reads the phone's photo folder, and with true the thumbnail
		// folder. The newer day's photo exists only as a thumbnail.
		assertEquals(0, CommonUtils.listPictures("2016-12-15", false).size());
		assertEquals(1, CommonUtils.listPictures("2016-12-15", true).size());
		assertEquals(Arrays.asList("2016-12-13"), CommonUtils.listDates(ConfigStore.getInstance().getPhotoFilePath(), false));
	}

	/** Issue 25: several photos, then several videos, asked for at once all come to the phone and stay on the card; a video gone from the card is reported missing. */
	@Test
	public void severalFilesDownloadInOneRequestAndAMissingVideoIsReported() throws Exception {
		List<String> names = Arrays.asList("201612/14/101010", "201612/15/090000");
		for (String n : names) {
			jpeg(new File(sd, "Photograph/ForwardView/" + n + ".jpg"), 640, 360);
			File v = new File(sd, "DVR/ForwardView/" + n + ".ts");
			v.getParentFile().mkdirs();
			// Each video is 3 * CHUNK bytes, so its transfer spans several chunks.
			Files.write(v.toPath(), new byte[3 * DeviceStandIn.CHUNK]);
		}
		DeviceLink.connect(sd);
		// A one-element array, so the listener lambda can write the code it hears.
		int[] result = {-1};
		// Only FragmentCamera and VideoDownload events are recorded. The waits below treat 0 as
		// the whole request done and 3 as a missing file.
		EventBroadcaster.getInstance().addListener((event, code, value) -> {
			if (event.equals("FragmentCamera") || event.equals("VideoDownload")) result[0] = code;
		});
		NetworkService.downloadPictureFiles(Arrays.asList(names.get(0) + ".jpg", names.get(1) + ".jpg"));
		DeviceLink.waitFor("photos", () -> result[0] == 0);
		// Reset between requests, so a 0 left over from the photos cannot satisfy the videos'
		// wait.
		result[0] = -1;
		NetworkService.downloadVideoFiles(Arrays.asList(names.get(0) + ".ts", names.get(1) + ".ts"));
		DeviceLink.waitFor("videos", () -> result[0] == 0);
		for (String n : names) {
			// The phone's copy uses the card path with slashes turned to dashes.
			String local = n.replace("/", "-");
			assertEquals(new File(sd, "Photograph/ForwardView/" + n + ".jpg").length(), new File(ConfigStore.getInstance().getPhotoFilePath(), local + ".jpg").length());
			assertEquals(3 * DeviceStandIn.CHUNK, new File(ConfigStore.getInstance().getVideoFilePath(), local + ".ts").length());
			// A download copies the file and leaves the card's file in place.
			assertTrue(new File(sd, "DVR/ForwardView/" + n + ".ts").exists());
		}
		result[0] = -1;
		NetworkService.downloadVideoFiles(Collections.singletonList("201612/16/080000.ts"));
		DeviceLink.waitFor("no such file", () -> result[0] == 3);
		// The failed request leaves the earlier download intact.
		assertTrue(new File(ConfigStore.getInstance().getVideoFilePath(), "201612-15-090000.ts").exists());
	}

	@Test
	public void phoneVideosEditModeKeepsEachTickThroughARebindAndDeletesOnlyIt() throws Exception {
		File videos = new File(ConfigStore.getInstance().getVideoFilePath());
		videos.mkdirs();
		// Two clips on one day and one on another give two groups. Group 0, the newer day, holds
		// two clips.
		for (String name : new String[] {"201612-14-101010.ts", "201612-15-090000.ts", "201612-15-100000.ts"}) {
			Files.write(new File(videos, name).toPath(), new byte[10]);
		}
		ActivityController<VideoFiles> c = open(R.id.record_file, VideoFiles.class);
		LocalhostVideoFragment local = c.get().localVideoFragment;
		DeviceLink.waitFor("local videos", () -> local.adapter.getCount() == 2 && local.loadingDialog == null);
		// select all, then none, then one tick in the older day
		longClick(cell(local.listView, 0, 0));
		touchUp(local.selectAllBox);
		touchUp(local.selectAllBox);
		((CheckBox) cell(local.listView, 1, 0).findViewById(R.id.gridview_item_del)).performClick();
		// the screen is paused and resumed (the list is bound again): the tick is still where it was
		c.pause().resume();
		frames();
		assertTrue(((CheckBox) cell(local.listView, 1, 0).findViewById(R.id.gridview_item_del)).isChecked());
		assertFalse(((CheckBox) cell(local.listView, 0, 0).findViewById(R.id.gridview_item_del)).isChecked());
		touchUp(c.get().findViewById(R.id.video_host_del));
		// Only the older day's clip was ticked, so only it is deleted.
		assertEquals(Arrays.asList("201612-15-090000.ts", "201612-15-100000.ts"), Arrays.asList(videos.list()).stream().sorted().toList());
	}

	@Test
	public void phoneListsLeftWhileTheyLoadCloseQuietly() throws Exception {
		ActivityController<CameraFiles> pics = open(R.id.pic_file, CameraFiles.class);
		pics.get().findViewById(R.id.camera_files_title).findViewById(R.id.title_back).performClick();
		pics.pause().stop().destroy();
		back(main);
		main.get().findViewById(R.id.record_file).performClick();
		main.pause().stop();
		ActivityController<VideoFiles> videos = opened(main.get(), VideoFiles.class);
		videos.get().findViewById(R.id.video_files_title).findViewById(R.id.title_back).performClick();
		videos.pause().stop().destroy();
		back(main);
		// both loads (a second each, one after the other) end after their lists are gone
		Thread.sleep(3000);
		DeviceLink.idle();
	}

	@Test
	public void phoneVideosStayWholeOnTheScreenWhileTheyReload() throws Exception {
		File videos = new File(ConfigStore.getInstance().getVideoFilePath());
		videos.mkdirs();
		Files.write(new File(videos, "201612-14-101010.ts").toPath(), new byte[10]);
		ActivityController<VideoFiles> c = open(R.id.record_file, VideoFiles.class);
		LocalhostVideoFragment local = c.get().localVideoFragment;
		DeviceLink.waitFor("local videos", () -> local.adapter.getCount() == 1 && local.loadingDialog == null);
		// a new clip, a pull to refresh; the phone's media store is slow to answer for its thumbnail
		SlowMediaStore store = Robolectric.buildContentProvider(SlowMediaStore.class).create(MediaStore.AUTHORITY).get();
		Files.write(new File(videos, "201612-15-090000.ts").toPath(), new byte[10]);
		pull(local.listView);
		// The count reaches 0 once the reload's query is in progress and held.
		DeviceLink.waitFor("thumbnail asked", () -> store.asked.getCount() == 0);
		// the screen comes back meanwhile: it shows the videos it had
		c.pause().resume();
		frames();
		assertEquals(1, local.adapter.getCount());
		assertEquals("2016-12-14", text(((ViewGroup) local.listView.getChildAt(1)).findViewById(R.id.listview_date)));
		// Releasing the query lets the reload finish with two groups.
		store.answer.countDown();
		DeviceLink.waitFor("reloaded", () -> local.adapter.getCount() == 2 && local.loadingDialog == null);
	}

	/** The phone's media store, whose video lookups wait until the test lets them answer (nothing found). */
	public static class SlowMediaStore extends ContentProvider {
		/**
		 * Counted down on the first query. The test waits on it to know a lookup is held.
		 */
		final CountDownLatch asked = new CountDownLatch(1);
		/**
		 * Counted down by the test to release every held query.
		 */
		final CountDownLatch answer = new CountDownLatch(1);

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			asked.countDown();
			try {
				// The wait is capped at TIMEOUT_MS, so a test that never releases it does not
				// block forever. The null return means nothing found.
				answer.await(DeviceLink.TIMEOUT_MS, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// The interrupt flag is set again, so the calling thread can still see it.
				Thread.currentThread().interrupt();
			}
			return null;
		}

		@Override
		public boolean onCreate() {
			return true;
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

	@Test
	public void aGridCellTakenForAnotherCameraVideoShowsThatVideoAlone() {
		BoxVideoFile locked = new BoxVideoFile();
		// Type 1 is the value this test gives the video it treats as locked, whose cell shows the
		// lock icon.
		locked.setType((byte) 1);
		BoxVideoFile open = new BoxVideoFile();
		MediaGridAdapter grid = new MediaGridAdapter(RuntimeEnvironment.getApplication());
		grid.setType("networdVideo");
		grid.setBoxFileList(Arrays.asList(locked, open));
		// Edit mode makes each cell show its checkbox, and the listener hears its changes.
		grid.setEditMode(true);
		List<Object> heard = new ArrayList<>();
		// Records the tag_second tag of the box whose state changed.
		grid.setCheckListener((box, checked) -> heard.add(box.getTag(R.id.tag_second)));
		ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View cell = grid.getView(0, null, parent);
		CheckBox box = cell.findViewById(R.id.gridview_item_del);
		box.performClick(); // the locked one is ticked
		// The tick on the first video is heard and then cleared, so only changes made by the
		// rebind are counted below.
		heard.clear();
		// the grid takes that cell for the other video: no lock, no tick, and no change heard for the first
		assertEquals(cell, grid.getView(1, cell, parent));
		assertEquals(View.GONE, cell.findViewById(R.id.gridview_item_title_file_lock).getVisibility());
		assertFalse(box.isChecked());
		assertEquals(0, heard.size());
	}
}
