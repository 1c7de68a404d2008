/*
 * Drives the app's start-up under Robolectric: WelCome's splash on a first run and on a later run,
 * MainActivity's tab switching and double-Back exit, and the release of the shared video player
 * when MainActivity pauses. DeviceLink.resetApp runs before and after each test, so ConfigStore
 * flags and static fields set by one test don't reach the next. runSplash is the shared step: it
 * lets WelCome's background work finish and returns the intent WelCome started, which tests
 * inspect or use to build the next activity. The device-backed test starts DeviceLink with a
 * temporary SD folder and waits in real time for the player and for packets.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valrira.smarteye.setting.ConnectNetwork;
import com.valrira.smarteye.ui.NoScrollViewPager;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.SmarteyeDbHelper;
import com.valrira.smarteye.utils.SmarteyeService;
import com.valrira.smarteye.utils.VlcVideoPlayer;
import com.valrira.smarteye.device.DeviceStandIn;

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

/** The start (issue 2): WelCome on a first and on a later run, then MainActivity's tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards; the device-backed test
	 * uses it as the device's SD root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// Storage is reported as mounted so code that checks the storage state before touching
		// files proceeds as it would with a card present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
	}

	@After
	public void tearDown() {
		// Resetting again after the test clears whatever flags, statics and links the test left
		// behind.
		DeviceLink.resetApp();
	}

	/** Runs the splash thread to its end: the intent WelCome started. */
	static Intent runSplash(WelCome welcome) throws InterruptedException {
		// Polls at most 200 times at 50 ms, about 10 seconds in all, draining the main looper each
		// time so work posted by the splash thread actually runs; it stops as soon as WelCome
		// starts finishing.
		for (int i = 0; i < 200 && !welcome.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the loop ran out first, the test fails here rather than later on a null intent.
		assertTrue(welcome.isFinishing());
		// One more idle runs anything posted in the same step as finish(), so the started activity
		// is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call
		// would return the next one or null.
		return shadowOf(welcome).getNextStartedActivity();
	}

	/**
	 * The table argument is pasted after "from", so a parenthesised subquery works too; for
	 * example "(select distinct trademark_id from VehicleType)" counts the distinct brand ids.
	 */
	static int rows(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		// count(*) always yields exactly one row, so the cursor has a first row to read.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void firstRunSeedsCatalogueAndOpensConnectNetwork() throws Exception {
		// setup() takes the activity through create, start and resume, so WelCome's start-up work
		// has been triggered when it returns.
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		assertEquals("1.0", ((TextView) welcome.findViewById(R.id.version_code)).getText().toString());
		// WelCome must queue a start of SmarteyeService; the intent is taken from the shadow's
		// queue.
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(SmarteyeService.class.getName(), service.getComponent().getClassName());

		Intent next = runSplash(welcome);
		// On the first-run path the loading view stays visible; on the later-run path below it is
		// GONE.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.loading_data).getVisibility());
		assertEquals(ConnectNetwork.class.getName(), next.getComponent().getClassName());
		// An isNotConnect of true opens ConnectNetwork in its first-use mode; the Settings path in
		// WifiTest passes false.
		assertTrue(next.getBooleanExtra("isNotConnect", false));
		// The splash clears the first-execution flag, so the next launch would take the later-run
		// path.
		assertFalse(ConfigStore.getInstance().isFirstExecution());
		SmarteyeDbHelper helper = new SmarteyeDbHelper(welcome);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Fixed seed sizes: 33 brand rows and 246 model rows.
		assertEquals(33, rows(db, "Trademark"));
		assertEquals(246, rows(db, "VehicleType"));
		// every brand has its models, and each brand row carries its icon
		assertEquals(33, rows(db, "(select distinct trademark_id from VehicleType)"));
		assertEquals(33, rows(db, "(select distinct trademark_icon from Trademark)"));
		helper.close();
	}

	@Test
	public void laterRunReachesMainActivityWhoseTabsSwitchPagesAndBackTwiceLeaves() throws Exception {
		// With both flags preset, WelCome skips the seeding and goes to MainActivity instead of
		// ConnectNetwork.
		ConfigStore.getInstance().setFirstExecution(false);
		ConfigStore.getInstance().setConnectSmarteeye(true);
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		Intent next = runSplash(welcome);
		assertEquals(View.GONE, welcome.findViewById(R.id.loading_data).getVisibility());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Idling attaches fragments committed during setup, such as the one tagged apDialog,
		// before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.fragmentContainer);
		// title_name is searched inside main_title, so the lookup stays within the header.
		TextView title = (TextView) main.findViewById(R.id.main_title).findViewById(R.id.title_name);
		assertEquals(main.getString(R.string.dvr_text), title.getText().toString());
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("apDialog"));

		// Tabs map to pager pages: tab 2 gives page 1 with the ADAS title in landscape; tab 3
		// gives page 2 in portrait with the indicators shown.
		main.findViewById(R.id.main_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(main.getString(R.string.adas_title), title.getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

		main.findViewById(R.id.main_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(main.getString(R.string.set_text), title.getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals(View.VISIBLE, main.findViewById(R.id.indicators).getVisibility());

		// Returning to tab 1 must bring back page 0 and the DVR title.
		main.findViewById(R.id.main_tab1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(main.getString(R.string.dvr_text), title.getText().toString());

		// The same down event is sent twice: the first press only shows the exit toast and leaves
		// the activity running, and the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		// ShadowToast keeps the text of the latest toast shown.
		assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pausingMainStopsTheStreamAndTheFragmentsReleaseTheSharedPlayer() throws Exception {
		// The device serves from a fresh SD folder; the returned object also records every packet
		// it receives.
		DeviceStandIn device = DeviceLink.start(tmp.newFolder("sd"));
		ConfigStore.getInstance().setFirstExecution(false);
		ConfigStore.getInstance().setConnectSmarteeye(true);
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		// Robolectric only records startService calls, so DeviceLink is handed WelCome's queued
		// intent to start the service itself.
		DeviceLink.startService(shadowOf(welcome).getNextStartedService());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, runSplash(welcome)).setup();
		// With the device and the service running, the link is connected; the test then waits for
		// MainActivity's shared player to report playing.
		DeviceLink.connect(null);
		DeviceLink.waitFor("DVR preview", () -> MainActivity.sharedClient != null && MainActivity.sharedClient.playing);
		VlcVideoPlayer player = MainActivity.sharedClient;
		// Clearing here means the packet awaited after the pause can only come from the pause.
		device.clearReceived();

		// Only onPause runs; the activity isn't stopped or destroyed.
		controller.pause();
		assertFalse(player.playing);
		// The pause also sets the static sharedClient to null, so no later screen can pick up the
		// stopped player.
		assertEquals(null, MainActivity.sharedClient);
		// Waits for the packet identified by these three numbers and checks that its fifth payload
		// byte is zero.
		DeviceStandIn.Packet off = DeviceLink.awaitPacket(1, 1, 4);
		assertEquals(0, off.payload[4]);
	}
}
