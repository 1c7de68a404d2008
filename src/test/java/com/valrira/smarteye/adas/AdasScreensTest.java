/*
 * Exercises the ADAS settings screens reached from MainActivity's ADAS tab against DeviceStandIn,
 * whose state map holds the device-side values and whose received list holds the packets the app
 * sent. setUp launches MainActivity, selects the ADAS tab, connects the device and waits until the
 * preview plays; settings() then opens SettingADAS and pauses the main screen, waiting until the
 * device shows the preview off before any packets are counted. A screen is opened by clicking a
 * view and building the activity its intent names, with the static last keeping the newest
 * controller for lifecycle steps. Tests seed the device with set(), wait until the UI mirrors it,
 * drive buttons, then check the device state and the packets, matched on type, cmd and key.
 */
package com.valrira.smarteye.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.smarteye.DeviceLink;
import com.valrira.smarteye.MainActivity;
import com.valrira.smarteye.R;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.ConfigStore;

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
import org.robolectric.shadows.ShadowToast;

/** Issue 7, jobs 2-6: the screens behind the ADAS tab's settings button, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdasScreensTest {
	/**
	 * A fresh directory per test, used as the device's SD root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set in setUp from DeviceLink.connect; tests read and seed its state map and its received
	 * packets.
	 */
	DeviceStandIn device;
	/**
	 * The main screen's controller, paused once a settings screen is open.
	 */
	ActivityController<MainActivity> mc;
	/** The controller of the screen opened last. */
	static ActivityController<? extends Activity> last;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
		// A later run, so launchMain reaches MainActivity without the first-run path.
		ConfigStore.getInstance().setFirstExecution(false);
		mc = DeviceLink.launchMain();
		((RadioButton) mc.get().findViewById(R.id.main_tab2)).setChecked(true);
		// The device is connected only after the ADAS tab is chosen.
		device = DeviceLink.connect(tmp.newFolder("sd"));
		// Every test starts with the shared player playing and the device's preview state at 1.
		DeviceLink.waitFor("preview", () -> MainActivity.sharedClient != null && MainActivity.sharedClient.playing
				&& state("preview") == 1);
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	/** Clicks a view and builds the screen it started. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		// Combines a click with started(), which reads the intent that click queued.
		from.findViewById(id).performClick();
		return started(from, screen);
	}

	static <T extends Activity> T started(Activity from, Class<T> screen) {
		// Takes the next started intent from the source's shadow and checks it names the expected
		// screen before building it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
		// The newest controller is kept so a test can pause, resume or stop that screen later.
		last = c;
		// Idling lets the new screen's first requests reach the device.
		DeviceLink.idle();
		return c.get();
	}

	/** The ADAS settings screen, opened from the ADAS tab as the user does. */
	SettingADAS settings() {
		SettingADAS s = open(mc.get(), R.id.adas_setting, SettingADAS.class);
		// Only the main screen is paused; the settings screen stays resumed.
		mc.pause();
		// the main screen's pause turns its preview off: in at the device before a test counts packets
		DeviceLink.waitFor("main's preview off", () -> state("preview") == 0);
		return s;
	}

	void set(Object... nameValue) {
		// Takes name, value pairs: ("silence", 1, "analogueMode", 1) puts two entries; each value
		// must be an Integer and the count must be even, or the cast or the index throws.
		for (int i = 0; i < nameValue.length; i += 2) device.state.put((String) nameValue[i], (Integer) nameValue[i + 1]);
	}

	int state(String name) {
		return device.state.get(name);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static void touch(View v, int action) {
		// The event sits at (1,1) with times of 0; only the action decides press or release.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Holds a press-and-hold button until the device's value reaches the target. */
	void hold(Activity a, int id, String name, int target) throws InterruptedException {
		// Records the start value so the wait works in either direction: from 150 towards 152 it
		// waits until the value has moved at least 2.
		int start = state(name);
		touch(a.findViewById(id), MotionEvent.ACTION_DOWN);
		DeviceLink.waitFor(name + " at " + target, () -> Math.abs(state(name) - start) >= Math.abs(target - start));
		touch(a.findViewById(id), MotionEvent.ACTION_UP);
		// The pause after release gives late updates time to land before the next step reads the
		// state.
		Thread.sleep(450);
	}

	/** Clicks, then asserts that no packet with this family and key reached the device. */
	void clickSendsNothing(Activity a, int id, int cmd, int key, int scopeText) throws InterruptedException {
		// Clearing packets and toasts first means only this click's effects are checked.
		device.clearReceived();
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Thread.sleep(300);
		DeviceLink.idle();
		for (DeviceStandIn.Packet p : device.received()) {
			// Fails naming the offending packet if any ADAS packet (type 2) with this cmd and key
			// arrived.
			assertFalse("sent " + p, p.type == 2 && p.cmd == cmd && p.key() == key);
		}
		// A refused step must show the range toast instead.
		assertEquals(a.getString(scopeText), DeviceLink.toast());
	}

	/** How many packets of this ADAS family and key reached the device, after a moment for late ones. */
	int sent(int cmd, int key) throws InterruptedException {
		Thread.sleep(300);
		DeviceLink.idle();
		// Counts type-2 packets with this cmd and key, waiting 300 ms first so late ones are
		// counted too.
		return (int) device.received().stream().filter(p -> p.type == 2 && p.cmd == cmd && p.key() == key).count();
	}

	static void confirm(FragmentActivity a) {
		DeviceLink.idle();
		// The confirmation dialog is tagged "default"; its confirm button lives in the Dialog's
		// own view.
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("default");
		d.getDialog().findViewById(R.id.request_dialog_confirm).performClick();
		DeviceLink.idle();
	}

	@Test
	public void settingsMirrorTheDeviceSendChangesAndRestoreDefaults() throws Exception {
		set("silence", 1, "analogueMode", 1, "analogueSpeed", 60);
		// Seeds silence on, analogue mode on and a speed of 60 before the screen opens.
		SettingADAS s = settings();
		// Waits for the packet with these identifiers, which the screen sends on opening.
		DeviceLink.awaitPacket(2, 0, 64);
		DeviceLink.waitFor("mirrored", () -> checked(s, R.id.adas_silence_btn) && text(s, R.id.adas_analogue_speed_value).equals("60km/h"));
		assertTrue(checked(s, R.id.adas_function_btn) && checked(s, R.id.adas_voice_remind_btn) && checked(s, R.id.adas_analogue_mode_btn));
		assertFalse(checked(s, R.id.adas_calibration_line_btn));

		// Three clicks: function off, calibration line on, and the analogue speed from 60 to 65,
		// one step of 5.
		s.findViewById(R.id.adas_function_btn).performClick();
		s.findViewById(R.id.adas_calibration_line_btn).performClick();
		s.findViewById(R.id.adas_analogue_speed_add).performClick();
		DeviceLink.waitFor("sent", () -> state("adasFunction") == 0 && state("calibrationLine") == 1 && state("analogueSpeed") == 65);
		DeviceLink.waitFor("speed shown", () -> text(s, R.id.adas_analogue_speed_value).equals("65 km/h"));

		// The default button asks first; after confirming, function is on, silence off and the
		// speed back at 45, on the screen and on the device.
		s.findViewById(R.id.adas_setting_default).performClick();
		confirm(s);
		DeviceLink.waitFor("defaults shown", () -> checked(s, R.id.adas_function_btn) && !checked(s, R.id.adas_silence_btn)
				&& text(s, R.id.adas_analogue_speed_value).equals("45km/h"));
		assertEquals(45, state("analogueSpeed"));

		// Stopping the device must make the settings screen finish.
		device.stop();
		DeviceLink.waitFor("left on lost link", s::isFinishing);
	}

	@Test
	public void speedStepsStopAtTheirLimitsWithAToast() throws Exception {
		set("analogueSpeed", 100, "collideSpeed", 100, "deviationSpeed", 40, "carWidth", 248, "cameraHeight", 102);
		SettingADAS s = settings();
		DeviceLink.awaitPacket(2, 0, 64);
		// analogue mode off: no step, no toast
		device.clearReceived();
		// With analogue mode off, minus sends nothing at all.
		s.findViewById(R.id.adas_analogue_speed_minus).performClick();
		Thread.sleep(300);
		assertTrue(device.received().isEmpty());
		s.findViewById(R.id.adas_analogue_mode_btn).performClick();
		DeviceLink.waitFor("analogue on", () -> com.valrira.smarteye.utils.AdasConfig.getInstance().isAnalogueModeOpen());
		// At 100 the add step is refused, so 100 is the top of the analogue range.
		clickSendsNothing(s, R.id.adas_analogue_speed_add, 0, 32, R.string.adas_set_analogue_speed_scope);

		CollideWarningSetting f = open(s, R.id.adas_collide_btn, CollideWarningSetting.class);
		DeviceLink.waitFor("fcw speed", () -> text(f, R.id.adas_collide_warning_speed_value).equals("100km/h"));
		// The collision speed at 100 can't go up either.
		clickSendsNothing(f, R.id.adas_collide_warning_speed_add, 2, 2, R.string.adas_fcw_speed_scope);

		TrajectoryDeviationSetting l = open(s, R.id.adas_trajectory_btn, TrajectoryDeviationSetting.class);
		DeviceLink.waitFor("ldw speed", () -> text(l, R.id.adas_tragectory_deviation_speed_value).equals("40km/h"));
		// The lane speed at 40 can't go down, so 40 is its floor.
		clickSendsNothing(l, R.id.adas_tragectory_deviation_speed_minus, 1, 2, R.string.adas_ldw_speed_scope);

		// Step two is reached through step one's next button.
		CalibrationCourseTwo two = open(open(s, R.id.adas_calibration_btn, CalibrationCourseOne.class), R.id.title_next,
				CalibrationCourseTwo.class);
		DeviceLink.waitFor("width", () -> text(two, R.id.adas_calibration_car_width_value).equals("248"));
		// held past a limit: the steps stop at it, with the scope toast
		touch(two.findViewById(R.id.adas_calibration_car_width_add), MotionEvent.ACTION_DOWN);
		DeviceLink.waitFor("width scope", () -> two.getString(R.string.adas_calibration_car_width_scope).equals(DeviceLink.toast()));
		touch(two.findViewById(R.id.adas_calibration_car_width_add), MotionEvent.ACTION_UP);
		Thread.sleep(450);
		touch(two.findViewById(R.id.adas_calibration_car_camera_height_minus), MotionEvent.ACTION_DOWN);
		DeviceLink.waitFor("height scope", () -> two.getString(R.string.adas_calibration_car_height_scope).equals(DeviceLink.toast()));
		touch(two.findViewById(R.id.adas_calibration_car_camera_height_minus), MotionEvent.ACTION_UP);
		Thread.sleep(450);
		DeviceLink.idle();
		// Width seeded at 248 stops at 250 and height seeded at 102 stops at 100, so holding only
		// moves a value up to its limit.
		assertEquals(250, state("carWidth"));
		assertEquals(100, state("cameraHeight"));
		assertEquals("250", text(two, R.id.adas_calibration_car_width_value));
	}

	@Test
	public void calibrationStepsOneAndTwo() throws Exception {
		set("carWidth", 150, "cameraHeight", 120, "cameraDistance", 50);
		AdasConfig.getInstance().setCarType(3); // the phone remembers another car type than the device's (sedan)
		SettingADAS s = settings();
		CalibrationCourseOne one = open(s, R.id.adas_calibration_btn, CalibrationCourseOne.class);
		// Opening step one makes the screen send these two requests.
		DeviceLink.awaitPacket(2, 4, 128);
		DeviceLink.awaitPacket(2, 4, 256);
		CalibrationCourseTwo two = open(one, R.id.title_next, CalibrationCourseTwo.class);
		// Going to step two finishes step one, so Back from step two has to start it again.
		assertTrue(one.isFinishing());
		// The sedan button mirrors the device's car type, not the type the phone remembered.
		DeviceLink.waitFor("values", () -> text(two, R.id.adas_calibration_car_width_value).equals("150")
				&& text(two, R.id.adas_calibration_car_camera_height_value).equals("120") && checked(two, R.id.car_type_sedan));

		// Opening sends no car-type packet.
		assertEquals(0, sent(4, 1));
		two.findViewById(R.id.car_type_suv).performClick();
		DeviceLink.waitFor("car type", () -> state("carType") == 2);
		// Clearing after the car-type change makes the stray check below cover only the three
		// holds.
		device.clearReceived();
		// Targets move width up 2, height down 2 and distance up 1.
		hold(two, R.id.adas_calibration_car_width_add, "carWidth", 152);
		hold(two, R.id.adas_calibration_car_camera_height_minus, "cameraHeight", 118);
		hold(two, R.id.adas_calibration_camera_distance_add, "cameraDistance", 51);
		DeviceLink.waitFor("shown", () -> text(two, R.id.adas_calibration_car_width_value).equals("" + state("carWidth"))
				&& text(two, R.id.adas_calibration_camera_distance_value).equals("" + state("cameraDistance")));
		// only the three size keys went out
		for (DeviceStandIn.Packet p : device.received()) {
			assertTrue("stray " + p, p.type == 2 && p.cmd == 4 && (p.key() == 2 || p.key() == 4 || p.key() == 8));
		}
		// Back on step two must start step one again, which started() asserts.
		two.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		started(two, CalibrationCourseOne.class);
	}

	@Test
	public void calibrationStepsThreeToFiveOverLiveVideo() throws Exception {
		set("perpendicularLine", 512, "horizontalLine", 288, "fourLine", 100);
		CalibrationCourseOne one = open(settings(), R.id.adas_calibration_btn, CalibrationCourseOne.class);
		CalibrationCourseThree three = open(open(one, R.id.title_next, CalibrationCourseTwo.class), R.id.title_next,
				CalibrationCourseThree.class);
		// Kept because each later open replaces last.
		ActivityController<? extends Activity> c = last;
		// Step three plays its own video through its own udpClient, and the device's preview must
		// be on.
		DeviceLink.waitFor("video", () -> three.udpClient != null && three.udpClient.playing && state("preview") == 1);
		hold(three, R.id.adas_calibration_vertical_value_add, "perpendicularLine", 514);
		hold(three, R.id.adas_calibration_horizontal_value_minus, "horizontalLine", 286);
		DeviceLink.waitFor("lines", () -> text(three, R.id.adas_calibration_vertical_value).equals("" + state("perpendicularLine"))
				&& text(three, R.id.adas_calibration_horizontal_value).equals("" + state("horizontalLine")));
		RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) three.verticalLine.getLayoutParams();
		// The vertical line's margin scales the device value over 1024; for example, 514 on a
		// 1080-pixel width gives 514*1080/1024 = 542 after integer division.
		assertEquals(state("perpendicularLine") * three.screenWidth / 1024, v.leftMargin);
		RelativeLayout.LayoutParams h = (RelativeLayout.LayoutParams) three.horizontalLine.getLayoutParams();
		// The horizontal line scales over 576 against the surface height the same way.
		assertEquals(state("horizontalLine") * three.surfaceHeight / 576, h.topMargin);

		// leaving and coming back (Home, screen lock) turns the video off and on again
		c.pause();
		// Pausing step three turns the device's preview off, and resuming plays again.
		DeviceLink.waitFor("video off", () -> state("preview") == 0);
		c.resume();
		DeviceLink.waitFor("video again", () -> three.udpClient != null && three.udpClient.playing && state("preview") == 1);

		// Back from the reference screen starts step three again; next then opens step four.
		CalibrationCourseThreeReference ref = open(three, R.id.three_reference, CalibrationCourseThreeReference.class);
		ref.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CalibrationCourseFour four = open(started(ref, CalibrationCourseThree.class), R.id.title_next, CalibrationCourseFour.class);
		DeviceLink.waitFor("four video", () -> four.udpClient != null && four.udpClient.playing);
		DeviceLink.waitFor("four line", () -> text(four, R.id.adas_calibration_four_value).equals("100"));
		hold(four, R.id.adas_calibration_four_value_add, "fourLine", 102);
		DeviceLink.waitFor("four shown", () -> text(four, R.id.adas_calibration_four_value).equals("" + state("fourLine")));
		View video = (View) four.linesImage.getParent();
		int top = ((RelativeLayout.LayoutParams) four.linesImage.getLayoutParams()).topMargin;
		// The line is placed from the bottom: with a height of 576 and a value of 102, the top
		// margin is 576 - 102 = 474.
		assertEquals(video.getHeight() - state("fourLine") * video.getHeight() / 576, top);
		CalibrationCourseFourReference ref4 = open(four, R.id.four_reference_btn, CalibrationCourseFourReference.class);
		// The reference screen's back button starts a fresh step four, whose next leads on to step
		// five.
		CalibrationCourseFour four2 = open(ref4, R.id.title_back, CalibrationCourseFour.class);

		CalibrationCourseFive five = open(four2, R.id.title_next, CalibrationCourseFive.class);
		// Restoring the default calibration asks first; after confirming, the device's line values
		// drop to 0.
		five.findViewById(R.id.default_calibration_setting).performClick();
		confirm(five);
		DeviceLink.waitFor("reset", () -> state("fourLine") == 0 && state("perpendicularLine") == 0);
		set("calibrating", 1);
		// Saving must clear the device's calibrating flag and finish step five.
		five.findViewById(R.id.save_calibration_setting).performClick();
		DeviceLink.waitFor("saved", () -> state("calibrating") == 0);
		assertTrue(five.isFinishing());
	}

	@Test
	public void collisionWarningSensitivityAndSpeed() throws Exception {
		set("collideSensitivity", 3, "collideSpeed", 60);
		// the phone remembers another level than the device has: opening shows the device's and sends none
		AdasConfig.getInstance().setCollideWarningSensitivity(2);
		// The screen opens over a paused settings screen.
		CollideWarningSetting f = open(settings(), R.id.adas_collide_btn, CollideWarningSetting.class);
		DeviceLink.waitFor("mirrored", () -> checked(f, R.id.sensibility_3) && text(f, R.id.adas_collide_warning_speed_value).equals("60km/h"));
		// No sensitivity packet goes out on opening, and the device keeps its level of 3.
		assertEquals(0, sent(2, 1));
		assertEquals(3, state("collideSensitivity"));
		// Level 1 and one add step, 60 to 70, so this speed steps by 10.
		f.findViewById(R.id.sensibility_1).performClick();
		f.findViewById(R.id.adas_collide_warning_speed_add).performClick();
		DeviceLink.waitFor("sent", () -> state("collideSensitivity") == 1 && state("collideSpeed") == 70);
		// Exactly one sensitivity packet, for the click.
		assertEquals(1, sent(2, 1));
		DeviceLink.waitFor("shown", () -> text(f, R.id.adas_collide_warning_speed_value).equals("70km/h"));
		f.findViewById(R.id.adas_collide_warning_speed_minus).performClick();
		// One minus step brings the speed back to 60.
		DeviceLink.waitFor("down", () -> state("collideSpeed") == 60);
	}

	@Test
	public void laneDeviationSensitivityAndSpeed() throws Exception {
		set("deviationSensitivity", 3, "deviationSpeed", 60);
		AdasConfig.getInstance().setDeviationSensitivity(1); // remembered, another than the device's, as above
		// Same pattern as the collision screen, with the sensitivity and speed keys of cmd 1.
		TrajectoryDeviationSetting l = open(settings(), R.id.adas_trajectory_btn, TrajectoryDeviationSetting.class);
		DeviceLink.waitFor("mirrored", () -> checked(l, R.id.sensibility_3) && text(l, R.id.adas_tragectory_deviation_speed_value).equals("60km/h"));
		assertEquals(0, sent(1, 1));
		assertEquals(3, state("deviationSensitivity"));
		l.findViewById(R.id.sensibility_2).performClick();
		l.findViewById(R.id.adas_tragectory_deviation_speed_minus).performClick();
		// Level 2 and one minus step, 60 to 50.
		DeviceLink.waitFor("sent", () -> state("deviationSensitivity") == 2 && state("deviationSpeed") == 50);
		assertEquals(1, sent(1, 1));
		DeviceLink.waitFor("shown", () -> text(l, R.id.adas_tragectory_deviation_speed_value).equals("50km/h"));
	}

	@Test
	public void soundVolumeAndSwitches() throws Exception {
		set("volume", 30, "ldwSound", 0);
		SettingADAS s = settings();
		// Kept before the loop, since last changes with each sound screen opened.
		ActivityController<? extends Activity> sc = last;
		ADASSoundSetting screen = null;
		// Each opening, the phone remembers other sound values than the device's: the screen shows the
		// device's, and the device gets the request alone and keeps its values.
		for (int i = 0; i < 8; i++) {
			if (screen != null) {
				// Leaving takes the order of real back navigation: pause the sound screen, restart
				// and resume settings, then stop and destroy the sound screen.
				screen.findViewById(R.id.title_back).performClick();
				ActivityController<? extends Activity> ac = last;
				ac.pause();
				sc.restart().resume();
				ac.stop().destroy();
			}
			AdasConfig c = AdasConfig.getInstance();
			// The remembered values all differ from the device's.
			c.setSoundSize(10);
			c.setLdwFunctionState(true);
			c.setFcwFunctionState(false);
			c.setLowSpeedFunctionState(false);
			device.clearReceived();
			// Forward navigation follows the real order too: click, pause settings, build the
			// sound screen, stop settings.
			s.findViewById(R.id.adas_sound_btn).performClick();
			sc.pause();
			ADASSoundSetting shown = screen = started(s, ADASSoundSetting.class);
			sc.stop();
			DeviceLink.waitFor("mirrored", () -> ((SeekBar) shown.findViewById(R.id.adas_sound_size)).getProgress() == 30
					&& !checked(shown, R.id.adas_trajectory_deviation_sound) && checked(shown, R.id.adas_collide_warning_sound)
					&& checked(shown, R.id.adas_speed_car_sound));
			// One sound request and no other ADAS packet, and the device keeps every value.
			assertEquals(1, sent(3, 32));
			assertEquals(1, device.received().stream().filter(p -> p.type == 2).count());
			assertTrue(state("volume") == 30 && state("ldwSound") == 0 && state("fcwSound") == 1 && state("lowSpeedSound") == 1);
		}
		ADASSoundSetting a = screen;
		SeekBar bar = a.findViewById(R.id.adas_sound_size);
		// Touches 70% along the bar's track between the paddings, so the progress lands above 50.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.7f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		int volume = bar.getProgress();
		assertTrue(volume > 50);
		// The volume the bar took on must reach the device.
		DeviceLink.waitFor("volume", () -> state("volume") == volume);

		// Each switch flips its device value: lane warning on, collision and low speed off.
		a.findViewById(R.id.adas_trajectory_deviation_sound).performClick();
		a.findViewById(R.id.adas_collide_warning_sound).performClick();
		a.findViewById(R.id.adas_speed_car_sound).performClick();
		DeviceLink.waitFor("sent", () -> state("ldwSound") == 1 && state("fcwSound") == 0 && state("lowSpeedSound") == 0);
		// Waits for the packet with these identifiers, then for the switches to show the device's
		// refreshed values.
		DeviceLink.awaitPacket(2, 3, 8);
		DeviceLink.waitFor("refreshed", () -> !checked(a, R.id.adas_speed_car_sound) && checked(a, R.id.adas_trajectory_deviation_sound));
	}
}
