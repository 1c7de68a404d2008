/*
 * Covers ConnectNetwork and the Wi-Fi side of start-up: scanning and listing networks, joining the
 * picked one, handing the phone's hotspot to the device, MainActivity's hotspot prompt and switch,
 * the checks on the hotspot form, a failed link, and dropping another network joined while
 * searching. Robolectric's ShadowWifiManager holds the scan results, saved configurations and
 * connection info; the custom shadow on top of it fixes the hotspot state and records
 * disableNetwork calls in a static set that setUp clears. Tests that need a live device go through
 * DeviceLink and DeviceStandIn and wait in real time, while the rest only drain the main looper.
 * laterRun and joinPhoneTo are shared set-up steps, and laterRun reuses StartTest.runSplash.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.smarteye.setting.ConnectNetwork;
import com.valrira.smarteye.ui.ProgressDialogFragment;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.device.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

/** Issue 4: finding and joining the dashcam's Wi-Fi, the hotspot paths, WifiStateReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiTest.HotspotOffWifiManager.class)
public class WifiTest {

	/** The phone's hotspot is off: SDK 35's WifiManager has no hotspot state of its own here (it reads 0). */
	@Implements(WifiManager.class)
	public static class HotspotOffWifiManager extends ShadowWifiManager {
		/**
		 * Static so tests can read it without a handle on the shadow instance; it outlives each
		 * test, hence the clear in setUp.
		 */
		static final java.util.Set<Integer> disabled = new java.util.HashSet<>();

		/**
		 * Every call reports the same state, so the app always sees the phone's hotspot as off.
		 */
		@Implementation
		protected int getWifiApState() {
			return 11; // WIFI_AP_STATE_DISABLED
		}

		@Implementation
		protected boolean disableNetwork(int netId) {
			// Only the id is recorded and success reported; the shadow's own network state is
			// untouched, so tests check this set rather than the manager.
			disabled.add(netId);
			return true;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * wifiManager is the app-visible manager; wifi is its shadow, used to feed scan results and to
	 * read which network the app enabled.
	 */
	WifiManager wifiManager;
	ShadowWifiManager wifi;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
		wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi = shadowOf(wifiManager);
		HotspotOffWifiManager.disabled.clear();
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	/**
	 * Sleeps in 50 ms steps and idles after each, so both real-time background threads and
	 * main-looper callbacks advance; 2500 gives 50 steps, and any value from 1 to 50 gives one.
	 */
	static void idleFor(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static ScanResult scan(String ssid, int level) {
		// The capabilities list no security, so the network counts as open, as the join check at
		// the end of the first test expects; the level is also folded into the BSSID so results
		// with different levels differ, e.g. level -40 ends in "20".
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (60 + level), "[ESS]", level, 2412);
	}

	ConnectNetwork openConnectNetwork() {
		// isNotConnect true opens the screen in first-use mode, the way WelCome does after a first
		// run.
		return Robolectric.buildActivity(ConnectNetwork.class,
				new Intent(RuntimeEnvironment.getApplication(), ConnectNetwork.class).putExtra("isNotConnect", true))
				.setup().get();
	}

	static View rowOf(ListView list, int position) {
		// Measuring and laying out the list at 600x900 makes the adapter create row views;
		// getChildAt takes an index relative to the first visible position, so an off-screen
		// position gives null.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 600, 900);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	void joinPhoneTo(String ssid, int netId) throws Exception {
		// Builds a connection to the given SSID, id and address and makes it the phone's current
		// Wi-Fi connection.
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadowInfo = shadowOf(info);
		shadowInfo.setSSID(ssid);
		shadowInfo.setNetworkId(netId);
		shadowInfo.setInetAddress(InetAddress.getByName("192.168.43.100"));
		wifi.setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// ConnectivityManager must also report Wi-Fi as connected, since receivers of the
		// connectivity broadcast read it.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast reaches the app's registered receivers, and the idle runs them on the main
		// looper.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectButtonScansListsStrongestFirstAndJoinsThePickedNetwork() throws Exception {
		// Starting with an empty scan shows the polling state before any network exists.
		wifi.setScanResults(Collections.<ScanResult>emptyList());
		ConnectNetwork activity = openConnectNetwork();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.in_help).getVisibility());
		activity.findViewById(R.id.connect_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The connect button shows a ProgressDialogFragment tagged "dialog", whose view holds both
		// the list and the connecting panels.
		ProgressDialogFragment dialog = (ProgressDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog");
		assertNotNull(dialog);
		View view = dialog.getView();

		// an empty scan keeps the searching panel up and the dialog polling
		idleFor(2500);
		assertEquals(View.GONE, view.findViewById(R.id.wifi_list_layout).getVisibility());
		// Three networks at -70, -40 and -85 dBm; the dialog picks them up on a later poll.
		wifi.setScanResults(Arrays.asList(scan("Home", -70), scan("YHAP_cam", -40), scan("Cafe", -85)));
		idleFor(2500);
		assertEquals(View.VISIBLE, view.findViewById(R.id.wifi_list_layout).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.wifi_connecting_layout).getVisibility());

		ListView list = (ListView) view.findViewById(R.id.wifi_list);
		// Sorted by level, strongest first: -40 beats -70 beats -85, giving YHAP_cam, Home, Cafe.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("YHAP_cam", ((ScanResult) list.getAdapter().getItem(0)).SSID);
		assertEquals("Home", ((ScanResult) list.getAdapter().getItem(1)).SSID);
		assertEquals("Cafe", ((ScanResult) list.getAdapter().getItem(2)).SSID);
		// Rows start with their menu hidden.
		assertEquals(View.GONE, rowOf(list, 0).findViewById(R.id.wifi_list_menu).getVisibility());

		// Clicking a row opens its menu; rows are fetched again after layout because views can be
		// rebound, and only one row shows a menu at a time.
		list.performItemClick(rowOf(list, 0), 0, 0);
		View row = rowOf(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.wifi_list_menu).getVisibility());
		assertEquals(View.GONE, rowOf(list, 1).findViewById(R.id.wifi_list_menu).getVisibility());

		// The row's connect item sets both AppConfig flags and switches the dialog to its
		// connecting panel.
		row.findViewById(R.id.wifi_list_menu_connect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppConfig.isApConfigPending);
		assertTrue(AppConfig.isNetworkChosen);
		assertEquals(View.VISIBLE, view.findViewById(R.id.wifi_connecting_layout).getVisibility());
		assertEquals("正在连接", ((TextView) view.findViewById(R.id.wifi_connect_state)).getText().toString());
		// ConnectTask joins the picked network (open, no password)
		for (int i = 0; i < 100 && wifi.getLastEnabledNetwork() == null; i++) {
			idleFor(50);
		}
		// getLastEnabledNetwork gives a pair whose first value is the network id.
		int netId = wifi.getLastEnabledNetwork().first;
		WifiConfiguration joined = wifi.getWifiConfiguration(netId);
		// WifiConfiguration keeps an SSID in double quotes.
		assertEquals("\"YHAP_cam\"", joined.SSID);
		assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
	}

	@Test
	public void firstUseJoinsTheDashcamHandsItThePhoneHotspotAndOpensMain() throws Exception {
		// This test runs the whole first-use path against a live device started on a fresh SD
		// folder.
		DeviceStandIn device = DeviceLink.start(tmp.newFolder("sd"));
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		DeviceLink.startService(shadowOf(welcome).getNextStartedService());
		ConnectNetwork activity = Robolectric.buildActivity(ConnectNetwork.class, StartTest.runSplash(welcome))
				.setup().get();
		// -50 beats -60, so row 0 is the device's network.
		wifi.setScanResults(Arrays.asList(scan("Home", -60), scan("YHAP_cam", -50)));
		activity.findViewById(R.id.connect_main).performClick();
		DeviceLink.idle();
		ProgressDialogFragment dialog = (ProgressDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog");
		// The list appears only after the dialog polls the scan, so this waits in real time.
		DeviceLink.waitFor("list", () -> dialog.getView() != null
				&& dialog.getView().findViewById(R.id.wifi_list_layout).getVisibility() == View.VISIBLE);
		ListView list = (ListView) dialog.getView().findViewById(R.id.wifi_list);
		list.performItemClick(rowOf(list, 0), 0, 0);
		rowOf(list, 0).findViewById(R.id.wifi_list_menu_connect).performClick();
		DeviceLink.waitFor("join", () -> wifi.getLastEnabledNetwork() != null);

		// joined: WifiStateReceiver hands the link the device's address; the link comes up, the app
		// sends the phone's hotspot, the device leaves its own network and dials the phone
		DeviceLink.joinDeviceWifi("\"YHAP_cam\"");
		DeviceLink.awaitConnected();
		// The device must now hold the hotspot name and password the app sent it.
		assertEquals("YHAP", device.hotspotSsid);
		assertEquals("YH201600", device.hotspotPassword);
		// Once the link is up, ConnectNetwork finishes, starts MainActivity, drops its dialog and
		// records the connection in ConfigStore.
		DeviceLink.waitFor("main", activity::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertTrue(com.valrira.smarteye.utils.ConfigStore.getInstance().isConnectSmarteeye());
	}

	/** A later run: WelCome starts the service and opens MainActivity; the device will dial the phone's hotspot. */
	MainActivity laterRun() throws Exception {
		// Presets a later run so WelCome goes straight to MainActivity.
		DeviceStandIn device = DeviceLink.start(tmp.newFolder("sd"));
		com.valrira.smarteye.utils.ConfigStore.getInstance().setFirstExecution(false);
		com.valrira.smarteye.utils.ConfigStore.getInstance().setConnectSmarteeye(true);
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		DeviceLink.startService(shadowOf(welcome).getNextStartedService());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.runSplash(welcome)).setup().get();
		// The device joins the phone after MainActivity is built, so the link comes up while the
		// start-up prompt is showing.
		device.joinPhone();
		return main;
	}

	@Test
	public void hotspotPromptTellsTheLinkToWaitAndTheDeviceConnects() throws Exception {
		MainActivity main = laterRun();
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v4.app.DialogFragment prompt = (android.support.v4.app.DialogFragment)
				main.getSupportFragmentManager().findFragmentByTag("apDialog");
		assertEquals(View.VISIBLE, prompt.getView().findViewById(R.id.open_ap_dialog).getVisibility());
		// Confirming replaces the prompt with a dialog tagged connecting, which must close once
		// the link is up.
		prompt.getView().findViewById(R.id.open_ap_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("apDialog"));
		android.support.v4.app.DialogFragment connecting = (android.support.v4.app.DialogFragment)
				main.getSupportFragmentManager().findFragmentByTag("connecting");
		assertEquals(View.VISIBLE, connecting.getView().findViewById(R.id.file_handler_dialog).getVisibility());
		DeviceLink.awaitConnected();
		DeviceLink.waitFor("connecting closed",
				() -> main.getSupportFragmentManager().findFragmentByTag("connecting") == null);
	}

	@Test
	public void settingsHotspotSwitchListensAndAsksBeforeSwitchingOff() throws Exception {
		MainActivity main = laterRun();
		main.findViewById(R.id.main_tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CompoundButton apSwitch = (CompoundButton) main.findViewById(R.id.setting_ap);
		assertFalse(apSwitch.isChecked());
		// A single ACTION_UP is enough to flip the switch; switching on asks for nothing and the
		// link then connects.
		apSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(apSwitch.isChecked());
		DeviceLink.awaitConnected();

		// A second ACTION_UP leaves the switch on and asks first, with a dialog tagged
		// closeDialog.
		apSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(apSwitch.isChecked());
		android.support.v4.app.DialogFragment ask = (android.support.v4.app.DialogFragment)
				main.getSupportFragmentManager().findFragmentByTag("closeDialog");
		TextView message = (TextView) ask.getView().findViewById(R.id.ap_dialog_message);
		assertTrue(message.getText().toString().startsWith("是否关闭热点模式"));
		// Only the dialog's confirm turns the switch off and dismisses the dialog.
		ask.getView().findViewById(R.id.open_ap_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apSwitch.isChecked());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("closeDialog"));

		// the Settings tab also opens ConnectNetwork, not in first-use mode
		main.findViewById(R.id.setting_network).performClick();
		Intent network = shadowOf(main).getNextStartedActivity();
		assertEquals(ConnectNetwork.class.getName(), network.getComponent().getClassName());
		assertFalse(network.getBooleanExtra("isNotConnect", true));
	}

	@Test
	public void connectChecksTheFieldsInOrderAndStopsAtTheFirstFault() throws Exception {
		// The form is checked in a fixed order (name, password length, confirmation); the first
		// failing field gets a toast and the focus, and the later fields aren't checked.
		ConnectNetwork activity = openConnectNetwork();
		EditText name = (EditText) activity.findViewById(R.id.ap_name);
		EditText password = (EditText) activity.findViewById(R.id.ap_password);
		EditText confirm = (EditText) activity.findViewById(R.id.ap_password2);
		View connect = activity.findViewById(R.id.connect_main);

		// An empty name fails first, even though the password is empty too.
		name.setText("");
		password.setText("");
		connect.performClick();
		assertEquals(activity.getString(R.string.set_network_ap_name_null), DeviceLink.toast());
		assertTrue(name.hasFocus());

		name.setText("MyAP");
		// Seven characters is one short of eight, so the length check fails before the empty
		// confirmation is looked at.
		password.setText("1234567");
		confirm.setText("");
		connect.performClick();
		assertEquals(activity.getString(R.string.set_network_password_contains8length), DeviceLink.toast());
		assertTrue(password.hasFocus());

		// Eight characters pass the length check, but the confirmation differs in its last digit,
		// so the mismatch is reported and no dialog opens.
		password.setText("12345678");
		confirm.setText("12345679");
		connect.performClick();
		assertEquals(activity.getString(R.string.set_network_password_net_matching), DeviceLink.toast());
		assertTrue(confirm.hasFocus());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

		// With every check passing, the dialog opens and ConfigStore holds the name and password.
		confirm.setText("12345678");
		connect.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals("MyAP", com.valrira.smarteye.utils.ConfigStore.getInstance().getApSsid());
		assertEquals("12345678", com.valrira.smarteye.utils.ConfigStore.getInstance().getApPassword());
	}

	@Test
	public void linkTimeoutClosesTheDialogAndShowsTheConnectionError() throws Exception {
		ConnectNetwork activity = openConnectNetwork();
		activity.findViewById(R.id.connect_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sends the app's link event with 0 and false directly, with no device present; the event
		// name must match the one the screen listens for.
		EventBroadcaster.getInstance().notifyListeners("NetwordConnect", 0, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The searching dialog closes and an error dialog tagged network shows the connection
		// error message.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
		android.support.v4.app.DialogFragment error = (android.support.v4.app.DialogFragment)
				activity.getSupportFragmentManager().findFragmentByTag("network");
		assertNotNull(error);
		TextView message = (TextView) error.getView().findViewById(R.id.loading_dialog_message);
		assertTrue(message.getText().toString().startsWith("连接异常"));
	}

	@Test
	public void joiningAnotherNetworkWhileSearchingDropsIt() throws Exception {
		ConnectNetwork activity = openConnectNetwork();
		activity.findViewById(R.id.connect_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Adding a quoted-SSID configuration gives a real network id from the shadow, then the
		// phone is reported as joined to it while the searching dialog is open.
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		int netId = wifiManager.addNetwork(home);
		joinPhoneTo("Home", netId);
		// The app must disable that network, which the custom shadow records.
		assertTrue(HotspotOffWifiManager.disabled.contains(netId));
	}
}
