/*
 * Test harness that runs the app's device link end to end inside Robolectric. It starts a
 * DeviceStandIn on loopback, drives the real SmarteyeService, WelCome and MainActivity, and offers
 * polling waits with a time limit. The current device and every service it started are static and
 * shared across tests, so resetApp must run before and after each test to stop them and to clear
 * the app's singletons by reflection. The usual order is resetApp, optionally start, then connect,
 * which starts the service, has the device join and the phone listen, and waits for the second
 * handshake; after that, awaitPacket and waitFor check the results.
 */
package com.valrira.smarteye;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.Socketclient;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.ApStartThread;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.SmarteyeService;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteye.utils.WifiConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * Test support for the device link: the dashcam stand-in (stubs/device) on loopback, the native
 * socketclient stand-in (stubs/socketclient, loaded by Socketclient.java) and the app's own link code
 * (SmarteyeService, NetworkStateTask, SocketReaderThread, NetworkService).
 *
 * <p>Typical use in a Robolectric test:
 * <pre>
 *   &#64;Before public void setUp() { ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED); DeviceLink.resetApp(); }
 *   &#64;After  public void tearDown() { DeviceLink.resetApp(); }
 *   &#64;Test public void x() throws Exception {
 *     DeviceStandIn device = DeviceLink.connect(tmp.newFolder("sd"));  // link up, second handshake done
 *     ... open your screen, press things ...
 *     DeviceStandIn.Packet p = DeviceLink.awaitPacket(2, 0, 1);        // the command reached the device
 *     DeviceLink.waitFor("reply stored", () -> AdasConfig.getInstance().isAdasFunctionOpen());
 *   }
 * </pre>
 * The stand-in keeps its settings in {@code device.state} (names in {@link DeviceStandIn#defaults()}),
 * serves files from the SD folder laid out like the device paths below /storage/extsd2/ (e.g.
 * {@code <sd>/Photograph/ForwardView/201612/14/101010.jpg}), and {@code device.send(type, cmd, payload)}
 * pushes an unasked packet (e.g. ADAS 2/5 lane data). Events reach listeners on the link threads;
 * {@link #waitFor} idles the main looper while it waits. Every wait is bounded by {@link #TIMEOUT_MS}.
 */
public final class DeviceLink {
	/**
	 * The limit applies to each waitFor call, so several waits in one test can take longer in
	 * total.
	 */
	public static final long TIMEOUT_MS = 10000;
	/**
	 * The DeviceStandIn currently running, or null; connect reuses it when start ran first.
	 */
	static DeviceStandIn device;
	/**
	 * Every service started through startService, kept so resetApp can cancel their timers.
	 */
	static final List<SmarteyeService> services = new ArrayList<>();

	private DeviceLink() {
	}

	/**
	 * Call in {@code @Before} (and {@code @After}): stops the previous stand-in and link, cancels the
	 * timers of services started earlier, and resets the app's static state that outlives a
	 * Robolectric test (the ConfigStore/DvrConfig/AdasConfig singletons that cache the previous
	 * Application's preferences, EventBroadcaster's listeners, the storage volumes StorageUtils found, the phone's media folders, AppConfig's
	 * flags, NetworkService's progress listeners). Also points the device address setting at a closed loopback port, so no
	 * test dials the fixed addresses the code names, and the phone's listen port (9900 in the app)
	 * at a free one, so test runs side by side on one machine don't meet there.
	 */
	public static void resetApp() {
		// The device is stopped first, before the services' timers are cancelled.
		if (device != null) device.stop();
		device = null;
		for (SmarteyeService s : services) {
			// The timer field is private, so it is read by reflection; cancelling it stops
			// scheduled work from firing during the next test.
			Timer t = (Timer) field(SmarteyeService.class, "timer", s);
			if (t != null) t.cancel();
		}
		// The native teardown runs only when at least one service was started since the last
		// reset.
		if (!services.isEmpty()) Socketclient.socketclientuinit();
		services.clear();
		for (Class<?> c : new Class<?>[] {ConfigStore.class, DvrConfig.class, AdasConfig.class}) {
			// Nulling each singleton's instance field makes the next getInstance build a new one
			// for the current Application.
			setStatic(c, "instance", null);
		}
		EventBroadcaster.instance = null;
		setStatic(StorageUtils.class, "storagePaths", null);
		// the phone's photo, video and thumbnail folders outlive a test (their paths are fixed at first use)
		ConfigStore c = ConfigStore.getInstance();
		// The ConfigStore above is rebuilt right after being nulled, so these folder paths come
		// from the current preferences.
		for (String dir : new String[] {c.getPhotoFilePath(), c.getVideoFilePath(), c.getThumbnailFilePath()}) {
			StorageUtils.deleteDirectoryContents(dir);
		}
		AppConfig.isApConfigPending = AppConfig.isNetworkChosen = AppConfig.isStreaming = false;
		AppConfig.isPhotoRedownload = AppConfig.isPhotoTaken = false;
		AppConfig.transferFilePath = AppConfig.secondaryImageDir = AppConfig.secondaryVideoDir = AppConfig.secondaryCacheDir = null;
		NetworkService.setProgressCallback(null);
		NetworkService.setByteCountListener(null);
		// freePort closes its socket, so nothing listens at this port and any dial to the device
		// fails until start sets a real address.
		System.setProperty("smarteye.device.host", "127.0.0.1:" + freePort());
		System.setProperty("smarteye.phone.port", String.valueOf(freePort()));
	}

	private static int freePort() {
		// Port 0 asks the system for any free port; the socket is closed at once, so the port is
		// free for the caller to use.
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the stand-in on a free loopback port, serving the given SD folder, and points the app's
	 * device address setting (system property smarteye.device.host) at it.
	 */
	public static DeviceStandIn start(File sdcard) throws IOException {
		device = new DeviceStandIn(sdcard);
		// start(0) lets the device choose a free port and returns the one it chose.
		int port = device.start(0);
		// The phone port is set here only when resetApp has not already set one.
		if (System.getProperty("smarteye.phone.port") == null) System.setProperty("smarteye.phone.port", String.valueOf(freePort()));
		// The device dials the phone at this port once the phone listens.
		device.setPhone("127.0.0.1", Integer.parseInt(System.getProperty("smarteye.phone.port")));
		System.setProperty("smarteye.device.host", "127.0.0.1:" + port);
		return device;
	}

	/**
	 * Runs SmarteyeService as Android would for a started service: create, then onStartCommand. Pass
	 * the intent WelCome issued ({@code shadowOf(welcome).getNextStartedService()}), or null for the
	 * same explicit intent.
	 */
	public static SmarteyeService startService(Intent intent) {
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), SmarteyeService.class);
		// create, then startCommand with flags 0 and startId 1: the calls Android makes when a
		// service is first started.
		SmarteyeService s = Robolectric.buildService(SmarteyeService.class, intent).create().startCommand(0, 1).get();
		services.add(s);
		return s;
	}

	/**
	 * The app's own start on a phone that has reached a device before: WelCome (whose service start is
	 * run here), its splash, then the MainActivity it opens. Returns MainActivity's controller.
	 */
	public static ActivityController<MainActivity> launchMain() throws InterruptedException {
		// Set before WelCome is built, so the launch follows the path for a phone that has
		// connected before.
		ConfigStore.getInstance().setConnectSmarteeye(true);
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		startService(shadowOf(welcome).getNextStartedService());
		// The intent runSplash returns builds MainActivity, and setup takes it through create,
		// start and resume.
		return Robolectric.buildActivity(MainActivity.class, StartTest.runSplash(welcome)).setup();
	}

	/**
	 * The phone has joined the device's Wi-Fi (an SSID with "YHAP"): sets the connection Android
	 * reports and sends the connectivity broadcast, which the manifest's WifiStateReceiver handles.
	 */
	public static void joinDeviceWifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast is queued, and the idle below runs its receiver on the main looper before
		// this method returns.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/**
	 * The phone turns its hotspot on and waits for the device, as SettingFragment's AP switch does
	 * through ApStartThread (the hotspot itself can't switch on under SDK 35; the listen command is
	 * sent all the same).
	 */
	public static void listenForDevice() {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// run() is called directly, so the thread's work happens on the test thread before this
		// method returns.
		new ApStartThread(wm, new WifiConnector(wm), ConfigStore.getInstance().getApSsid(),
				ConfigStore.getInstance().getApPassword()).run();
	}

	/**
	 * Brings the app to "connected" the way a later run joins a device that already knows the phone's
	 * hotspot: starts the stand-in (unless {@link #start} ran), starts SmarteyeService, the phone
	 * listens, the device dials in, handshake, second handshake (clock 0/2, IP 0/6). Returns the stand-in.
	 */
	public static DeviceStandIn connect(File sdcard) throws IOException {
		// When start ran earlier, its device and SD folder are kept and sdcard is not used.
		if (device == null) start(sdcard);
		// The device gets the hotspot name and password from ConfigStore, so what it joins matches
		// the app's settings.
		device.hotspotSsid = ConfigStore.getInstance().getApSsid();
		device.hotspotPassword = ConfigStore.getInstance().getApPassword();
		// At most one service is started here; launchMain may already have started one.
		if (services.isEmpty()) startService(null);
		device.joinPhone();
		listenForDevice();
		// The device joins and the phone listens, in that order; this wait then polls until both
		// handshakes end.
		awaitConnected();
		return device;
	}

	/** Waits until the second handshake is done: isStreaming set and the device's IP stored. */
	public static void awaitConnected() {
		waitFor("connected", () -> AppConfig.isStreaming
				&& "127.0.0.1".equals(DvrConfig.getInstance().getNetworkIpAddress()));
	}

	/** Waits for a packet (type, cmd, 4-byte key; key -1 = any) at the stand-in and returns the latest match. */
	public static DeviceStandIn.Packet awaitPacket(int type, int cmd, int key) {
		// A one-element array lets the lambda store its result, because captured locals must be
		// effectively final.
		DeviceStandIn.Packet[] found = new DeviceStandIn.Packet[1];
		waitFor("packet " + type + "/" + cmd + " K" + key, () -> {
			for (DeviceStandIn.Packet p : device.received()) {
				// The loop checks every packet without breaking, so the last match wins, and an
				// earlier match stays until a newer one is found.
				if (p.type == type && p.cmd == cmd && (key == -1 || p.key() == key)) found[0] = p;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Idles the main looper until the condition holds; fails after TIMEOUT_MS. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Wall-clock time limits the wait because the link threads run in real time, not on the
		// looper's clock.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) {
				// The failure message lists what the device received, to show how far the exchange
				// got.
				throw new AssertionError("timed out waiting for " + what
						+ (device == null ? "" : "; device received " + device.received()));
			}
			try {
				// A short real sleep lets the link threads progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what is due on the main looper (events posted from the link threads). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest toast's text: Toaster's own view, or a plain text toast; null before any. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast with its own view is read from that view's R.id.message TextView; otherwise the
		// shadow's text is used.
		return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	private static Object field(Class<?> c, String name, Object target) {
		try {
			// getDeclaredField finds only fields declared on c itself, not inherited ones;
			// reflection errors become IllegalStateException and fail the test.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			// A null target is used because the field is static.
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
