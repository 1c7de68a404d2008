package com.valrira.smarteye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.format.Time;
import android.widget.TextView;

import com.valrira.smarteye.connect.DvrCommands;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.setting.ConnectNetwork;
import com.valrira.smarteye.utils.AppConfig;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Issue 3: the device link from the app's start, through the socketclient and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceLink.resetApp();
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	static String lastToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void firstRunHandsTheDeviceTheHotspotThenConnectsAndSetsItsClock() throws Exception {
		DeviceStandIn device = DeviceLink.start(tmp.newFolder("sd"));
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		DeviceLink.startService(shadowOf(welcome).getNextStartedService());
		Intent next = StartTest.runSplash(welcome);
		ConnectNetwork connect = Robolectric.buildActivity(ConnectNetwork.class, next).setup().get();
		List<Object> states = new CopyOnWriteArrayList<>();
		EventBroadcaster.getInstance().addListener((tag, code, obj) -> {
			if (tag.equals("NetwordState")) states.add(obj);
		});

		// the user confirms the hotspot, picks the device's Wi-Fi in the list (ConnectClickListener's flags)
		// and the phone joins it
		connect.findViewById(R.id.connect_main).performClick();
		DeviceLink.idle();
		AppConfig.isConnected = AppConfig.isSdCardReady = true;
		DeviceLink.joinDeviceWifi("\"YHAP_box\"");

		// first handshake over the device's Wi-Fi: the phone's hotspot goes to the device
		DeviceStandIn.Packet ap = DeviceLink.awaitPacket(0, 4, -1);
		assertEquals("YHAP YH201600", new String(ap.payload, 1, ap.payload.length - 1, StandardCharsets.UTF_8));
		assertEquals("YHAP", device.hotspotSsid);
		// the device joins the phone's hotspot; ConnectNetwork has the phone listen; second handshake
		DeviceLink.awaitConnected();
		DeviceStandIn.Packet clock = DeviceLink.awaitPacket(0, 2, -1);
		int year = (clock.payload[0] & 0xff) << 8 | clock.payload[1] & 0xff;
		Time phone = new Time();
		phone.setToNow();
		assertEquals(phone.year, year);
		assertEquals(phone.month + 1, clock.payload[2]);
		assertEquals(phone.monthDay, clock.payload[3]);
		assertTrue(ConfigStore.getInstance().isConnectSmarteeye());
		assertFalse(AppConfig.isConnected);
		assertEquals(Boolean.TRUE, states.get(states.size() - 1));
		// ConnectNetwork asks the device for its settings, closes and opens the main screen
		DeviceLink.awaitPacket(2, 2, 4);
		DeviceLink.waitFor("main screen", connect::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsConnectedTheDevicesFaultsAndTheLostLink() throws Exception {
		ConfigStore.getInstance().setFirstExecution(false);
		ConfigStore.getInstance().setConnectSmarteeye(true);
		File sd = tmp.newFolder("sd");
		DeviceStandIn device = DeviceLink.start(sd);
		device.hotspotSsid = "YHAP";
		device.joinPhone();
		WelCome welcome = Robolectric.buildActivity(WelCome.class).setup().get();
		DeviceLink.startService(shadowOf(welcome).getNextStartedService());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.runSplash(welcome)).setup().get();
		DeviceLink.idle();

		// the hotspot dialog: the user switches the hotspot on and the phone waits for the device
		android.support.v4.app.DialogFragment apDialog = (android.support.v4.app.DialogFragment)
				main.getSupportFragmentManager().findFragmentByTag("apDialog");
		apDialog.getView().findViewById(R.id.open_ap_confirm).performClick();
		DeviceLink.awaitConnected();
		DeviceLink.waitFor("connected toast", () -> main.getString(R.string.network_connect_have).equals(lastToast()));
		DeviceLink.awaitPacket(0, 2, -1);
		assertTrue(AppConfig.isStreaming);

		// the device's SD card is gone: recording and photos fail, each with its dialog
		assertTrue(sd.delete());
		DvrCommands.setRecording(true);
		DeviceLink.waitFor("no-card dialog", () -> main.getSupportFragmentManager().findFragmentByTag("recordingStatusNothaveCard") != null);
		DvrCommands.takePhoto();
		DeviceLink.waitFor("photo dialog", () -> main.getSupportFragmentManager().findFragmentByTag("cameraStatusNothaveCard") != null);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("recordingStatusNothaveCard"));

		device.stop();
		DeviceLink.waitFor("lost toast", () -> main.getString(R.string.network_connect_null).equals(lastToast()));
		assertFalse(AppConfig.isStreaming);
	}

	@Test
	public void photosAndTextsArriveWholeWithoutAProgressDialog() throws Exception {
		File sd = tmp.newFolder("sd");
		byte[][] photos = {new byte[25000], new byte[3]};
		String[] names = {"201612/14/101010.jpg", "201612/14/101011.jpg"};
		for (int i = 0; i < 2; i++) {
			Arrays.fill(photos[i], (byte) (7 + i));
			File f = new File(sd, "Photograph/ForwardView/" + names[i]);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), photos[i]);
		}
		DeviceLink.connect(sd);
		List<Integer> results = new CopyOnWriteArrayList<>();
		EventBroadcaster.getInstance().addListener((tag, code, obj) -> {
			if (tag.equals("FragmentCamera")) results.add(code);
		});

		// two photos in one request: a download (not a delete), chunked, each chunk acked
		NetworkService.downloadPictureFiles(Arrays.asList(names));
		DeviceLink.waitFor("transfer result", () -> !results.isEmpty());
		assertEquals(Integer.valueOf(0), results.get(0));
		for (int i = 0; i < 2; i++) {
			File local = new File(ConfigStore.getInstance().getPhotoFilePath(), names[i].replace('/', '-'));
			assertArrayEquals(photos[i], Files.readAllBytes(local.toPath()));
		}
		assertNull(AppConfig.selectedPath);

		// texts are stored as sent, without padding
		NetworkService.requestVersionInfo();
		NetworkService.requestStorageInfo();
		DeviceLink.waitFor("storage text", () -> !ConfigStore.getInstance().getStorageSize().startsWith("null"));
		assertEquals("BOX-1.0 CAN-1.0 SE-2016 STM8-1.0", ConfigStore.getInstance().getSmartEyeVersionInfo());
		assertTrue(ConfigStore.getInstance().getStorageSize().matches("\\S+ \\S+"));
	}
}
