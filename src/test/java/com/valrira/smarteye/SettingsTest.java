/*
 * Walks each screen of the Settings tab from a normal launch, against a DeviceStandIn whose state
 * map and SD folder the tests fill and then inspect. setUp resets shared state and starts the
 * device. launch() opens MainActivity, connects, waits for the GPS report and moves to the
 * Settings tab. It must run before menu(), which taps an entry, puts MainActivity in the
 * background and builds the new screen from the intent it fired. The helpers opened, touchUp,
 * confirm and upgradeDialog replay a user's taps, and every device round trip is awaited with
 * DeviceLink.waitFor.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.entity.DeviceInfo;
import com.valrira.smarteye.entity.FileRecord;
import com.valrira.smarteye.setting.AboutSmarteye;
import com.valrira.smarteye.setting.ConfigSetting;
import com.valrira.smarteye.setting.GPSInformation;
import com.valrira.smarteye.setting.LogcatInfo;
import com.valrira.smarteye.setting.ResetHandler;
import com.valrira.smarteye.setting.UpgradeDialog;
import com.valrira.smarteye.setting.UsingHelp;
import com.valrira.smarteye.setting.VehicleType;
import com.valrira.smarteye.ui.PinnedHeaderExpandableListView;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteyelibrary.custom_ui.diagram.BarItem;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Issue 8: the screens of the Settings tab, each from the app's start against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File sd;
	DeviceStandIn device;
	ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
		sd = tmp.newFolder("sd");
		// The device is started here but not connected. launch() connects it, so a test can fill
		// device.state and device.satellites before the app first talks to it.
		device = DeviceLink.start(sd);
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	/** First start on a phone that knows the device: WelCome seeds the catalogue, MainActivity, link up, Settings tab. */
	void launch() throws Exception {
		main = DeviceLink.launchMain();
		DeviceLink.connect(sd);
		// Waiting for the GPS flag means the device's first reports have been handled before any
		// screen is opened.
		DeviceLink.waitFor("GPS reported", () -> ConfigStore.getInstance().isExistGps());
		main.get().findViewById(R.id.main_tab3).performClick();
		// a few seconds on the Settings tab: the main screen's delayed work (its preview dialog) is done
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Taps a Settings menu entry; the main screen goes to the background as the new one opens. */
	<T extends Activity> ActivityController<T> menu(int id, Class<T> screen) {
		main.get().findViewById(id).performClick();
		// Moves MainActivity through onPause and onStop as Android would when the new screen
		// covers it.
		main.pause().stop();
		return opened(main.get(), screen);
	}

	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the next recorded intent. If the tap started nothing,
		// this is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned screen is
		// fully shown.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void touchUp(View v) {
		// Only an ACTION_UP at (1,1) with metaState 0 is sent, for views that react to the touch
		// release rather than to a click. The idle then runs whatever that release posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		DeviceLink.idle();
	}

	static void write(File sd, String path, String text) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void confirm(android.support.v4.app.FragmentActivity a, String tag) {
		DeviceLink.idle();
		// Presses the confirm button inside the dialog with the given tag. The idle before lets
		// the dialog's show transaction run, and the one after runs the confirm's work.
		a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.request_dialog_confirm).performClick();
		DeviceLink.idle();
	}

	@Test
	public void videoOutputIsReadFromTheDeviceSentResetAndSwitchedWithAReboot() throws Exception {
		// Values the device returns when the config screen asks, so the bars below must show 30
		// and 20 rather than defaults.
		device.state.put("videoLight", 30);
		device.state.put("videoHue", 20);
		launch();
		ConfigSetting config = menu(R.id.setting_config, ConfigSetting.class).get();
		SeekBar light = config.findViewById(R.id.setting_out_luminance);
		SeekBar hue = config.findViewById(R.id.setting_out_hue);
		DeviceLink.waitFor("device values", () -> light.getProgress() == 30 && hue.getProgress() == 20);
		assertEquals("30", text(config.findViewById(R.id.setting_out_luminance_value)));
		assertTrue(light.isEnabled());

		// the hue bar let go at 70: sent, and the device's answer shown
		hue.setProgress(70);
		// setProgress does not fire onStopTrackingTouch, so the listener is called directly to act
		// out releasing the bar.
		shadowOf(hue).getOnSeekBarChangeListener().onStopTrackingTouch(hue);
		DeviceLink.waitFor("hue set", () -> device.state.get("videoHue") == 70);

		// "default", confirmed: the device restores its values and the screen shows them
		config.findViewById(R.id.setting_out_set_default).performClick();
		confirm(config, "default");
		// After the confirmed reset, both bars must come back at 50.
		DeviceLink.waitFor("defaults", () -> light.getProgress() == 50 && hue.getProgress() == 50);
		assertEquals("50", text(config.findViewById(R.id.setting_out_hue_value)));

		// VGA, confirmed: the output type goes to the device, then the reboot
		touchUp(config.findViewById(R.id.out_type_vga));
		// Confirms the dialog that the VGA tap opened, through its open_ap_confirm button.
		config.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.open_ap_confirm).performClick();
		DeviceLink.waitFor("reboot", () -> device.state.containsKey("reboots"));
		// VGA must reach the device as output type 1 before the reboot.
		assertEquals(1, (int) device.state.get("videoOut"));
		assertEquals(config.getString(R.string.set_config_reboot_msg), DeviceLink.toast());
	}

	@Test
	public void vehicleTypeFromTheSeededCatalogueIsSentAndTheDevicesAnswerShown() throws Exception {
		launch();
		VehicleType screen = menu(R.id.setting_vehicletype, VehicleType.class).get();
		PinnedHeaderExpandableListView list = screen.findViewById(R.id.vegicle_type_listview);
		ExpandableListAdapter brands = list.getExpandableListAdapter();
		// The catalogue seeded at first start must list 33 brands.
		assertEquals(33, brands.getGroupCount());
		TextView shown = screen.findViewById(R.id.vehicle_type_show);
		DeviceLink.waitFor("current type asked", () -> text(shown).startsWith("当前已设置车型："));

		// open the second brand, pick its first model, confirm
		list.performItemClick(null, 1, 1);
		assertTrue(list.isGroupExpanded(1));
		// Turns (group 1, child 0) into its flat list position so the click lands on that model
		// row.
		list.performItemClick(null, list.getFlatListPosition(PinnedHeaderExpandableListView.getPackedPositionForChild(1, 0)), 0);
		FileRecord model = (FileRecord) brands.getChild(1, 0);
		// The label shown is the brand name, a newline, then the model label. It becomes the tail
		// of the "selected" text and, after confirmation, of the stored car type.
		String label = ((DeviceInfo) brands.getGroup(1)).getName() + "\n" + model.getLabel();
		assertEquals(screen.getString(R.string.set_cartype_have_select) + label, text(shown));
		screen.findViewById(R.id.vehicle_type_affirm).performClick();
		DeviceLink.waitFor("type set", () -> device.state.get("series") == model.getLevel()
				&& device.state.get("carModel") == model.getSlot());
		DeviceLink.waitFor("current type shown", () -> ("当前已设置车型：" + label).equals(text(shown)));
		// The stored car type is level, slot and label joined by '-'.
		assertEquals(model.getLevel() + "-" + model.getSlot() + "-" + label, ConfigStore.getInstance().getMcuCarType());
	}

	@Test
	public void gpsShowsSpeedAndStrongSatellitesEachSecondAlsoAfterAPauseAndStopsWhenLeft() throws Exception {
		device.state.put("gpsLocated", 1);
		device.state.put("gpsSpeed", 88);
		// Pairs of satellite number and signal value. Only satellites 3 and 12 are expected in the
		// bar chart, in their original order, while 7 with value 12 is left out.
		device.satellites = new int[][] {{3, 40}, {7, 12}, {12, 25}};
		launch();
		// The GPS entry is visible only because the device reported GPS during launch().
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.setting_gpsinfo).getVisibility());
		ActivityController<GPSInformation> c = menu(R.id.setting_gpsinfo, GPSInformation.class);
		View speed = c.get().findViewById(R.id.gps_info_speed);
		View bars = c.get().findViewById(R.id.gps_satellite_info_bar);
		// Reads the speed view's private currentValue field, which holds the number it draws.
		DeviceLink.waitFor("speed", () -> (float) ReflectionHelpers.getField(speed, "currentValue") == 88f);
		List<BarItem> items = ReflectionHelpers.getField(bars, "bars");
		assertEquals(2, items.size());
		assertEquals("3", items.get(0).getLabel());
		assertEquals("12", items.get(1).getLabel());
		// Full alpha means the bar chart is shown, not faded out.
		assertEquals(1f, bars.getAlpha(), 0f);
		DeviceLink.waitFor("time", () -> text(c.get().findViewById(R.id.gps_info_time)).matches("\\d{4}-\\d\\d-\\d+ \\d+:\\d\\d"));

		// the screen was covered for a moment: it still follows the device
		c.pause().resume();
		device.state.put("gpsSpeed", 60);
		DeviceLink.waitFor("new speed", () -> (float) ReflectionHelpers.getField(speed, "currentValue") == 60f);

		// the device reports its fix again while the screen polls: the poller is replaced, not added
		Object timer = ReflectionHelpers.getField(c.get(), "timer");
		device.send(0, 0x0b, new byte[] {0, 0, 0, 1, 1, 1});
		DeviceLink.waitFor("fix again", () -> ReflectionHelpers.getField(c.get(), "timer") != timer);

		// left: the polling stops
		c.pause().stop().destroy();
		// Lets in-flight work and any poll already under way finish before the received log is
		// cleared. Otherwise a late packet would count as one sent after the screen closed.
		DeviceLink.idle();
		Thread.sleep(200);
		DeviceLink.idle();
		device.clearReceived();
		// About 2.5 s in 100 ms steps, running the looper each time, leaves room for several
		// polling ticks if the polling were still running.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(100);
			DeviceLink.idle();
		}
		for (DeviceStandIn.Packet p : device.received()) {
			assertFalse(p.toString(), p.type == 0 && p.cmd == 0x0b);
		}
	}

	@Test
	public void deviceLogsAreSwitchedListedDownloadedSharedAndDeleted() throws Exception {
		write(sd, "LOG/Current/20161214/a.log", "current log");
		write(sd, "LOG/Continous/b.log", "continuous log");
		// With continuous logging on at the device, the screen must show that box checked and the
		// immediate box clear.
		device.state.put("logContinuous", 1);
		launch();
		AboutSmarteye about = menu(R.id.setting_version, AboutSmarteye.class).get();
		// Seven taps on box_update open LogcatInfo from the About screen.
		for (int i = 0; i < 7; i++) {
			about.findViewById(R.id.box_update).performClick();
		}
		LogcatInfo log = opened(about, LogcatInfo.class).get();
		CheckBox now = log.findViewById(R.id.log_type_immediately);
		CheckBox kept = log.findViewById(R.id.log_type_continue);
		DeviceLink.waitFor("switches", kept::isChecked);
		assertFalse(now.isChecked());

		// immediate logging waits until continuous logging is off
		touchUp(now);
		// While continuous logging is on, the immediate box refuses and asks for continuous
		// logging to be turned off first.
		assertEquals(log.getString(R.string.set_logcat_colse_continue), DeviceLink.toast());
		touchUp(kept);
		DeviceLink.waitFor("continuous off", () -> !kept.isChecked());
		touchUp(now);
		DeviceLink.waitFor("immediate on", now::isChecked);
		assertEquals(1, (int) device.state.get("logImmediate"));

		// the device's current logs: one is downloaded
		ListView list = log.findViewById(R.id.log_content_list);
		log.findViewById(R.id.log_content_immediately_download).performClick();
		DeviceLink.waitFor("device list", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		View row = list.getAdapter().getView(0, null, list);
		// The local name joins the device's date folder and the file name with '-'.
		assertEquals("20161214-a.log", text(row.findViewById(R.id.file_name)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.file_handler).getVisibility());
		row.findViewById(R.id.file_share).performClick();
		File local = new File(ConfigStore.getInstance().getCurrentLogPath(), "20161214-a.log");
		// 11 is the byte length of "current log", so the file is complete and not only created.
		DeviceLink.waitFor("downloaded", () -> local.isFile() && local.length() == 11);
		assertEquals("current log", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

		// among the phone's logs it is shared, then deleted
		log.findViewById(R.id.log_content_immediately_show).performClick();
		// The phone's list now shows the one file just downloaded.
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("20161214-a.log", text(row.findViewById(R.id.file_name)));
		row.findViewById(R.id.file_share).performClick();
		// Sharing goes through a chooser that wraps an ACTION_SEND carrying the file as
		// EXTRA_STREAM.
		Intent chooser = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		row.findViewById(R.id.file_del).performClick();
		// Deleting from the phone's list removes the local file and its row at once.
		assertFalse(local.exists());
		assertEquals(0, list.getAdapter().getCount());

		// the device's continuous log is deleted there
		log.findViewById(R.id.log_content_continue_download).performClick();
		DeviceLink.waitFor("continuous list", () -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.file_del).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Deleting from the device's continuous list must remove the file on the device's card as
		// well.
		DeviceLink.waitFor("deleted on the device", () -> !new File(sd, "LOG/Continous/b.log").exists());

		// the device reports both switches at once: each box shows its own
		device.send(0, 7, new byte[] {0, 0, 0, 2, 0});
		device.send(0, 7, new byte[] {0, 0, 0, 4, 1});
		Handler ui = ReflectionHelpers.getField(log, "uiHandler");
		// Waits up to 500 × 20 ms = 10 s for message 5 to be queued on the screen's handler, then
		// idles so it is handled.
		for (int i = 0; i < 500 && !ui.hasMessages(5); i++) {
			Thread.sleep(20);
		}
		DeviceLink.idle();
		assertFalse(now.isChecked());
		assertTrue(kept.isChecked());

		// the link is lost: the screen says so and closes
		device.stop();
		// Losing the link closes this screen and shows the "abnormal connection" toast.
		DeviceLink.waitFor("closed", log::isFinishing);
		assertEquals(log.getString(R.string.network_connect_abnormity), DeviceLink.toast());
	}

	@Test
	public void resetAndRebootReachTheDeviceAfterAConfirmAndTheLinkIsReported() throws Exception {
		launch();
		AboutSmarteye about = menu(R.id.setting_version, AboutSmarteye.class).get();
		// Seven taps on the logo open ResetHandler.
		for (int i = 0; i < 7; i++) {
			about.findViewById(R.id.app_logo).performClick();
		}
		ActivityController<ResetHandler> c = opened(about, ResetHandler.class);
		ResetHandler reset = c.get();
		// Reset and reboot must still work after the screen has been paused and resumed.
		c.pause().resume();

		device.state.put("videoLight", 10);
		reset.findViewById(R.id.reset_smaeteye).performClick();
		// The reset asks for confirmation in a dialog with the same "reboot" tag as the reboot.
		confirm(reset, "reboot");
		DeviceLink.waitFor("defaults", () -> device.state.get("videoLight") == 50);
		// The reset restored the defaults without rebooting the device.
		assertFalse(device.state.containsKey("reboots"));

		reset.findViewById(R.id.reboot_smarteye).performClick();
		confirm(reset, "reboot");
		// Right after the reboot is sent, the "connected" toast must not be showing yet. It may
		// only come once the device is back.
		assertFalse(reset.getString(R.string.network_connect_have).equals(DeviceLink.toast()));
		DeviceLink.waitFor("reboot", () -> device.state.containsKey("reboots"));
		// the device comes back on the link, and this screen says so
		DeviceLink.waitFor("link back", () -> reset.getString(R.string.network_connect_have).equals(DeviceLink.toast()));
	}

	@Test
	public void aboutShowsTheVersionsAndOpensHelp() throws Exception {
		launch();
		// The versions must be stored before About opens, so its fields show the device's values.
		DeviceLink.waitFor("versions", () -> !ConfigStore.getInstance().getSmartEyeVersionInfo().startsWith("null"));
		AboutSmarteye about = menu(R.id.setting_version, AboutSmarteye.class).get();
		assertEquals("BOX-1.0", text(about.findViewById(R.id.box_info)));
		// The CAN and STM8 versions share one field, on two lines.
		assertEquals("CAN:CAN-1.0\nSTM8:STM8-1.0", text(about.findViewById(R.id.mcu_info)));
		assertEquals("SE-2016", text(about.findViewById(R.id.equipment_info)));
		assertEquals("锐眼 - 1.0", text(about.findViewById(R.id.app_info)));
		// With no newer app version, the update button only shows the "newest version" toast.
		about.findViewById(R.id.app_update).performClick();
		assertEquals(about.getString(R.string.set_about_newest_version), DeviceLink.toast());

		about.findViewById(R.id.setting_help).performClick();
		UsingHelp help = opened(about, UsingHelp.class).get();
		View title = help.findViewById(R.id.using_help_title);
		assertEquals("使用帮助", text(title.findViewById(R.id.title_name)));
		title.findViewById(R.id.title_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void mcuUpgradeShowsTheDevicesAnswer() throws Exception {
		launch();
		ActivityController<AboutSmarteye> c = menu(R.id.setting_version, AboutSmarteye.class);
		AboutSmarteye about = c.get();

		// CAN without an upgrade file on the card
		View dialog = upgradeDialog(about);
		dialog.findViewById(R.id.mcu_can_upgrade).performClick();
		dialog.findViewById(R.id.upgrade_btn).performClick();
		// While a CAN upgrade runs, the loading view is shown and the STM8 choice is disabled.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.upgrade_loading).getVisibility());
		assertFalse(dialog.findViewById(R.id.mcu_stm8_upgrade).isEnabled());
		DeviceLink.waitFor("no file", () -> "SD卡根目录无升级文件".equals(DeviceLink.toast()));
		// Runs the pending transaction so that the dialog's dismissal is applied before the lookup
		// below.
		about.getFragmentManager().executePendingTransactions();
		assertNull(about.getFragmentManager().findFragmentByTag("EditNameDialog"));

		// STM8 with its file, after the screen was off for a moment
		write(sd, "upgrade/STM8.bin", "STM8-2.0");
		dialog = upgradeDialog(about);
		// The screen goes through stop, restart and resume while the dialog stays open, and the
		// upgrade must still work after that.
		c.pause().stop().restart().resume();
		dialog.findViewById(R.id.mcu_stm8_upgrade).performClick();
		dialog.findViewById(R.id.upgrade_btn).performClick();
		DeviceLink.waitFor("upgraded", () -> "升级成功".equals(DeviceLink.toast()));
		// The device took its new STM8 version from the contents of the upgrade file.
		assertEquals("STM8-2.0", device.stm8Version);
	}

	/**
	 * Taps mcu_upgrade, runs the platform FragmentManager's pending transaction and idles the
	 * looper, then returns the view of the UpgradeDialog found under "EditNameDialog".
	 */
	static View upgradeDialog(AboutSmarteye about) {
		about.findViewById(R.id.mcu_upgrade).performClick();
		about.getFragmentManager().executePendingTransactions();
		DeviceLink.idle();
		return ((UpgradeDialog) about.getFragmentManager().findFragmentByTag("EditNameDialog")).getView();
	}
}
