/*
 * Robolectric tests for the DVR tab and the screens it opens, run against a DeviceStandIn serving
 * a temporary SD folder. setUp resets the app state and launches MainActivity without a link. Each
 * test calls connect() when it needs the device, drives views with clicks or synthetic ACTION_UP
 * touches, and polls device state and UI through DeviceLink.waitFor. Helpers check that a libVLC
 * player was released, whether a tagged fragment is shown, and follow a button to the screen it
 * starts by building that activity from the captured intent.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.dvr.SettingAutoCamera;
import com.valrira.smarteye.dvr.SettingDVR;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.VlcVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 5: the DVR tab and the screens it opens, from MainActivity, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DvrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ActivityController<MainActivity> mc;
	MainActivity main;
	DeviceStandIn device;
	File sd;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
		ConfigStore.getInstance().setFirstExecution(false);
		// Only the folder is made here; nothing serves it until connect() runs.
		sd = tmp.newFolder("sd");
		mc = DeviceLink.launchMain();
		main = mc.get();
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	/** Brings the link up while the DVR tab shows and waits until its preview plays. */
	void connect() throws Exception {
		device = DeviceLink.connect(sd);
		// The wait needs both the app's shared client playing and the device's preview state set
		// to 1.
		DeviceLink.waitFor("preview", () -> MainActivity.sharedClient != null && MainActivity.sharedClient.playing
				&& Integer.valueOf(1).equals(device.state.get("preview")));
	}

	<T extends View> T view(int id) {
		return main.findViewById(id);
	}

	static void touchUp(View v) {
		// A lone ACTION_UP at (1, 1), with no DOWN before it, sent straight to the view; open()
		// uses it for CheckBox buttons instead of performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A released player no longer plays (its libVLC player is reached by reflection). */
	static boolean released(VlcVideoPlayer p) throws Exception {
		Field f = VlcVideoPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		org.videolan.libvlc.MediaPlayer mp = (org.videolan.libvlc.MediaPlayer) f.get(p);
		// play() is tried on the inner player; the result is true only if both the wrapper's flag
		// and the inner player still report not playing.
		mp.play();
		return !p.playing && !mp.isPlaying();
	}

	static boolean shown(FragmentActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	/** Follows a DVR-tab button to the screen it starts, leaving the main screen as Android would. */
	<T extends android.app.Activity> ActivityController<T> open(int id, Class<T> screen) {
		View v = view(id);
		if (v instanceof CheckBox) touchUp(v);
		else v.performClick();
		// getNextStartedActivity returns and removes the intent the click started; the class name
		// check fails the test if another screen was opened.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Pausing the main screen copies what Android does when it leaves for the new screen.
		mc.pause();
		// setup runs create, start and resume on the screen built from the captured intent.
		return Robolectric.buildActivity(screen, next).setup();
	}

	@Test
	public void previewStartsWhenTheLinkComesUpAndStopsWhenItIsLost() throws Exception {
		// Before the link is up, the camera button is off but the recordings button already works.
		assertFalse(view(R.id.dvr_camera).isEnabled());
		assertTrue(view(R.id.record_file).isEnabled());
		connect();
		// the stream switch carries the phone's address; the loading dialog shows; controls are on
		assertEquals(Integer.valueOf(1), device.state.get("preview"));
		assertTrue(device.phoneAddress.endsWith(".1"));
		assertTrue(shown(main, "loadPreview"));
		assertTrue(view(R.id.dvr_camera).isEnabled());
		assertEquals(1f, view(R.id.start_record).getAlpha(), 0f);
		assertNull(view(R.id.dvr_surfaceview).getBackground());
		VlcVideoPlayer player = MainActivity.sharedClient;

		device.stop();
		// After the device stops, the controls dim to alpha 0.5, the shared client is released and
		// the surface gets its background back.
		DeviceLink.waitFor("controls dimmed", () -> !view(R.id.dvr_camera).isEnabled());
		assertEquals(0.5f, view(R.id.start_record).getAlpha(), 0f);
		assertNull(MainActivity.sharedClient);
		assertTrue(released(player));
		assertNotNull(view(R.id.dvr_surfaceview).getBackground());
	}

	@Test
	public void hiddenDvrPageStartsNoPreviewOnResume() throws Exception {
		connect();
		((RadioButton) view(R.id.main_tab3)).setChecked(true);
		// The DVR page is now hidden, and its player stops without being released.
		DeviceLink.idle();
		assertFalse(MainActivity.sharedClient.playing);
		mc.pause();
		// Clearing after pause means only packets sent by resume are inspected.
		device.clearReceived();
		mc.resume();
		Thread.sleep(300);
		DeviceLink.idle();
		for (DeviceStandIn.Packet p : device.received()) {
			// A type 1, cmd 1 packet with key 4 and a fifth payload byte of 1 is the request the
			// message calls a preview request.
			assertFalse("preview asked for: " + p, p.type == 1 && p.cmd == 1 && p.key() == 4 && p.payload[4] == 1);
		}
	}

	@Test
	public void recordButtonFollowsTheDevicesRecordState() throws Exception {
		connect();
		CheckBox record = view(R.id.start_record), light = view(R.id.dvr_status_shine);
		// the device records from power-on and has its card
		DeviceLink.waitFor("recording shown", record::isChecked);
		assertEquals(main.getString(R.string.dvr_stop_record), record.getText().toString());
		assertTrue(light.isChecked());
		DeviceLink.waitFor("card shown", () -> ((CheckBox) view(R.id.sdcard_staus)).isChecked());

		touchUp(record);
		// Each touch flips the device's recording state; the checkbox, its text and the light
		// follow the device's reply.
		DeviceLink.waitFor("stopped", () -> !record.isChecked());
		assertEquals(Integer.valueOf(0), device.state.get("recording"));
		assertEquals(main.getString(R.string.dvr_start_record), record.getText().toString());
		assertFalse(light.isChecked());

		touchUp(record);
		DeviceLink.waitFor("recording again", record::isChecked);
		assertEquals(Integer.valueOf(1), device.state.get("recording"));
		assertTrue(light.isChecked());
		// Recording again leaves files in the SD folder under DVR/ForwardView.
		assertTrue(new File(sd, "DVR/ForwardView").list().length > 0);
	}

	@Test
	public void photoArrivesInThePhotoFolderAndAFaultClosesTheDialog() throws Exception {
		connect();
		View camera = view(R.id.dvr_camera);
		Uri click = Uri.parse("file:///system/media/audio/ui/camera_click.ogg");
		// Media info with a 100 ms duration and no preparation delay lets ShadowMediaPlayer play
		// the shutter sound, so its state can be checked.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, click), new ShadowMediaPlayer.MediaInfo(100, 0));
		((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		List<ShadowMediaPlayer> sounds = new ArrayList<>();
		// The listener catches every MediaPlayer the app creates, so sounds.get(0) is the player
		// for the click.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> sounds.add(shadow));
		camera.performClick();
		assertFalse(camera.isEnabled());
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		DeviceLink.waitFor("photo toast", () -> main.getString(R.string.photo_download_succeed).equals(DeviceLink.toast()));
		// the click has played (100 ms): its player is released
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// 200 ms of looper time runs past the 100 ms clip, so completion runs and the player is in
		// END.
		assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
		assertFalse(shown(main, "showfile"));
		assertTrue(camera.isEnabled());
		// the device's new photo, as the local file yyyyMM-dd-HHmmss.jpg in the photo folder
		File taken = Files.walk(new File(sd, "Photograph").toPath()).filter(Files::isRegularFile).findFirst().get().toFile();
		String name = sd.toPath().resolve("Photograph/ForwardView").relativize(taken.toPath()).toString().replace('/', '-');
		assertArrayEquals(Files.readAllBytes(taken.toPath()),
				Files.readAllBytes(new File(ConfigStore.getInstance().getPhotoFilePath(), name).toPath()));

		// no card: MainActivity shows the fault, the tab closes its dialog and frees the button
		assertTrue(sd.renameTo(new File(tmp.getRoot(), "gone")));
		// With the SD folder renamed away, the device has no card, so this click ends in the fault
		// dialog.
		camera.performClick();
		DeviceLink.waitFor("fault dialog", () -> shown(main, "cameraStatusNothaveCard"));
		DeviceLink.waitFor("button back", camera::isEnabled);
		assertFalse(shown(main, "showfile"));
	}

	@Test
	public void landscapeViewPlaysTakesPhotosAndLeavesOnALostLink() throws Exception {
		connect();
		// The record state is known before the landscape screen opens, so its light can be checked
		// at once.
		DeviceLink.waitFor("record state", () -> DvrConfig.getInstance().isDvrRecordState());
		VlcVideoPlayer tabPlayer = MainActivity.sharedClient;
		device.clearReceived();
		ActivityController<DVRLandscape> lc = open(R.id.dvr_landscape_play, DVRLandscape.class);
		// leaving the tab released its player
		assertTrue(released(tabPlayer));
		DVRLandscape land = lc.get();
		DeviceLink.waitFor("landscape plays", () -> land.streamClient.playing);
		DeviceLink.waitFor("preview on", () -> Integer.valueOf(1).equals(device.state.get("preview")));
		assertTrue(shown(land, "loadPreview"));
		CheckBox light = land.findViewById(R.id.dvr_landscape_shine);
		assertTrue(light.isChecked());
		assertTrue(((CheckBox) land.findViewById(R.id.landscape_sdcard_staus)).isChecked());

		View camera = land.findViewById(R.id.dvr_landscape_camera_btn);
		camera.performClick();
		assertFalse(camera.isEnabled());
		DeviceLink.waitFor("photo", () -> main.getString(R.string.photo_download_succeed).equals(DeviceLink.toast()));
		assertTrue(camera.isEnabled());

		// the device reports recording stopped
		device.send(1, 0, new byte[] {0, 0, 0, 1, 0});
		DeviceLink.waitFor("light off", () -> !light.isChecked());

		VlcVideoPlayer player = land.streamClient;
		device.stop();
		// A lost link finishes the landscape screen; pausing it then clears streamClient and
		// releases its player.
		DeviceLink.waitFor("leaves", land::isFinishing);
		lc.pause();
		assertNull(land.streamClient);
		assertTrue(released(player));
	}

	@Test
	public void dvrSettingsShowAndChangeTheDeviceAndLocalStorage() throws Exception {
		File photo = new File(ConfigStore.getInstance().getPhotoFilePath(), "201612-14-101010.jpg");
		photo.getParentFile().mkdirs();
		// 3 << 20 bytes is 3 MiB, which the screen later shows as 3.0M.
		Files.write(photo.toPath(), new byte[3 << 20]);
		// registerStats takes the block count, free blocks and available blocks for this path.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		connect();
		SettingDVR s = open(R.id.dvr_setting, SettingDVR.class).get();
		TextView device_ = s.findViewById(R.id.device_storage_size), pics = s.findViewById(R.id.pic_storage_size);
		CompoundButton boot = s.findViewById(R.id.launch_video), voice = s.findViewById(R.id.video_recording);
		DeviceLink.waitFor("device storage", () -> device_.getText().toString().startsWith("已用："));
		DeviceLink.waitFor("switches", () -> boot.isChecked());
		assertFalse(voice.isChecked());
		assertEquals("3.0M", pics.getText().toString());

		// record with sound: set on the device, then recording restarts (off, on)
		device.clearReceived();
		voice.performClick();
		DeviceLink.waitFor("voice on", () -> Integer.valueOf(1).equals(device.state.get("voice")));
		// Collects the fifth payload byte of each type 1, cmd 1 packet with key 1; "[0, 1]" means
		// one off and then one on, in that order.
		DeviceLink.waitFor("recording restarted", () -> "[0, 1]".equals(device.received().stream()
				.filter(p -> p.type == 1 && p.cmd == 1 && p.key() == 1).map(p -> p.payload[4]).collect(Collectors.toList()).toString()));
		assertTrue(voice.isChecked());

		// clear the local photos
		s.findViewById(R.id.pic_storage).performClick();
		confirm(s, "delpic");
		DeviceLink.waitFor("photos cleared", () -> "0.0M".equals(pics.getText().toString()));
		assertFalse(photo.exists());

		// format the device's card, then the storage text is asked again
		new File(sd, "DVR/ForwardView/201612/14").mkdirs();
		// The dated folder made just above gives the format something to delete; afterwards the SD
		// folder must be empty.
		s.findViewById(R.id.device_storage).performClick();
		confirm(s, "delstorage");
		DeviceLink.waitFor("formatted", () -> s.getString(R.string.dvr_set_format_succeed).equals(DeviceLink.toast()));
		assertEquals(0, sd.list().length);
		assertFalse(shown(s, "del"));

		// the phone's storage: there is no SD card here
		assertEquals(View.GONE, s.findViewById(R.id.sd_storage).getVisibility());
		// No removable volume is registered in this test, so the SD-card choice is hidden and only
		// phone storage can be picked.
		touchUp(s.findViewById(R.id.phone_storage));
		assertEquals(AppConfig.imageDir, ConfigStore.getInstance().getPhotoFilePath());
		assertTrue(ConfigStore.getInstance().isFileIsInternalStorage());
	}

	@Test
	public void aNearlyFullCardFallsBackToThePhonesFoldersWithItsPaths() throws Exception {
		// the phone's storage and an SD card with 100 MB free, which was chosen before
		File card = tmp.newFolder("card");
		StorageManager sm = (StorageManager) main.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("phone", Environment.getExternalStorageDirectory(), "phone",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("card", card, "card", Process.myUserHandle(),
				Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// 25600 free blocks at ShadowStatFs's 4096-byte block size is 100 MiB, which the screen
		// rejects as too little.
		ShadowStatFs.registerStats(card, 1 << 20, 25600, 25600);
		ConfigStore store = ConfigStore.getInstance();
		// The folders are made under the card's app-specific path so that the stored paths exist.
		String onCard = card + "/Android/data/" + main.getPackageName();
		for (String dir : new String[] {"/files/images/", "/files/videos/", "/cache/"}) {
			new File(onCard + dir).mkdirs();
		}
		store.setPhotoFilePath(onCard + "/files/images/");
		store.setVideoFilePath(onCard + "/files/videos/");
		store.setThumbnailFilePath(onCard + "/cache/");
		// Marks the card as the chosen storage before the screen opens.
		store.setFileIsInternalStorage(false);

		// the screen opens: storage goes back to the phone, its folders too
		SettingDVR s = open(R.id.dvr_setting, SettingDVR.class).get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.sd_storage).getVisibility());
		assertTrue(store.isFileIsInternalStorage());
		assertEquals(AppConfig.imageDir + AppConfig.videoDir + AppConfig.cacheImageDir,
				store.getPhotoFilePath() + store.getVideoFilePath() + store.getThumbnailFilePath());

		// the card is tapped: the same
		touchUp(s.findViewById(R.id.sd_storage));
		assertEquals("外置卡空间不足，已切换为内置卡", DeviceLink.toast());
		assertTrue(store.isFileIsInternalStorage());
		assertEquals(AppConfig.imageDir + AppConfig.videoDir + AppConfig.cacheImageDir,
				store.getPhotoFilePath() + store.getVideoFilePath() + store.getThumbnailFilePath());
	}

	static void confirm(FragmentActivity a, String tag) {
		// Idling first attaches the dialog fragment so its view exists; idling after runs the work
		// of the confirm click.
		DeviceLink.idle();
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView()
				.findViewById(R.id.open_ap_confirm).performClick();
		DeviceLink.idle();
	}

	@Test
	public void autoPhotoSettingsAreSentAndRefreshedFromTheDevice() throws Exception {
		connect();
		SettingAutoCamera s = open(R.id.start_auto_pic, SettingAutoCamera.class).get();
		CheckBox on = s.findViewById(R.id.start_autopic);
		RadioButton sixth = s.findViewById(R.id.autopic_time6), second = s.findViewById(R.id.autopic_time2);
		RadioButton third = s.findViewById(R.id.autopic_timetotal3);
		// the device's interval is its sixth step; it is off, so the choices are open
		DeviceLink.waitFor("interval", sixth::isChecked);
		DeviceLink.awaitPacket(3, 0, 2);
		assertFalse(on.isChecked());
		assertTrue(second.isEnabled());

		touchUp(second);
		// The value sent is the button's number minus one: autopic_time2 sends 1 here, and
		// autopic_timetotal3 sends 2 below.
		DeviceLink.waitFor("interval sent", () -> Integer.valueOf(1).equals(device.state.get("autoPicInterval")));
		DeviceLink.idle();
		assertTrue(second.isChecked());
		assertFalse(sixth.isChecked());

		third.performClick();
		DeviceLink.waitFor("total sent", () -> Integer.valueOf(2).equals(device.state.get("autoPicTotal")));

		on.performClick();
		// Turning auto photo on disables the interval choices and dims their group to 0.5.
		DeviceLink.waitFor("on", () -> Integer.valueOf(1).equals(device.state.get("autoPic")) && !second.isEnabled());
		assertTrue(on.isChecked());
		assertEquals(0.5f, ((View) s.findViewById(R.id.auto_pic_time_interval)).getAlpha(), 0f);
		assertTrue(DvrConfig.getInstance().isAutoPicOpen());
	}
}
