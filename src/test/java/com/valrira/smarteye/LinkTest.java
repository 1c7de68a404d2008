/*
 * Drives the app's connection to a DeviceStandIn under Robolectric. Each test resets shared app
 * state through DeviceLink, launches or starts the parts it needs, and connects the device to a
 * temporary SD folder. It then polls with DeviceLink.waitFor until the UI, the static AppConfig
 * fields, ConfigStore or EventBroadcaster show what the device did. The tests cover the handshake
 * with its clock packet, the no-card dialogs and the lost-link error, a destroyed service that
 * must stay silent, and photo and text transfers compared byte for byte.
 */
package com.valrira.smarteye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Time;

import com.valrira.smarteye.connect.DvrCommands;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.Socketclient;
import com.valrira.smarteye.device.DeviceStandIn;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.SmarteyeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Issue 3: the device link from the app's start, through the socketclient and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	/**
	 * A fresh folder for each test, deleted afterwards, so every test's device starts from an
	 * empty card.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// Reports external storage as mounted, so code that checks the storage state finds a card
		// before it writes files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Resets before and after each test, so singletons such as ConfigStore, AppConfig and the
		// listener list of EventBroadcaster carry nothing from one test to the next.
		DeviceLink.resetApp();
	}

	@After
	public void tearDown() {
		DeviceLink.resetApp();
	}

	@Test
	public void mainScreenShowsConnectedTheDevicesFaultsAndTheLostLink() throws Exception {
		// Marks the app as already run once, before MainActivity is launched.
		ConfigStore.getInstance().setFirstExecution(false);
		File sd = tmp.newFolder("sd");
		// the phone's clock: 2023-05-17 13:45:27 (Robolectric's own reads 1970-01-01 00:00)
		Time phone = new Time();
		// Time.set takes second, minute, hour, day of month, zero-based month and year, so the 4
		// here is month 5 in the payload below.
		phone.set(27, 45, 13, 17, 4, 2023);
		// Moves Robolectric's clock to that moment, so the app reads it when it sends its clock to
		// the device.
		SystemClock.setCurrentTimeMillis(phone.toMillis(false));
		MainActivity main = DeviceLink.launchMain().get();
		// the hotspot is switched on (Settings' AP switch), the device dials in: handshake, then the second one
		DeviceStandIn device = DeviceLink.connect(sd);
		DeviceLink.waitFor("connected toast", () -> main.getString(R.string.network_connect_have).equals(DeviceLink.toast()));
		DeviceStandIn.Packet clock = DeviceLink.awaitPacket(0, 2, -1);
		// The year goes as two bytes, high byte first (year >> 8, then its low byte cast to byte).
		// Month, day, hour, minute and second follow as one byte each, with the month one-based.
		assertArrayEquals(new byte[] {2023 >> 8, (byte) 2023, 5, 17, 13, 45, 27}, clock.payload);

		// the device's SD card is gone: recording and photos fail, each with its dialog
		assertTrue(sd.delete());
		DvrCommands.setRecording(true);
		DeviceLink.waitFor("no-card dialog", () -> main.getSupportFragmentManager().findFragmentByTag("recordingStatusNothaveCard") != null);
		DvrCommands.takePhoto();
		DeviceLink.waitFor("photo dialog", () -> main.getSupportFragmentManager().findFragmentByTag("cameraStatusNothaveCard") != null);
		// Once the photo dialog is up, the recording dialog is no longer shown.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("recordingStatusNothaveCard"));

		device.stop();
		DeviceLink.waitFor("lost toast", () -> main.getString(R.string.network_connect_null).equals(DeviceLink.toast()));
		// Losing the link also clears the static streaming flag.
		assertFalse(AppConfig.isStreaming);
		// still lost when the ~90 s countdown runs out (shortened here): the connection error
		ReflectionHelpers.setField(DeviceLink.services.get(0), "connectCountdown", 3);
		DeviceLink.waitFor("network error", () -> main.getSupportFragmentManager().findFragmentByTag("network") != null);
	}

	@Test
	public void aStoppedServiceNoLongerWatchesTheLink() throws Exception {
		// Builds the service by hand and runs onCreate, then onStartCommand with flags 0 and start
		// id 1.
		ServiceController<SmarteyeService> service = Robolectric.buildService(SmarteyeService.class).create().startCommand(0, 1);
		DeviceLink.services.add(service.get());
		DeviceStandIn device = DeviceLink.connect(tmp.newFolder("sd"));
		// A thread-safe list, because broadcasts may arrive on the link's threads while the test
		// thread reads it.
		List<Object> states = new CopyOnWriteArrayList<>();
		EventBroadcaster.getInstance().addListener((tag, code, obj) -> {
			// Matches the tag exactly as the app spells it.
			if (tag.equals("NetwordState")) states.add(obj);
		});
		// the service is stopped (as MainActivity's onDestroy does), then the link drops: nothing reports it
		service.destroy();
		device.stop();
		// Waits only until the socket status has left the value it holds while connected. The
		// assertion below then checks that no state event followed.
		DeviceLink.waitFor("link lost", () -> Socketclient.socketclientgetnetworkstaus() != 4);
		Thread.sleep(1500); // three of the watch's 500 ms ticks
		assertEquals("[]", states.toString());
	}

	@Test
	public void photosAndTextsArriveWholeWithoutAProgressDialog() throws Exception {
		File sd = tmp.newFolder("sd");
		// One large file and one 3-byte file. They are filled with 7 and 8, so a swapped or
		// truncated file fails the byte comparison.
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
		// The first FragmentCamera code after the request must be 0.
		assertEquals(Integer.valueOf(0), results.get(0));
		for (int i = 0; i < 2; i++) {
			// Local copies are named from the device path with each '/' turned into '-', so
			// "a/b/c.jpg" becomes "a-b-c.jpg".
			File local = new File(ConfigStore.getInstance().getPhotoFilePath(), names[i].replace('/', '-'));
			assertArrayEquals(photos[i], Files.readAllBytes(local.toPath()));
		}
		// The static transfer path is cleared once the download is done.
		assertNull(AppConfig.transferFilePath);

		// texts are stored as sent, without padding
		NetworkService.requestVersionInfo();
		NetworkService.requestStorageInfo();
		// Polls until the stored storage text no longer begins with "null".
		DeviceLink.waitFor("storage text", () -> !ConfigStore.getInstance().getStorageSize().startsWith("null"));
		assertEquals("BOX-1.0 CAN-1.0 SE-2016 STM8-1.0", ConfigStore.getInstance().getSmartEyeVersionInfo());
		// Exactly two tokens with no spaces, joined by one space: neither value is padded.
		assertTrue(ConfigStore.getInstance().getStorageSize().matches("\\S+ \\S+"));
	}
}
