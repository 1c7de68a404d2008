/*
 * Stand-in for the dashcam/ADAS box that the app drives (the device itself is not part of the
 * project). A plain Java program on loopback that speaks the framing of the socketclient stand-in
 * (stubs/socketclient): [type][cmd][len16 big-endian][payload], handshake 0xFF/1 -> 0xFF/2.
 * It listens on its own port (the app's "connect to the device" mode dials it) and, once handed the
 * phone's hotspot (0/4), drops the link and dials the phone's listen port like a box joining the
 * phone hotspot. It keeps what it is told to set and answers each query from that state; it serves
 * photos, thumbnails, videos and logs from a folder that stands for its SD card (laid out like the
 * device paths under /storage/extsd2/) through the app's file-transfer exchange, and deletes, locks
 * and formats there. It sends no video.
 *
 *   java -cp target/test-classes com.valrira.smarteye.device.DeviceStandIn <sdcard-folder> [port]
 */
package com.valrira.smarteye.device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

public class DeviceStandIn {
	public static final String ROOT = "/storage/extsd2/";
	public static final String PHOTO = ROOT + "Photograph/ForwardView/";
	public static final String THUMB = ROOT + ".PhotoThumbnail/ForwardView/";
	public static final String DVR = ROOT + "DVR/ForwardView/";
	public static final String LOG_CURRENT = ROOT + "LOG/Current/";
	public static final String LOG_CONTINUOUS = ROOT + "LOG/Continous/";
	/** Largest file chunk per DATA packet: the app's 10240-byte buffer less header and sub-type. */
	public static final int CHUNK = 10240 - 4 - 1;
	static final int LOCK_LIMIT = 10;

	/** One packet as received from the app. */
	public static final class Packet {
		public final int type, cmd;
		public final byte[] payload;

		Packet(int type, int cmd, byte[] payload) {
			this.type = type;
			this.cmd = cmd;
			this.payload = payload;
		}

		/** The leading 4-byte big-endian key, or -1 when the payload is shorter. */
		public int key() {
			return payload.length < 4 ? -1 : int32(payload, 0);
		}

		@Override
		public String toString() {
			return type + "/" + cmd + " K" + key() + " " + Arrays.toString(payload);
		}
	}

	private final File sd;
	/** Settings and switches, by name (see defaults()). */
	public final Map<String, Integer> state = new ConcurrentHashMap<>();
	/** Video files (paths relative to the DVR folder) that are locked. */
	public final Set<String> locked = ConcurrentHashMap.newKeySet();
	public volatile String hotspotSsid, hotspotPassword, phoneAddress;
	public volatile String boxVersion = "BOX-1.0", canVersion = "CAN-1.0", equipment = "SE-2016", stm8Version = "STM8-1.0";
	/** GPS satellites as {id, level} pairs. */
	public volatile int[][] satellites = new int[0][];
	private final List<Packet> received = new CopyOnWriteArrayList<>();
	private final BlockingQueue<Integer> acks = new LinkedBlockingQueue<>();
	private final ExecutorService work = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "device-transfer");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean running, transferring, cancel;
	private final AtomicBoolean joining = new AtomicBoolean();
	private volatile ServerSocket server;
	private volatile Socket link;
	private volatile long clockOffset;
	private String phoneHost = "127.0.0.1";
	private int phonePort = 9900;
	private int lastUpgrade = 0;

	public DeviceStandIn(File sdcard) {
		sd = sdcard;
		defaults();
	}

	/** Restores the factory settings (0/0x0c). */
	public void defaults() {
		Object[] d = {"recording", 1, "voice", 0, "bootRecord", 1, "autoPic", 0, "autoPicInterval", 5, "autoPicTotal", 1,
				"series", 0, "carModel", 0, "logImmediate", 0, "logContinuous", 0, "videoOut", 0, "videoLight", 50,
				"videoRatio", 50, "videoSatur", 50, "videoHue", 50, "adasFunction", 1, "calibrationLine", 0, "silence", 0,
				"voiceRemind", 1, "analogueMode", 0, "analogueSpeed", 45, "deviationSensitivity", 2, "deviationSpeed", 40,
				"collideSensitivity", 2, "collideSpeed", 30, "volume", 12, "ldwSound", 1, "fcwSound", 1, "lowSpeedSound", 1,
				"carType", 1, "carWidth", 0, "cameraHeight", 0, "cameraDistance", 0, "fourLine", 0, "horizontalLine", 0,
				"perpendicularLine", 0, "calibrating", 0, "preview", 0, "playback", 0, "gpsOpen", 1, "gpsLocated", 0, "gpsSpeed", 0};
		for (int i = 0; i < d.length; i += 2) {
			state.put((String) d[i], (Integer) d[i + 1]);
		}
	}

	/** Where the app's listen port is (default 127.0.0.1:9900). */
	public void setPhone(String host, int port) {
		phoneHost = host;
		phonePort = port;
	}

	/** Listens on loopback (port 0 = any free port); returns the port. */
	public int start(int port) throws IOException {
		running = true;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		daemon("device-accept", () -> {
			while (running) {
				try {
					attach(server.accept(), false);
				} catch (IOException e) {
					if (!running || server.isClosed()) return;
				}
			}
		});
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		cancel = true;
		closeQuietly(server);
		closeQuietly(link);
		work.shutdownNow();
	}

	/** Everything received so far, in order. */
	public List<Packet> received() {
		return new ArrayList<>(received);
	}

	public void clearReceived() {
		received.clear();
	}

	public boolean isLinked() {
		return link != null;
	}

	/**
	 * Dials the phone's listen port, retrying for up to 30 s (the box joining the phone hotspot); a
	 * link to the phone that drops is dialled again.
	 */
	public void joinPhone() {
		if (!joining.compareAndSet(false, true)) return;
		daemon("device-join", () -> {
			try {
				long end = System.currentTimeMillis() + 30000;
				while (running && link == null && System.currentTimeMillis() < end) {
					try {
						Socket s = new Socket();
						s.connect(new InetSocketAddress(phoneHost, phonePort), 1000);
						attach(s, true);
						return;
					} catch (IOException e) {
						sleep(200);
					}
				}
			} finally {
				joining.set(false);
			}
		});
	}

	/** Sends one packet to the app; false without a link. */
	public synchronized boolean send(int type, int cmd, byte[] payload) {
		Socket s = link;
		if (s == null) return false;
		try {
			OutputStream out = s.getOutputStream();
			byte[] f = new byte[4 + payload.length];
			f[0] = (byte) type;
			f[1] = (byte) cmd;
			f[2] = (byte) (payload.length >> 8);
			f[3] = (byte) payload.length;
			System.arraycopy(payload, 0, f, 4, payload.length);
			out.write(f);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void attach(Socket s, boolean toPhone) {
		Socket old = link;
		link = s;
		closeQuietly(old);
		daemon("device-read", () -> {
			try {
				s.setTcpNoDelay(true);
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					int type = in.readUnsignedByte(), cmd = in.readUnsignedByte(), len = in.readUnsignedShort();
					byte[] p = new byte[len];
					in.readFully(p);
					Packet packet = new Packet(type, cmd, p);
					received.add(packet);
					try {
						handle(packet);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// link closed
			} finally {
				if (link == s) link = null;
				closeQuietly(s);
				if (toPhone && running) {
					sleep(200);
					if (link == null) joinPhone();
				}
			}
		});
	}

	private void handle(Packet p) {
		byte[] d = p.payload;
		int k = p.key();
		if (p.type == 0xFF) {
			if (p.cmd == 1) send(0xFF, 2, new byte[0]);
		} else if (p.type == 0) {
			system(p.cmd, d, k);
		} else if (p.type == 1) {
			dvr(p.cmd, d, k);
		} else if (p.type == 2) {
			adas(p.cmd, d, k);
		} else if (p.type == 3) {
			photo(p.cmd, d, k);
		}
	}

	private void system(int cmd, byte[] d, int k) {
		switch (cmd) {
		case 1:
			if (k == 1) send(0, 1, keyed(1, text(boxVersion + " " + canVersion + " " + equipment + " " + stm8Version)));
			if (k == 2) send(0, 1, keyed(2, text(size(used(sd)) + " " + size(sd.getUsableSpace()))));
			break;
		case 2: {
			Calendar c = Calendar.getInstance();
			c.set(((d[0] & 0xff) << 8) | (d[1] & 0xff), d[2] - 1, d[3], d[4], d[5], d[6]);
			clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
			break;
		}
		case 4: {
			String[] ap = new String(d, 1, d.length - 1, StandardCharsets.UTF_8).split(" ", 2);
			hotspotSsid = ap[0];
			hotspotPassword = ap.length > 1 ? ap[1] : "";
			send(0, 4, new byte[] {0});
			closeQuietly(server); // its own access point goes off: it joins the phone's hotspot
			rejoin(100);
			break;
		}
		case 5:
			if (d[0] == 1) {
				state.put("series", (int) d[1]);
				state.put("carModel", (int) d[2]);
			}
			send(0, 5, new byte[] {b("series"), b("carModel")});
			break;
		case 6: {
			Socket s = link;
			if (s != null) send(0, 6, text(s.getLocalAddress().getHostAddress()));
			break;
		}
		case 7:
			logs(d, k);
			break;
		case 8:
			videoOut(d, k);
			break;
		case 9:
			state.merge("reboots", 1, Integer::sum);
			rejoin(0);
			break;
		case 0x0a:
			send(0, 0x0a, new byte[] {0, (byte) lastUpgrade});
			break;
		case 0x0b:
			if (d.length == 1) {
				upgrade(d[0] == 1);
			} else if (k == 1) {
				send(0, 0x0b, keyed(1, new byte[] {b("gpsOpen"), b("gpsLocated")}));
			} else {
				int[][] sats = satellites;
				byte[] g = new byte[3 + 2 * sats.length];
				g[0] = (byte) (state.get("gpsSpeed") >> 8);
				g[1] = b("gpsSpeed");
				g[2] = (byte) sats.length;
				for (int i = 0; i < sats.length; i++) {
					g[3 + 2 * i] = (byte) sats[i][0];
					g[4 + 2 * i] = (byte) sats[i][1];
				}
				if ((k & 2) != 0) send(0, 0x0b, keyed(2, g));
				Calendar c = clock();
				int y = c.get(Calendar.YEAR);
				if ((k & 4) != 0) send(0, 0x0b, keyed(4, new byte[] {(byte) (y >> 8), (byte) y, (byte) (c.get(Calendar.MONTH) + 1),
						(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE)}));
			}
			break;
		case 0x0c:
			defaults();
			break;
		default:
			break;
		}
	}

	/** Upgrade from the SD card: upgrade/CAN.bin or upgrade/STM8.bin holds the new version text. */
	private void upgrade(boolean can) {
		File f = new File(sd, "upgrade/" + (can ? "CAN" : "STM8") + ".bin");
		String v = null;
		try {
			v = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim().split("\\s+")[0] : null;
		} catch (IOException e) {
			// unreadable: failed
		}
		lastUpgrade = !f.isFile() ? 2 : v == null || v.isEmpty() ? 1 : 0;
		if (lastUpgrade == 0 && can) canVersion = v;
		if (lastUpgrade == 0 && !can) stm8Version = v;
		send(0, 0x0a, new byte[] {0, (byte) lastUpgrade});
	}

	private void logs(byte[] d, int k) {
		if (k == 1) {
			send(0, 7, keyed(1, new byte[] {b("logImmediate"), b("logContinuous")}));
		} else if (k == 2 || k == 4) {
			String name = k == 2 ? "logImmediate" : "logContinuous";
			state.put(name, (int) d[4]);
			send(0, 7, keyed(k, new byte[] {b(name)}));
		} else if (k == 8 || k == 16) {
			String dir = k == 8 ? LOG_CURRENT : LOG_CONTINUOUS;
			String name = new String(d, 6, d.length - 6, StandardCharsets.UTF_8).trim();
			if (d[4] == 0 && d[5] == 0) {
				transfer(k == 8 ? 4 : 6, list(dir));
			} else if (d[4] == 0) {
				local(dir + name).delete();
			} else {
				transfer(k == 8 ? 5 : 7, Collections.singletonList(dir + name));
			}
		}
	}

	private void videoOut(byte[] d, int k) {
		String[] names = {"videoOut", "videoLight", "videoRatio", "videoSatur", "videoHue"};
		for (int i = 0; i < 5; i++) {
			if (k == 1 << i) {
				state.put(names[i], (int) d[4]);
				send(0, 8, keyed(k, new byte[] {b(names[i])}));
			}
		}
		if (k == 64) {
			state.put("videoOut", 0);
			for (int i = 1; i < 5; i++) state.put(names[i], 50);
		}
		if (k == 32 || k == 64) {
			send(0, 8, keyed(32, new byte[] {b("videoOut"), b("videoLight"), b("videoRatio"), b("videoSatur"), b("videoHue")}));
		}
	}

	private void dvr(int cmd, byte[] d, int k) {
		switch (cmd) {
		case 0:
			if (k == 1) send(1, 0, keyed(1, new byte[] {b("recording")}));
			if (k == 2) send(1, 0, keyed(2, new byte[] {(byte) (sd.isDirectory() ? 1 : 0)}));
			break;
		case 1: {
			boolean on = d[4] == 1;
			if (k == 1) {
				if (on) record();
				else state.put("recording", 0);
				send(1, 0, keyed(1, new byte[] {b("recording")}));
			} else if (k == 4) {
				state.put("preview", on ? 1 : 0);
				if (on) phoneAddress = new String(d, 5, d.length - 5, StandardCharsets.UTF_8);
			} else if (k == 8) {
				state.put("playback", on ? 1 : 0);
			}
			break;
		}
		case 2:
			transfer(2, list(DVR));
			break;
		case 3: {
			int key = int32(d, 1);
			if (d[0] == 1) {
				String name = key == 1 ? "voice" : "bootRecord";
				state.put(name, (int) d[5]);
				send(1, 2, keyed(key, new byte[] {b(name)}));
			} else {
				send(1, 2, keyed(4, new byte[] {b("voice"), b("bootRecord")}));
			}
			break;
		}
		case 5:
			send(1, 4, new byte[] {(byte) (sd.isDirectory() && empty(sd) ? 1 : 0)});
			break;
		case 6:
			for (String name : names(d, 2)) {
				if (d[0] == 0) {
					local(DVR + name).delete();
					locked.remove(name);
				}
			}
			if (d[0] == 1) transfer(3, prefixed(DVR, names(d, 2)));
			else send(3, 2, new byte[] {4, 4});
			break;
		case 7: {
			String name = new String(d, 1, d.length - 1, StandardCharsets.UTF_8).trim();
			if (d[0] == 1) locked.add(name);
			else locked.remove(name);
			send(1, 5, new byte[] {d[0]});
			break;
		}
		default:
			break;
		}
	}

	/** Starts recording into a new video file named by the device clock, or reports why it can't. */
	private void record() {
		int fault = !sd.isDirectory() ? 0 : locked.size() >= LOCK_LIMIT ? 1 : sd.getUsableSpace() < 1 << 20 ? 2 : -1;
		if (fault >= 0) {
			send(1, 6, new byte[] {(byte) fault});
			return;
		}
		// Recording only creates an empty .ts file, and nothing ever writes to it, whereas a
		// dashcam that starts recording fills its file with camera footage. The size this listing
		// reports for such a file therefore stays 0.0MB.
		File f = local(DVR + new SimpleDateFormat("yyyyMM/dd/HHmmss").format(clock().getTime()) + ".ts");
		f.getParentFile().mkdirs();
		try {
			f.createNewFile();
		} catch (IOException e) {
			// kept recording flag only
		}
		state.put("recording", 1);
	}

	private static final String[][] ADAS_FLAGS = {
			{"adasFunction", "calibrationLine", "silence", "voiceRemind", "analogueMode"},
			{"deviationSensitivity"}, {"collideSensitivity"},
			{null, "ldwSound", "fcwSound", "lowSpeedSound"}, {"carType"}};
	private static final String[] STEPS = {"carWidth", "cameraHeight", "cameraDistance", "fourLine", "horizontalLine", "perpendicularLine"};

	private void adas(int cmd, byte[] d, int k) {
		int bit = Integer.numberOfTrailingZeros(k);
		if (cmd > 4 || k <= 0) return;
		String[] flags = ADAS_FLAGS[cmd];
		if (bit < flags.length && flags[bit] != null) {
			state.put(flags[bit], (int) d[4]);
			send(2, cmd, keyed(k, new byte[] {b(flags[bit])}));
			return;
		}
		switch (cmd) {
		case 0:
			if (k == 32) {
				step("analogueSpeed", d[4]);
				send(2, 0, keyed(32, int32("analogueSpeed")));
			} else if (k == 64 || k == 128) {
				if (k == 128) defaults();
				send(2, 0, keyed(64, concat(new byte[] {b("adasFunction"), b("calibrationLine"), b("silence"), b("voiceRemind"),
						b("analogueMode")}, int32("analogueSpeed"))));
			}
			break;
		case 1:
		case 2: {
			String prefix = cmd == 1 ? "deviation" : "collide";
			if (k == 2) {
				step(prefix + "Speed", d[4]);
				send(2, cmd, keyed(2, int32(prefix + "Speed")));
			} else if (k == 4) {
				send(2, cmd, keyed(4, concat(new byte[] {b(prefix + "Sensitivity")}, int32(prefix + "Speed"))));
			}
			break;
		}
		case 3:
			if (k == 1) {
				state.put("volume", int32(d, 4));
				send(2, 3, keyed(1, int32("volume")));
			} else if (k == 32) {
				send(2, 3, keyed(32, concat(int32("volume"), new byte[] {b("ldwSound"), b("fcwSound"), b("lowSpeedSound")})));
			}
			break;
		case 4:
			if (bit >= 1 && bit <= 6) {
				step(STEPS[bit - 1], int32(d, 4));
				if (bit <= 4 && state.get(STEPS[bit - 1]) < 0) state.put(STEPS[bit - 1], 0); // sizes: never below 0
				send(2, 4, keyed(k, int32(STEPS[bit - 1])));
			} else if (k == 128) {
				state.put("calibrating", (int) d[4]);
				byte[] r = new byte[13];
				r[0] = b("carType");
				for (int i = 0; i < 6; i++) {
					int v = state.get(STEPS[i]);
					r[1 + 2 * i] = (byte) (v >> 8);
					r[2 + 2 * i] = (byte) v;
				}
				send(2, 4, keyed(128, r));
			} else if (k == 256) {
				state.put("calibrating", 1);
			} else if (k == 512) {
				state.put("calibrating", 0);
			} else if (k == 1024) {
				for (String s : STEPS) state.put(s, 0);
			}
			break;
		default:
			break;
		}
	}

	private void photo(int cmd, byte[] d, int k) {
		if (cmd == 0 && k == 2) {
			send(3, 0, keyed(1, new byte[] {b("autoPic")}));
		} else if (cmd == 1 && k == 1) {
			takePhoto();
		} else if (cmd == 1 && k == 2) {
			state.put("autoPic", 1 - state.get("autoPic"));
			send(3, 0, keyed(1, new byte[] {b("autoPic")}));
		} else if (cmd == 2) {
			if (k == 1 || k == 2) {
				String name = k == 1 ? "autoPicInterval" : "autoPicTotal";
				state.put(name, (int) d[4]);
				send(3, 1, keyed(k, new byte[] {b(name)}));
			} else if (k == 4) {
				send(3, 1, keyed(4, new byte[] {b("autoPicInterval"), b("autoPicTotal")}));
			}
		} else if (cmd == 3) {
			if (k == 1 || k == 2 || k == 4) {
				acks.offer(k);
			} else if (k == 8) {
				List<String> names = names(d, 6);
				if (d[4] == 1) {
					transfer(0, prefixed(PHOTO, names));
				} else {
					for (String name : names) {
						local(PHOTO + name).delete();
						local(THUMB + name).delete();
					}
					send(3, 2, new byte[] {4, 4});
				}
			} else if (k == 16) {
				if (transferring) cancel = true;
			} else if (k == 256) {
				transfer(1, list(THUMB));
			}
		}
	}

	/** Takes a photo: a new JPEG (and its thumbnail) named by the device clock, then sends it. */
	private void takePhoto() {
		if (!sd.isDirectory() || sd.getUsableSpace() < 1 << 20) {
			send(3, 3, new byte[] {(byte) (sd.isDirectory() ? 0 : 1)});
			return;
		}
		Calendar c = clock();
		String name = new SimpleDateFormat("yyyyMM/dd/HHmmss").format(c.getTime()) + ".jpg";
		try {
			jpeg(local(PHOTO + name), 320, 180, c);
			jpeg(local(THUMB + name), 80, 45, c);
		} catch (IOException e) {
			send(3, 3, new byte[] {0});
			return;
		}
		transfer(0, Collections.singletonList(PHOTO + name));
	}

	private static void jpeg(File f, int w, int h, Calendar c) throws IOException {
		f.getParentFile().mkdirs();
		// The photo and thumbnail are drawn rather than captured by a camera. Each is a plain blue
		// frame with a white bar whose length follows the clock's second: at second 29 the
		// 320-pixel photo gets a bar 320*30/60 = 160 pixels long.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(40, 90, 140));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE); // a bar as long as the second of the minute it was taken (no fonts needed)
		g.fillRect(0, h - h / 8, w * (c.get(Calendar.SECOND) + 1) / 60, h / 8);
		g.dispose();
		if (!ImageIO.write(img, "jpg", f)) throw new IOException("no jpeg writer");
	}

	/** Runs one file-transfer exchange on the work thread: per file START, DATA..., END (each acked), then RESULT. */
	private void transfer(int fileType, List<String> paths) {
		work.execute(() -> {
			transferring = true;
			cancel = false;
			acks.clear();
			int reason = paths.isEmpty() ? 3 : 0;
			try {
				for (int i = 0; i < paths.size() && reason == 0; i++) {
					String path = paths.get(i);
					File f = local(path);
					boolean isList = fileType == 2 || fileType == 4 || fileType == 6;
					if (!isList && !f.isFile()) {
						reason = 3;
						break;
					}
					byte[] start = concat(new byte[] {1, (byte) fileType, (byte) (paths.size() >> 8), (byte) paths.size(),
							(byte) (i >> 8), (byte) i}, text(path));
					reason = exchange(start, 1);
					if (isList && reason == 0) {
						reason = exchange(concat(new byte[] {2}, listItem(fileType, path, f)), 2);
					} else if (reason == 0) {
						try (InputStream in = Files.newInputStream(f.toPath())) { // read as sent: a video can be large
							byte[] chunk = new byte[CHUNK];
							for (int n; reason == 0 && (n = in.readNBytes(chunk, 0, CHUNK)) > 0; ) {
								reason = exchange(concat(new byte[] {2}, Arrays.copyOf(chunk, n)), 2);
							}
						}
					}
					if (reason == 0) reason = exchange(new byte[] {3}, 4);
				}
			} catch (IOException e) {
				reason = 1;
			} catch (InterruptedException e) {
				return;
			} finally {
				transferring = false;
			}
			send(3, 2, new byte[] {4, (byte) reason});
		});
	}

	/** Sends one transfer packet and waits for its ack: 0 acked, 1 failed (no ack), 2 cancelled. */
	private int exchange(byte[] payload, int ack) throws InterruptedException {
		if (cancel) return 2;
		if (!send(3, 2, payload)) return 1;
		for (int waited = 0; waited < 10000 && isLinked(); waited += 100) {
			Integer a = acks.poll(100, TimeUnit.MILLISECONDS);
			if (cancel) return 2;
			if (a != null && a == ack) return 0;
		}
		return 1;
	}

	private byte[] listItem(int fileType, String path, File f) {
		if (fileType != 2) return text(path.substring((fileType == 4 ? LOG_CURRENT : LOG_CONTINUOUS).length()));
		String rel = path.substring(DVR.length());
		long secs = 0;
		try {
			long begun = new SimpleDateFormat("yyyyMM/dd/HHmmss").parse(rel.substring(0, 16)).getTime() - clockOffset;
			secs = Math.max(0, (f.lastModified() - begun) / 1000);
		} catch (Exception e) {
			// name without a start time: no duration known
		}
		String sizeText = String.format("%.1fMB", f.length() / 1048576.0);
		return concat(new byte[] {(byte) (locked.contains(rel) ? 1 : 0)}, text(path + " " + sizeText + " " + secs));
	}

	/** Device paths of every file under a device folder, sorted. */
	private List<String> list(String dir) {
		List<String> out = new ArrayList<>();
		walk(local(dir), dir, out);
		Collections.sort(out);
		return out;
	}

	private static void walk(File f, String path, List<String> out) {
		File[] kids = f.listFiles();
		if (kids == null) return;
		for (File k : kids) {
			if (k.isDirectory()) walk(k, path + k.getName() + "/", out);
			else out.add(path + k.getName());
		}
	}

	private File local(String devicePath) {
		return new File(sd, devicePath.substring(ROOT.length()));
	}

	private Calendar clock() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		return c;
	}

	private void rejoin(long delayMs) {
		daemon("device-rejoin", () -> {
			sleep(delayMs);
			Socket s = link;
			link = null;
			closeQuietly(s);
			if (hotspotSsid != null) joinPhone();
		});
	}

	private void step(String name, int by) {
		state.merge(name, by, Integer::sum);
	}

	private byte b(String name) {
		return (byte) (int) state.get(name);
	}

	private byte[] int32(String name) {
		int v = state.get(name);
		return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}

	static int int32(byte[] d, int off) {
		return (d[off] & 0xff) << 24 | (d[off + 1] & 0xff) << 16 | (d[off + 2] & 0xff) << 8 | d[off + 3] & 0xff;
	}

	private static byte[] keyed(int key, byte[] rest) {
		return concat(new byte[] {(byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key}, rest);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static List<String> names(byte[] d, int off) {
		List<String> out = new ArrayList<>();
		for (String s : new String(d, off, d.length - off, StandardCharsets.UTF_8).trim().split(" +")) {
			if (!s.isEmpty()) out.add(s);
		}
		return out;
	}

	private static List<String> prefixed(String dir, List<String> names) {
		List<String> out = new ArrayList<>();
		for (String n : names) out.add(dir + n);
		return out;
	}

	private static long used(File f) {
		File[] kids = f.listFiles();
		long n = f.isFile() ? f.length() : 0;
		if (kids != null) for (File k : kids) n += used(k);
		return n;
	}

	/** Formats and reports whether the card is now empty. */
	private boolean empty(File dir) {
		File[] kids = dir.listFiles();
		if (kids != null) for (File k : kids) {
			if (k.isDirectory()) empty(k);
			k.delete();
		}
		locked.clear();
		String[] left = dir.list();
		return left != null && left.length == 0;
	}

	private static String size(long bytes) {
		if (bytes >= 1L << 30) return String.format("%.1fG", bytes / (double) (1L << 30));
		if (bytes >= 1L << 20) return String.format("%.1fM", bytes / (double) (1L << 20));
		return (bytes >> 10) + "K";
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: DeviceStandIn <sdcard-folder> [port]");
			System.exit(2);
		}
		DeviceStandIn device = new DeviceStandIn(new File(args[0]));
		int port = device.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("device stand-in on 127.0.0.1:" + port + " (set smarteye.device.host=127.0.0.1:" + port + ")");
		Thread.currentThread().join();
	}
}
