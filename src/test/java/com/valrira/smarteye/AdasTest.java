/*
 * Robolectric tests for the ADAS tab of MainActivity, run against a DeviceStandIn on loopback.
 * setUp launches the app through DeviceLink, selects the second tab, connects the device and waits
 * until the shared video client plays and the device's preview state is 1, so every test starts
 * from that state. tearDown resets the app's static state. The Rec canvas records the geometry the
 * warning overlay draws, so tests check coordinates instead of pixels. later() moves the main
 * looper's clock forward to reach timed UI changes.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.valrira.smarteye.adas.SettingADAS;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.utils.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 7, job 1: the ADAS tab's preview with the warning overlay, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdasTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	org.robolectric.android.controller.ActivityController<MainActivity> mc;
	MainActivity main;
	AdasFragment adas;
	DeviceStandIn device;

	/** Records what the overlay draws. */
	static class Rec extends Canvas {
		/**
		 * Each entry is {x0 or left, y0 or top, x1 or right, y1 or bottom}; circles are stored as
		 * their bounding box so they can be tested against the buttons' rectangles.
		 */
		final List<float[]> lines = new ArrayList<>(), rects = new ArrayList<>(), circles = new ArrayList<>();

		@Override
		public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
			lines.add(new float[] {x0, y0, x1, y1});
		}

		@Override
		public void drawRect(float l, float t, float r, float b, Paint p) {
			rects.add(new float[] {l, t, r, b});
		}

		@Override
		public void drawCircle(float x, float y, float radius, Paint p) {
			circles.add(new float[] {x - radius, y - radius, x + radius, y + radius});
		}

		@Override
		public void drawText(String text, float x, float y, Paint p) {
		}
	}

	@Before
	public void setUp() throws Exception {
		// External storage is reported as mounted before anything in the app runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
		ConfigStore.getInstance().setFirstExecution(false);
		mc = DeviceLink.launchMain();
		main = mc.get();
		((RadioButton) main.findViewById(R.id.main_tab2)).setChecked(true);
		DeviceLink.idle();
		adas = main.adasFragment;
		device = DeviceLink.connect(tmp.newFolder("sd"));
		// The app side (client playing) and the device side (preview state 1) must both be true
		// before a test begins.
		DeviceLink.waitFor("preview", () -> MainActivity.sharedClient != null && MainActivity.sharedClient.playing
				&& Integer.valueOf(1).equals(device.state.get("preview")));
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	static void later(long ms) {
		// idleFor advances the looper's fake clock and runs delayed posts that fall due within
		// that span, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Rec draw() {
		Rec c = new Rec();
		// A fresh Rec for each call holds only the shapes of the current frame.
		adas.warningView.draw(c);
		return c;
	}

	@Test
	public void previewPlaysUnderTheOverlayAndStopsOnALostLink() throws Exception {
		assertEquals(Integer.valueOf(1), device.state.get("preview"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("loadPreview") != null);
		// While the preview plays full screen, the title bar and the tab bar are hidden.
		assertEquals(View.GONE, main.titleBar.getVisibility());
		assertEquals(View.GONE, main.tabGroup.getVisibility());
		assertSame(adas.fragmentLayout, adas.warningView.getParent());

		// lanes 1000x500: one left segment (100,400)-(400,100); one target; the car state
		device.send(2, 5, new byte[] {3, -24, 1, -12, 1, 0, 1, 0, 100, 1, -112, 1, -112, 0, 100, 0});
		device.send(2, 6, new byte[] {3, -24, 1, -12, 1, 0, 60, 1, 1, 0, 100, 0, 50, 1, -112, 1, -12, 0, 20});
		device.send(2, 8, new byte[] {1});
		DeviceLink.waitFor("overlay data", () -> {
			Rec c = draw();
			// Exactly one shape of each kind shows that all three packets were taken in.
			return c.lines.size() == 1 && c.rects.size() == 1 && c.circles.size() == 1;
		});
		// the car-state mark covers neither of the page's buttons
		float[] m = draw().circles.get(0);
		RectF mark = new RectF(m[0], m[1], m[2], m[3]);
		for (int id : new int[] {R.id.adas_camera, R.id.adas_setting}) {
			View b = main.findViewById(id);
			assertFalse(mark.intersects(b.getLeft(), b.getTop(), b.getRight(), b.getBottom()));
		}
		float w = adas.warningView.getWidth(), h = adas.warningView.getHeight();
		assertTrue(w > 0 && h > 0);
		// full screen: the packet's frame is stretched to the view
		float[] l = draw().lines.get(0);
		// Example: in a 1080 px wide view, x = 100 in the 1000-wide frame lands at 108.
		assertEquals(100 * w / 1000, l[0], 0.01);
		assertEquals(400 * h / 500, l[1], 0.01);
		assertEquals(400 * w / 1000, l[2], 0.01);
		float[] r = draw().rects.get(0);
		assertEquals(50 * h / 500, r[1], 0.01);

		// a tap shows the bars; 2 s on without data the overlay goes blank, at 3 s the bars hide
		adas.previewSurface.performClick();
		// idle runs the click's posted work before the title bar is checked.
		DeviceLink.idle();
		assertEquals(View.VISIBLE, main.titleBar.getVisibility());
		// After 2000 ms without packets the lines and rects are gone while the tab bar still
		// shows.
		later(2000);
		assertTrue(draw().lines.isEmpty() && draw().rects.isEmpty());
		assertEquals(View.VISIBLE, main.tabGroup.getVisibility());
		later(1000);
		assertEquals(View.GONE, main.tabGroup.getVisibility());
		device.send(2, 8, new byte[] {0});
		// A new car-state packet is enough to bring the drawn lines back.
		DeviceLink.waitFor("fresh data drawn", () -> draw().lines.size() == 1);

		device.stop();
		// A lost link removes the overlay from its parent, drops the shared client and brings the
		// title bar back.
		DeviceLink.waitFor("link lost", () -> adas.warningView.getParent() == null);
		assertNull(MainActivity.sharedClient);
		assertEquals(View.VISIBLE, main.titleBar.getVisibility());
	}

	@Test
	public void photoButtonAndSettingsButton() throws Exception {
		View camera = main.findViewById(R.id.adas_camera);
		// The button stays disabled while the photo is fetched, and comes back after the success
		// toast; resetApp emptied the photo folder, so exactly one file is expected.
		camera.performClick();
		assertFalse(camera.isEnabled());
		DeviceLink.waitFor("photo", () -> main.getString(R.string.photo_download_succeed).equals(DeviceLink.toast()));
		assertTrue(camera.isEnabled());
		assertEquals(1, new java.io.File(ConfigStore.getInstance().getPhotoFilePath()).list().length);

		main.findViewById(R.id.adas_setting).performClick();
		DeviceLink.idle();
		// Opening the settings screen releases the shared preview client first.
		assertNull(MainActivity.sharedClient);
		assertEquals(SettingADAS.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rebuiltPageViewTakesTheOverlayAndPlaysAgain() throws Exception {
		// a pager takes a page's view down and builds it again: detach, then attach
		main.getSupportFragmentManager().beginTransaction().detach(adas).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(adas).commitNow();
		DeviceLink.waitFor("preview again", () -> MainActivity.sharedClient != null && MainActivity.sharedClient.playing);
		// the overlay sits in the page's new view
		assertSame(adas.getView(), adas.warningView.getParent());
	}

	@Test
	public void hiddenAdasPageStaysIdle() throws Exception {
		((RadioButton) main.findViewById(R.id.main_tab3)).setChecked(true);
		// With the third tab selected, the ADAS page is hidden for the pause and resume below.
		DeviceLink.idle();
		// Clearing here means only packets sent during pause and resume are checked.
		device.clearReceived();
		mc.pause();
		mc.resume();
		// A real sleep gives the link threads time to send anything before the looper is drained.
		Thread.sleep(300);
		DeviceLink.idle();
		for (DeviceStandIn.Packet p : device.received()) {
			// A type 1, cmd 1 packet with key 4 and a fifth payload byte of 1 is the request the
			// message calls a preview request.
			assertFalse("preview asked for: " + p, p.type == 1 && p.cmd == 1 && p.key() == 4 && p.payload[4] == 1);
		}
		assertEquals(View.VISIBLE, main.titleBar.getVisibility());
	}
}
