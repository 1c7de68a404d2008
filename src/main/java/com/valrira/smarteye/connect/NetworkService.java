/*
 * Builds and parses the binary messages exchanged with a networked camera device, all through
 * static methods and static state. Each sender writes an optional 4-byte big-endian index or key
 * before a small payload and passes a type byte, a command byte, the buffer and a length to
 * Socketclient, returning its result. Incoming packets enter at handleReceivedData, which drops
 * the 4-byte header and routes by type to system, DVR, ADAS, photo/file-transfer or update
 * handlers. These handlers store decoded values in the ConfigStore, DvrConfig and AdasConfig
 * singletons and announce them through EventBroadcaster under a listener name and an integer code.
 * File transfers are a stateful exchange: a request sets fileType, and then the start, data, end
 * and result messages arrive in that order, share currentFile, currentStream, currentVideo,
 * currentLogFile and the lists, and are each acknowledged back to the device.
 */
package com.valrira.smarteye.connect;

import android.util.Log;

import com.valrira.smarteye.entity.AdasDetectionData;
import com.valrira.smarteye.entity.BoxVideoFile;
import com.valrira.smarteye.entity.KeyValuePair;
import com.valrira.smarteye.entity.Position;
import com.valrira.smarteye.entity.ScanState;
import com.valrira.smarteye.entity.TimeSlotInfo;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteyelibrary.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NetworkService {

	private static final String TAG = "Networkservice_info";

	static int status = 0;

	/**
	 * Device-side path of the file in the current transfer; after the start message it is
	 * rewritten in place to a flat local name with the device folder prefix removed.
	 */
	static String currentFileName = null;

	/**
	 * Local target file and its append stream, opened by a start message for file types 0, 1, 3, 5
	 * and 7, written by data messages and closed by the end message or by handleFileEvent on a
	 * failed result.
	 */
	static File currentFile = null;
	static FileOutputStream currentStream = null;
	/**
	 * Selects how start, data, end and result messages are handled: 0 for takePhoto, 1 for
	 * thumbnails, 2 for the video list, 3 for video downloads, 4 and 6 for the two log lists, 5
	 * and 7 for the two log files. Request methods set it, and every start message then replaces
	 * it with the type byte the device sends.
	 */
	static int fileType = -1;

	/**
	 * Video list entry being filled during a type 2 transfer; it is added to videoFiles when the
	 * end message arrives.
	 */
	static BoxVideoFile currentVideo = null;

	/**
	 * Created empty by startFileListRequest; dates are added once each, files once per end
	 * message, and both are broadcast with codes 100 and 101 after a successful type 2 result.
	 */
	static List videoDates;
	static List videoFiles;

	/**
	 * Log-list entries for types 4 and 6, replaced with a fresh list by requestImmediateLogList
	 * and requestContinuousLogList before each request.
	 */
	static List fileList;

	/**
	 * Log-list entry being built: its key is the name from the start message and its value the
	 * text of the following data message.
	 */
	static KeyValuePair currentLogFile;
	/**
	 * Single listener, replaced by setProgressCallback, told (index + 1, total) at each transfer
	 * start.
	 */
	static TwoValueListener progressCallback;

	/**
	 * Bytes written for the current file; reset to 0 at each start message and reported to
	 * byteCountListener after every chunk.
	 */
	static int receivedBytes = 0;
	static ValueListener byteCountListener;

	/**
	 * One object per kind of live data is overwritten and broadcast again on every packet, so a
	 * listener that keeps the reference sees its contents change with later packets.
	 */
	private static AdasDetectionData detectionData = new AdasDetectionData();
	private static ScanState laneData = new ScanState();
	private static Position position = new Position();
	private static TimeSlotInfo gpsInfo = new TimeSlotInfo();

	/**
	 * Sets fileType to 0 before sending photo action index 1, so a transfer result is reported to
	 * the camera listener even before a start message sets the type.
	 */
	public static int takePhoto() {
		fileType = 0;
		return sendPhotoActionIndex(1);
	}

	/**
	 * Photo action index 2; unlike takePhoto it leaves fileType unchanged.
	 */
	public static int toggleAutoPhoto() {
		return sendPhotoActionIndex(2);
	}

	/**
	 * Auto-photo setting index 4 with a single zero byte, sent as type 3 command 2.
	 */
	public static int requestAutoPhotoSettings() {
		return sendAutoPhotoSetting(4, new byte[] {0}, 1);
	}

	/**
	 * File-transfer index 16 with one zero byte; it changes none of the static transfer state held
	 * here.
	 */
	public static int cancelFileTransfer() {
		return sendFileTransferCommand(16, new byte[] {0}, 1);
	}

	/**
	 * Index 256 is written as the key bytes 00 00 01 00; fileType 1 routes results to the picture
	 * list listener.
	 */
	public static int requestPhotoThumbnails() {
		fileType = 1;
		return sendFileTransferCommand(256, new byte[] {0}, 1);
	}

	/**
	 * A control packet rather than a data packet: it carries a type byte and two zero bytes but no
	 * command byte.
	 */
	public static int sendHandshake() {
		byte[] bs = new byte[2];
		bs[0] = 0;
		bs[1] = 0;
		return sendControlPacket((byte)1, bs, 2);
	}

	public static int requestVersionInfo() {
		return sendSystemInfoIndex(1);
	}

	public static int requestStorageInfo() {
		return sendSystemInfoIndex(2);
	}

	/**
	 * ADAS setting index 32 (0x20); handleAdasSetting decodes key 0x20 as a 4-byte speed when the
	 * device reports it back.
	 */
	public static int stepAnalogueSpeed(byte step) {
		byte[] bs = new byte[1];
		bs[0] = step;
		return sendAdasSetting(32, bs, (byte)1);
	}

	/**
	 * Sends a packet of the given type and command.
	 */
	private static int sendPacket(byte type, byte cmd, byte[] data, int len) {
		// The senders in this class return this value unchanged, apart from the string-encoding
		// ones that return 0 when UTF-8 encoding fails.
		return Socketclient.socketclientsenddata(type, cmd, data, len);
	}

	private static int sendControlPacket(byte type, byte[] data, int len) {
		return Socketclient.socketclientSendctlcmd(type, data, len);
	}

	/**
	 * Layout is the command byte followed by the UTF-8 text in a 100-byte buffer, and the length
	 * sent is 1 plus the text length, so the text must encode to at most 99 bytes.
	 */
	public static int sendStringCommand(byte cmd, String str) {
		// Sent as control type 0; 0 is returned without sending if encoding fails.
		Log.e(TAG, "");
		try {
			byte[] _data = str.getBytes("UTF-8");

			byte[] path = new byte[100];

			path[0] = cmd;
			System.arraycopy(_data, 0, path, 1, _data.length);

			return sendControlPacket((byte)0, path, 1+_data.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Video-out index 1; handleVideoOutSetting key 1 stores the reported value as the video-out
	 * flag.
	 */
	public static int sendVideoOutFlag(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendVideoOutSetting(1, bs, 1);
	}

	/**
	 * Byte 0 set to 1 marks a write of series and model, while requestVehicleType sends the same
	 * command with byte 0 set to 0 to ask for them.
	 */
	public static int sendVehicleType(int series, int model) {
		byte[] bs = new byte[3];
		bs[0] = 1;
		bs[1] = (byte)series;
		bs[2] = (byte)model;
		return sendPacket((byte)0x00, (byte)0x05, bs, 3);
	}

	/**
	 * The year is split big-endian over two bytes, e.g. 1234 = 0x04D2 gives 0x04 then 0xD2; the
	 * buffer has 10 bytes but only the first 7 are sent.
	 */
	public static int sendTime(int year, int month, int day, int hour, int minute, int second) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((year >> 8) & 0xff);
		bs[1] = (byte)(year & 0xff); 
		bs[2] = (byte)month;
		bs[3] = (byte)day;
		bs[4] = (byte)hour;
		bs[5] = (byte)minute;
		bs[6] = (byte)second;
		return sendPacket((byte)0x00, (byte)0x02, bs, 7);
	}

	/**
	 * The SSID and password are joined with one space and preceded by the option byte, so together
	 * they must encode to at most 99 bytes to fit the 100-byte buffer.
	 */
	public static int sendApConfig(int option, String ssid, String password) {
		String ap = ssid + ' ' + password;
		Log.e(TAG, "ap ssid =" + ap);
		try {
			byte[] _data = ap.getBytes("UTF-8");
			byte[] aps = new byte[100];

			aps[0] = (byte)option;
			System.arraycopy(_data, 0, aps, 1, _data.length);
			Log.e(TAG, "send change ap sucess");
			return sendPacket((byte)0x00, (byte)0x04, aps, 1 + _data.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(TAG, "send change ap fail");
		}
		return 0;
	}

	/**
	 * Key as 4 big-endian bytes and a fifth byte of 1 or 0, sent as system type 0 command 7, the
	 * same command sendLogCommand uses with other keys.
	 */
	private static int sendLogFlag(int key, boolean open) {
		byte[] bs = new byte[5];
		bs[0] = (byte)((key >> 24) & 0xff);
		bs[1] = (byte)((key >> 16) & 0xff);
		bs[2] = (byte)((key >> 8) & 0xff);
		bs[3] = (byte)(key & 0xff);
		if (open) {
			bs[4] = 1;
		}
		else {
			bs[4] = 0;
		}
		return sendPacket((byte)0x00, (byte)0x07, bs, 5);
	}

	/**
	 * Sends a 4-byte key and a flag, followed by the text when it is not empty.
	 */
	private static int sendFlagWithText(int key, boolean open, String text) {
		// Length used when no text is appended, either because the text is empty or because
		// encoding failed.
		int size = 5;
		byte[] _data = null;
		if (StringUtils.isNotEmpty(text)) {
			try {
				_data = text.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] bs;
		if (_data == null) {
			bs = new byte[5];
		}
		else {
			bs = new byte[_data.length + 5];
			// The text is copied to offset 5 before the header is written; the two regions do not
			// overlap, so the order does not matter.
			System.arraycopy(_data, 0, bs, 5, _data.length);
		}
		bs[0] = (byte)((key >> 24) & 0xff);
		bs[1] = (byte)((key >> 16) & 0xff);
		bs[2] = (byte)((key >> 8) & 0xff);
		bs[3] = (byte)(key & 0xff);
		if (open) {
			bs[4] = 1;
		}
		else {
			bs[4] = 0;
		}
		// Sent as type 1 command 1; keys in use are 1 for recording, 4 for live preview and 8 for
		// playback.
		return sendPacket((byte)0x01, (byte)0x01, bs, _data != null ? _data.length + 5 : size);
	}

	/**
	 * Writes the index big-endian into a fixed 200-byte buffer and copies length payload bytes
	 * after it, so payloads over 196 bytes do not fit; sent as ADAS type 2 command 0.
	 */
	private static int sendAdasSetting(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)0, dataBuffer, length + 4);
	}

	/**
	 * Buffer sized exactly to 4 + length; sent as system type 0 command 8, which
	 * handleVideoOutSetting also decodes.
	 */
	private static int sendVideoOutSetting(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)0, (byte)8, dataBuffer, length + 4);
	}

	/**
	 * One name is sent as is; several are joined with a trailing space after each, e.g. ["a", "b"]
	 * gives "a b " and the packet [0, 0, 'a', ' ', 'b', ' '] of length 6.
	 */
	public static int deleteVideoFiles(List fileNames) {
		fileType = 2;
		String names;
		if (fileNames.size() == 1) {
			names = (String) fileNames.get(0);
		}
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < fileNames.size(); i++) {
				sb.append((String) fileNames.get(i));
				sb.append(" ");
			}
			names = sb.toString();
		}
		byte[] _data;
		try {
			_data = names.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_data = null;
		}
		int length = _data.length;
		byte[] path = new byte[length + 2];

		// Byte 0 of 0 asks for deletion, where downloadVideoFiles writes 1 to ask for a download.
		path[0] = 0;

		// Byte 1 is 1 for a single name; with several names it stays 0 from array initialisation.
		if (fileNames.size() == 1) {
			path[1] = 1;
		}
		else {
			path[0] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		// Sent as DVR type 1 command 6 through sendVideoFileCommand.
		return sendVideoFileCommand(path, length + 2);
	}

	public static int sendImmediateLogSwitch(boolean open) {
		Log.e(TAG, "发送即时日志开关" + open);
		// Log key 2; handleLogcatFlag key 2 reports this switch back as code 0.
		return sendLogFlag(2, open);
	}

	/**
	 * Sends a 4-byte key; when queryOnly is false the payload follows it.
	 */
	private static int sendRecordSetting(boolean queryOnly, int key, byte[] payload, byte length) {
		// Used as the length for a query, which sends only the flag byte and the key.
		int size = 5;
		byte[] bs = new byte[100];
		// Unlike the other key builders, the key starts at byte 1 because byte 0 holds the
		// query/set flag; handleRecordSetting decodes the same keys 1, 2 and 4.
		bs[1] = (byte)((key >> 24) & 0xff);
		bs[2] = (byte)((key >> 16) & 0xff);
		bs[3] = (byte)((key >> 8) & 0xff);
		bs[4] = (byte)(key & 0xff);
		if (queryOnly) {
			bs[0] = 0;
		}
		else {
			bs[0] = 1;
			System.arraycopy(payload, 0, bs, 5, length);
			size = length + 5;
		}
		// Sent as type 1 command 3 from a fixed 100-byte buffer, so a set payload must be at most
		// 95 bytes.
		return sendPacket((byte)0x01, (byte)0x03, bs, size);
	}

	/**
	 * Byte 0 is 0 to delete and 1 to fetch, byte 1 is 1 for a named file, then the UTF-8 name
	 * follows; only a fetch sets fileType 5 so the transfer lands in the current-log folder.
	 */
	public static int sendImmediateLogFile(boolean delete, String fileName) {
		Log.e(TAG, "------------- =" + fileName);
		byte[] bs = new byte[200];
		if (delete) {
			bs[0] = 0;
			bs[1] = 1;
		}
		else {
			bs[0] = 1;
			bs[1] = 1;
			fileType = 5;
		}
		int length = 0;
		try {
			byte[] _data = fileName.getBytes("UTF-8");
			length = _data.length;
			System.arraycopy(_data, 0, bs, 2, length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The two flag bytes are counted in; e.g. a 5-byte name gives length 7, and sendLogCommand
		// adds the 4-byte key for 11 bytes in total.
		length += 2;
		// Log index 8, shared with requestImmediateLogList, which sends [0, 0] instead of a name.
		return sendLogCommand(8, bs, length);
	}

	/**
	 * Receives the payload already shifted to offset 0 by handleReceivedData; unknown commands are
	 * ignored.
	 */
	private static void handleSystemCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have system cmd:" + cmd);
		switch (cmd) {
		case 0x01:
			handleSystemInfo(data, len);
			break;
		case 0x02:
			handleEmptyCommand(data, len);
			break;
		case 0x03:
			handleRebootCommand(data, len);
			break;
		case 0x04:
			Log.e(TAG, "");
			EventBroadcaster.getInstance().notifyListeners("NetwordConnect", 0, true);
			break;
		case 0x05://车辆信息包
			Log.e(TAG, data[0] + " ==== " + data[1]);
			// Both bytes are widened as signed values, so a byte above 127 arrives as a negative
			// number.
			int[] vehicle = new int[] {data[0], data[1]};
			EventBroadcaster.getInstance().notifyListeners("VehicleType", 0, vehicle);
			break;
		case 0x06:
			// The address text is decoded with the platform default charset and kept in DvrConfig,
			// where sendLivePreviewSwitch reads it to derive the gateway address.
			byte[] _data = new byte[len];
			System.arraycopy(data, 0, _data, 0, len);
			String ipAddr = new String(_data);
			Log.e(TAG, "--------------ipaddr =" + ipAddr);
			DvrConfig.getInstance().setNetworkIpAddress(ipAddr);
			break;
		case 0x07:
			handleLogcatFlag(data, len);
			break;
		case 0x08:
			handleVideoOutSetting(data, len);
			break;
		case 0x09:
			// An incoming command 9 makes the app send the reboot command back to the device.
			rebootDevice();
			break;
		case 0x0a:
			byte type = 0;
			// Only result values 1 and 2 are passed on; any other value is reported as type 0.
			byte result = data[1];
			Log.e(TAG, "" + data[1]);
			if (result == 1 || result == 2) {
				type = result;
			}
			EventBroadcaster.getInstance().notifyListeners("UpgradeHandler", type, 0);
			break;
		case 0x0b:
			// GPS information
			switch (data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff) {
			case 1:
				// Byte 4 reports whether a GPS unit exists and byte 5 whether it has a fix; only
				// the fix result is broadcast, as code 3.
				if (data[4] == 1) {
					Log.e(TAG, "");
					ConfigStore.getInstance().setExistGps(true);
				}
				else {
					Log.e(TAG, "");
					ConfigStore.getInstance().setExistGps(false);
				}
				if (data[5] == 1) {
					Log.e(TAG, "");
					ConfigStore.getInstance().setExistGpsLocation(true);
					EventBroadcaster.getInstance().notifyListeners("GPSInformation", 3, true);
					break;
				}
				Log.e(TAG, "GPS未获取到定位");
				ConfigStore.getInstance().setExistGpsLocation(false);
				EventBroadcaster.getInstance().notifyListeners("GPSInformation", 3, false);
				break;
			case 2: {
				// Bytes 4 and 5 form a 16-bit value, e.g. 0x01 0x2C gives 300.
				int value = data[4] << 8 & 0xff00 | data[5] & 0xff;
				gpsInfo.rows = value;
				Log.e(TAG, "" + value);
				// The pair count is a signed byte, so a value above 127 is negative and the loop
				// is skipped.
				byte count = data[6];
				gpsInfo.cols = count;
				Log.e(TAG, "" + count);
				if (count != 0) {
					for (int i = 0; i < count; i++) {
						// Pairs start at byte 7, two bytes each: the first stays signed, the
						// second is corrected to 0..255, e.g. 0xC8 read as -56 becomes 200.
						gpsInfo.rowBuf[i] = data[i * 2 + 7];
						gpsInfo.colBuf[i] = data[i * 2 + 8];
						if (data[i * 2 + 8] < 0) {
							gpsInfo.colBuf[i] += 256;
						}
						Log.e(TAG, gpsInfo.colBuf[i] + "" + gpsInfo.rowBuf[i]);
					}
				}
				EventBroadcaster.getInstance().notifyListeners("GPSInformation", 4, gpsInfo);
				break;
			}
			case 4: {
				// Builds "year-MM-d h:mm": month and minute are zero-padded, day and hour are not,
				// e.g. year 12, month 3, day 7, hour 9, minute 5 gives "12-03-7 9:05".
				int year = data[4] << 8 & 0xff00 | data[5] & 0xff;
				StringBuffer sb = new StringBuffer();
				sb.append(year);
				sb.append("-");
				if (data[6] < 10) {
					sb.append("0");
				}
				sb.append(data[6]);
				sb.append("-");
				sb.append(data[7]);
				sb.append(" ");
				sb.append(data[8]);
				sb.append(":");
				if (data[9] < 10) {
					sb.append("0");
				}
				sb.append(data[9]);
				Log.e(TAG, "" + sb.toString());
				EventBroadcaster.getInstance().notifyListeners("GPSInformation", 5, sb.toString());
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds a single listener; a new call replaces the previous one, and null turns reporting off.
	 */
	public static void setProgressCallback(TwoValueListener listener) {
		progressCallback = listener;
	}

	public static void setByteCountListener(ValueListener listener) {
		byteCountListener = listener;
	}

	/**
	 * Called once per transfer result with the reason byte, where 0 means success; the reason is
	 * also passed on as the event code.
	 */
	private static void handleFileEvent(FileOutputStream stream, int reason, int type) {
		// a file of any type that failed on its way is closed and its part deleted
		if (reason != 0 && stream != null) {
			try {
				stream.flush();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("下载失败删除文件", currentFile.getPath());
			StorageUtils.deleteFileIfExists(currentFile.getPath());
		}
		switch (type) {
		case 0:
			Log.e(TAG, reason + "");
			EventBroadcaster.getInstance().notifyListeners("FragmentCamera", reason, 0);
			break;
		case 1:
			Log.e(TAG, reason + "");
			EventBroadcaster.getInstance().notifyListeners("NetworkPic", reason, 0);
			break;
		case 2:
			Log.e(TAG, reason + "");
			EventBroadcaster.getInstance().notifyListeners("NetworkVideo", reason, 0);
			// Only a successful video list also sends the collected dates and entries, with codes
			// 100 and 101.
			if (reason == 0) {
				EventBroadcaster.getInstance().notifyListeners("NetworkVideo", 100, videoDates);
				EventBroadcaster.getInstance().notifyListeners("NetworkVideo", 101, videoFiles);
			}
			break;
		case 3:
			Log.e(TAG, "视频接收完成" + reason);
			EventBroadcaster.getInstance().notifyListeners("VideoDownload", reason, 0);
			break;
		case 4:
			EventBroadcaster.getInstance().notifyListeners("ImmediatelyFileList", reason, fileList);
			break;
		case 5:
			EventBroadcaster.getInstance().notifyListeners("ImmediatelyFile", reason, 0);
			break;
		case 6:
			EventBroadcaster.getInstance().notifyListeners("ContinueFileList", reason, fileList);
			break;
		case 7:
			EventBroadcaster.getInstance().notifyListeners("ContinueFile", reason, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches a received packet: byte 0 is the type, byte 1 the command,
	 * and the payload starts at byte 4.
	 */
	public static void handleReceivedData(byte[] data, int len) {
		// Bytes 2 and 3 of the header are not read here; packets shorter than 4 bytes are dropped.
		byte type = data[0];
		byte cmd = data[1];
		if (len >= 4) {
			int payloadLen = len - 4;
			// Shifts the payload to the front of the same array so every handler indexes from 0;
			// System.arraycopy copies overlapping ranges correctly, and bytes past payloadLen keep
			// their old contents.
			System.arraycopy(data, 4, data, 0, payloadLen);
			switch (type) {
			case 0:
				handleSystemCommand(cmd, data, payloadLen);
				break;
			case 1:
				handleDvrCommand(cmd, data, payloadLen);
				break;
			case 2:
				// the ADAS screens' handlers (AdasConfigHandler) hold this lock while they refresh
				synchronized (AdasConfig.getInstance()) {
					handleAdasCommand(cmd, data, payloadLen);
				}
				break;
			case 3:
				// Exceptions from creating, opening or writing a file are printed and swallowed,
				// so the receive path goes on; the acknowledgement for that step, sent at the end
				// of each branch, is then skipped.
				try {
					handlePhotoCommand(cmd, data, payloadLen);
					break;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			case 4:
				handleUpdateCommand(cmd, data, payloadLen);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Deviation setting index 1; handleTrajectorySetting key 1 stores the reported sensitivity.
	 */
	public static int sendDeviationSensitivity(byte level) {
		byte[] bs = new byte[1];
		bs[0] = level;
		return sendDeviationSetting(1, bs, (byte)1);
	}

	public static int sendVideoOutLight(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendVideoOutSetting(2, bs, 1);
	}

	/**
	 * Same layout and 200-byte limit as sendAdasSetting, sent as ADAS type 2 command 1.
	 */
	private static int sendDeviationSetting(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)1, dataBuffer, length + 4);
	}

	/**
	 * Buffer sized exactly to 4 + length and sent as type 0 command 7; keys 1, 8 and 16 are used
	 * here, while sendLogFlag sends keys 2 and 4 on the same command.
	 */
	private static int sendLogCommand(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)0, (byte)7, dataBuffer, length + 4);
	}

	/**
	 * Same name layout as deleteVideoFiles, with byte 0 set to 1 to ask for a download; fileType 3
	 * stores incoming bytes under the video folder.
	 */
	public static int downloadVideoFiles(List fileNames) {
		fileType = 3;
		String names;
		if (fileNames.size() == 1) {
			names = (String) fileNames.get(0);
		}
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < fileNames.size(); i++) {
				sb.append((String) fileNames.get(i));
				sb.append(" ");
			}
			names = sb.toString();
		}
		byte[] _data;
		try {
			_data = names.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_data = null;
		}
		int length = _data.length;
		byte[] path = new byte[length + 2];

		path[0] = 1;

		if (fileNames.size() == 1) {
			path[1] = 1;
		}
		else {
			// Set explicitly here; with several names the array would already hold 0.
			path[1] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		return sendVideoFileCommand(path, length + 2);
	}

	public static int sendContinuousLogSwitch(boolean open) {
		Log.e(TAG, "发送连续日志开关" + open);
		// Log key 4; handleLogcatFlag key 4 reports this switch back as code 1.
		return sendLogFlag(4, open);
	}

	/**
	 * Same layout as sendImmediateLogFile, but on log index 16, and a fetch sets fileType 7 so the
	 * file goes to the continuous-log folder.
	 */
	public static int sendContinuousLogFile(boolean delete, String fileName) {
		byte[] bs = new byte[200];
		if (delete) {
			bs[0] = 0;
			bs[1] = 1;
		}
		else {
			bs[0] = 1;
			bs[1] = 1;
			fileType = 7;
		}
		int length = 0;
		try {
			byte[] _data = fileName.getBytes("UTF-8");
			length = _data.length;
			System.arraycopy(_data, 0, bs, 2, length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		length += 2;
		return sendLogCommand(16, bs, length);
	}

	private static int sendVideoFileCommand(byte[] path, int len) {
		return sendPacket((byte)1, (byte)6, path, len);
	}

	/**
	 * Handles DVR type 1 packets; command 3 and unknown commands are ignored.
	 */
	private static void handleDvrCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have dvr cmd:" + cmd);
		switch (cmd) {
		case 0x00:
			handleDvrStatus(data, len);
			break;
		case 0x01:
			handleDvrSwitch(data, len);
			break;
		case 0x02:
			handleRecordSetting(data, len);
			break;
		case 0x04:
			Log.e(TAG, data[0] + "");
			EventBroadcaster.getInstance().notifyListeners("Formatting", data[0], 0);
			break;
		case 0x05:
			Log.e(TAG, "视频文件解锁" + data[0]);
			// The unlock result byte is sent to the video download listener under code 6, beside
			// the transfer result codes.
			EventBroadcaster.getInstance().notifyListeners("VideoDownload", 6, data[0]);
			break;
		case 0x06:
			Log.e(TAG, data[0] + "");
			EventBroadcaster.getInstance().notifyListeners("RecordingStateInfo", data[0], 0);
			break;
		default:
			break;
		}
	}

	public static int requestLogcatFlags() {
		// Log key 1; the reply, decoded by handleLogcatFlag key 1, carries both log switches as a
		// "true-false" style string.
		return sendLogCommand(1, new byte[] {0}, 1);
	}

	public static int stepDeviationSpeed(byte step) {
		byte[] bs = new byte[1];
		bs[0] = step;
		return sendDeviationSetting(2, bs, (byte)1);
	}

	public static int sendVideoOutRatio(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendVideoOutSetting(4, bs, 1);
	}

	/**
	 * Same layout and 200-byte limit as sendAdasSetting, sent as ADAS type 2 command 2.
	 */
	private static int sendCollideSetting(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)2, dataBuffer, length + 4);
	}

	/**
	 * Buffer sized exactly to 4 + length; sent as type 3 command 2, the command number that
	 * handlePhotoCommand uses for incoming transfer messages.
	 */
	private static int sendAutoPhotoSetting(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)3, (byte)2, dataBuffer, length + 4);
	}

	/**
	 * Same name layout as deleteVideoFiles, but sent as file-transfer index 8; fileType is not
	 * changed here.
	 */
	public static int deletePictureFiles(List fileNames) {
		String names;
		if (fileNames.size() == 1) {
			names = (String) fileNames.get(0);
		}
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < fileNames.size(); i++) {
				sb.append((String) fileNames.get(i));
				sb.append(" ");
			}
			names = sb.toString();
		}
		byte[] _data;
		try {
			_data = names.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_data = null;
		}
		int length = _data.length;
		byte[] path = new byte[length + 2];

		path[0] = 0;

		if (fileNames.size() == 1) {
			path[1] = 1;
		}
		else {
			path[0] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		return sendFileTransferCommand(8, path, length + 2);
	}

	/**
	 * Uses system command 0x0b with a one-byte payload, while the GPS requests send a 4-byte key
	 * on the same command.
	 */
	public static int startMcuUpgrade(boolean can) {
		byte[] bs = new byte[1];
		if (can) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendPacket((byte)0x00, (byte)0x0b, bs, 1);
	}

	/**
	 * One lock byte (1 lock, 0 unlock) followed by the UTF-8 name, in a buffer sized exactly to
	 * fit; sent as DVR type 1 command 7.
	 */
	public static int sendVideoLock(boolean lock, String fileName) {
		byte[] _data = null;
		try {
			_data = fileName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int length = _data.length + 1;
		byte[] bs = new byte[length];
		if (lock) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		System.arraycopy(_data, 0, bs, 1, length - 1);
		return sendPacket((byte)0x01, (byte)0x07, bs, length);
	}

	/**
	 * Runs under the AdasConfig lock taken in handleReceivedData; command 7 and unknown commands
	 * are ignored.
	 */
	private static void handleAdasCommand(byte cmd, byte[] data, int len) {
		switch (cmd) {
		case 0:
			handleAdasSetting(data, len);
			break;
		case 1:
			handleTrajectorySetting(data, len);
			break;
		case 2:
			handleCollideSetting(data, len);
			break;
		case 3:
			handleSoundSetting(data, len);
			break;
		case 4:
			handleCalibration(data, len);
			break;
		case 5:
			handleLaneData(data, len);
			break;
		case 6:
			handleAdasDetectionData(data, len);
			break;
		case 8:
			handleAdasPositionData(data, len);
			break;
		default:
			break;
		}
	}

	private static void handleSystemInfo(byte[] data, int len) {
		// Key 1 carries version text and key 2 storage text, both in the bytes after the key and
		// decoded with the default charset; len must be at least 4.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			byte[] version = new byte[len - 4];
			System.arraycopy(data, 4, version, 0, len - 4);
			
			String smarteyeVersion = new String(version);
			Log.e(TAG, "" + smarteyeVersion);
			ConfigStore.getInstance().setSmartEyeVersionInfo(smarteyeVersion);
			break;
		case 2:
			byte[] size = new byte[len - 4];
			System.arraycopy(data, 4, size, 0, len - 4);
			String storageSize = new String(size);
			Log.e(TAG, "BoxStorage = " + storageSize);
			ConfigStore.getInstance().setStorageSize(storageSize);
			// Storage size is announced to the record settings listener with code 3.
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", 3, 0);
			break;
		default:
			break;
		}
	}

	public static int requestImmediateLogList() {
		// A fresh list is created before the request so the entries from the upcoming transfers
		// collect in it alone.
		fileList = new ArrayList();
		fileType = 4;
		// Log index 8 with [0, 0], the same index sendImmediateLogFile uses with a name.
		return sendLogCommand(8, new byte[2], 2);
	}

	public static int sendCollideSensitivity(byte level) {
		byte[] bs = new byte[1];
		bs[0] = level;
		// Collide index 1; handleCollideSetting key 1 stores the reported sensitivity.
		return sendCollideSetting(1, bs, (byte)1);
	}

	public static int sendVideoOutSatur(int value){
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendVideoOutSetting(8, bs, 1);
	}

	/**
	 * Same layout and 200-byte limit as sendAdasSetting, sent as ADAS type 2 command 3.
	 */
	private static int sendSoundSetting(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)3, dataBuffer, length + 4);
	}

	/**
	 * Sent as type 3 command 3; indexes in use are 1, 2 and 4 for the transfer acks, 8 for picture
	 * operations, 16 to cancel and 256 for thumbnails.
	 */
	private static int sendFileTransferCommand(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)3, (byte)3, dataBuffer, length + 4);
	}

	/**
	 * Byte 0 of 1 asks for a download; fileType is left as it is, so the type byte of the device's
	 * start message decides where the file is stored.
	 */
	public static int downloadPictureFiles(List fileNames) {
		String names;
		if (fileNames.size() == 1) {
			names = (String) fileNames.get(0);
		}
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < fileNames.size(); i++) {
				sb.append((String) fileNames.get(i));
				sb.append(" ");
			}
			names = sb.toString();
		}
		byte[] _data;
		try {
			_data = names.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_data = null;
		}
		int length = _data.length;
		byte[] path = new byte[length + 2];

		path[0] = 1;

		if (fileNames.size() == 1) {
			path[1] = 1;
		}
		else {
			path[1] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		return sendFileTransferCommand(8, path, length + 2);
	}

	public static int sendRecordingSwitch(boolean isOpen) {
		// Key 1 with no text, so exactly 5 bytes are sent.
		return sendFlagWithText(1, isOpen, null);
	}

	/**
	 * Handles photo type 3 packets: command 0 is auto-photo state, 1 auto-photo parameters, 2 the
	 * file transfer exchange and 3 camera state.
	 */
	private static void handlePhotoCommand(byte cmd, byte[] data, int len) throws IOException {
		switch (cmd) {
		case 0:
			switch (data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff) {
			case 0x01:
				// 0 means off and any other value on; the listener gets code 0.
				if (data[4] == 0) {
					DvrConfig.getInstance().setAutoPicOpen(false);
					Log.e(TAG, "autopic_staus = false");
				}
				else {
					DvrConfig.getInstance().setAutoPicOpen(true);
					Log.e(TAG, "autopic_staus = true");
				}
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 0, 1);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff) {
			case 1: {
				byte interval = data[4];
				DvrConfig.getInstance().setAutoPicInterval(interval);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 1, 1);
				Log.e(TAG, interval + "");
				break;
			}
			case 2: {
				byte total = data[4];
				DvrConfig.getInstance().setAutoPicTotal(total);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 2, 1);
				Log.e(TAG, total + "");
				break;
			}
			// Key 4 carries interval and total together in bytes 4 and 5.
			case 4: {
				byte interval = data[4];
				byte total = data[5];
				DvrConfig.getInstance().setAutoPicInterval(interval);
				DvrConfig.getInstance().setAutoPicTotal(total);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 3, 1);
				Log.e(TAG, interval + "");
				Log.e(TAG, total + "");
				break;
			}
			default:
				break;
			}
			break;
		case 2:
			switch (data[0]) {
			case 1: {
				// transfer start: file type, total count, index and file path
				StringBuffer sb = new StringBuffer();
				// The byte counter restarts for every file, so byte counts are per file, not per
				// batch.
				receivedBytes = 0;
				fileType = data[1];
				// Total and index are 16-bit big-endian values in bytes 2-3 and 4-5; the index is
				// shown plus one, so the first file is reported as 1 of total.
				int total = data[2] << 8 | data[3] & 0xff;
				int index = data[4] << 8 | data[5] & 0xff;
				Log.e(TAG, index + " / " + total);
				if (progressCallback != null) progressCallback.onValuesChanged(index + 1, total);
				Log.e(TAG, "isThumbnail = " + fileType);
				// The device path fills the rest of the payload from byte 6 and is decoded with
				// the default charset.
				byte[] name = new byte[len - 6];
				System.arraycopy(data, 6, name, 0, len - 6);
				currentFileName = new String(name);
				Log.e(TAG, "" + currentFileName);
				switch (fileType) {
				case 0:
					// The device prefix is removed and the remaining slashes become dashes, e.g. a
					// remainder "A/B/c.jpg" becomes the local name "A-B-c.jpg".
					currentFileName = currentFileName.replace("/storage/extsd2/Photograph/ForwardView/", "");
					currentFileName = currentFileName.replace("/", "-");
					// When AppConfig.isPhotoRedownload is set, a full photo is written to the
					// thumbnail folder instead of the photo folder.
					if (AppConfig.isPhotoRedownload) {
						currentFile = StorageUtils.createFile(ConfigStore.getInstance().getThumbnailFilePath(), currentFileName);
						sb.append(ConfigStore.getInstance().getThumbnailFilePath());
						sb.append(currentFileName);
					}
					else {
						currentFile = StorageUtils.createFile(ConfigStore.getInstance().getPhotoFilePath(), currentFileName);
						sb.append(ConfigStore.getInstance().getPhotoFilePath());
						sb.append(currentFileName);
					}
					Log.e(TAG, "照片文件名 ： " + currentFileName);
					// Append mode: bytes are added after whatever the file already holds.
					currentStream = new FileOutputStream(currentFile, true);
					break;
				case 1:
					currentFileName = currentFileName.replace("/storage/extsd2/.PhotoThumbnail/ForwardView/", "");
					currentFileName = currentFileName.replace("/", "-");
					currentFile = StorageUtils.createFile(ConfigStore.getInstance().getThumbnailFilePath(), currentFileName);
					sb.append(ConfigStore.getInstance().getThumbnailFilePath());
					sb.append(currentFileName);
					currentStream = new FileOutputStream(currentFile, true);
					break;
				case 2:
					currentFileName = currentFileName.replace("/storage/extsd2/DVR/ForwardView/", "");
					currentFileName = currentFileName.replace("/", "-");
					currentVideo = new BoxVideoFile();
					// The title is the third dash-separated part of the flattened name, e.g.
					// "A-B-c.mp4" gives "c.mp4"; no file is opened for list entries.
					currentVideo.setTitle(currentFileName.split("-")[2]);
					break;
				case 3:
					currentFileName = currentFileName.replace("/storage/extsd2/DVR/ForwardView/", "");
					currentFileName = currentFileName.replace("/", "-");
					Log.e(TAG, ConfigStore.getInstance().getVideoFilePath() + "" + currentFileName);
					currentFile = StorageUtils.createFile(ConfigStore.getInstance().getVideoFilePath(), currentFileName);
					sb.append(ConfigStore.getInstance().getVideoFilePath());
					sb.append(currentFileName);
					currentStream = new FileOutputStream(currentFile, true);
					break;
				case 4:
				case 6:
					// List entries only need the name here; the data message that follows supplies
					// the value.
					currentLogFile = new KeyValuePair();
					currentLogFile.setKey(currentFileName);
					break;
				case 5:
					currentFileName = currentFileName.replace("/storage/extsd2/LOG/Current/", "");
					currentFileName = currentFileName.replace("/", "-");
					currentFile = StorageUtils.createFile(ConfigStore.getInstance().getCurrentLogPath(), currentFileName);
					sb.append(ConfigStore.getInstance().getCurrentLogPath());
					sb.append(currentFileName);
					currentStream = new FileOutputStream(currentFile, true);
					break;
				case 7:
					currentFileName = currentFileName.replace("/storage/extsd2/LOG/Continous/", "");
					currentFileName = currentFileName.replace("/", "-");
					currentFile = StorageUtils.createFile(ConfigStore.getInstance().getContinousLogPath(), currentFileName);
					sb.append(ConfigStore.getInstance().getContinousLogPath());
					sb.append(currentFileName);
					currentStream = new FileOutputStream(currentFile, true);
					break;
				default:
					break;
				}
				// Holds the full local path of the file in transfer, or an empty string for types
				// 2, 4 and 6, which open no file; the result message clears it to null.
				AppConfig.transferFilePath = sb.toString();
				// Each start is acknowledged with status 0, and the device goes on to send data
				// only after this ack.
				ackTransferStart((byte)0);
				break;
			}
			case 2: {
				// transfer data chunk
				if (fileType == 2) {
					Log.e(TAG, "videoAllFile " + data[1]);
					currentVideo.setType(data[1]);
					// A video entry chunk is the type byte at offset 1 and then the text "path
					// time size" separated by spaces.
					String[] fields = new String(data, 2, len - 2).split(" ");
					String filePath = fields[0].replace("/storage/extsd2/DVR/ForwardView/", "");
					currentVideo.setFilePath(filePath);
					currentVideo.setTime(fields[1]);
					String[] pathParts = filePath.split("/");
					// The date joins the first four and next two characters of the first path part
					// with the second part, e.g. "abcdef/gh/x" gives "abcd-ef-gh".
					String date = pathParts[0].substring(0, 4) + "-" + pathParts[0].substring(4, 6) + "-" + pathParts[1];
					// Each date is added to videoDates once, however many files share it.
					if (!CommonUtils.containsString(videoDates, (date))) {
						videoDates.add(date);
					}
					currentVideo.setDate(date);
					// The third field is parsed as an integer and formatted by
					// CommonUtils.formatDuration; a field that is not a number throws and the
					// chunk is not acked.
					currentVideo.setSize(CommonUtils.formatDuration(Integer.parseInt(fields[2])));
				}
				else if (fileType != 1 && fileType != 0 && fileType != 3 && fileType != 5 && fileType != 7) {
					// Types 4 and 6 store the text after byte 0 as the entry value; other unknown
					// types are ignored but still acked.
					if (fileType == 4 || fileType == 6) {
						String lastFile = new String(data, 1, len - 1);
						currentLogFile.setValue(lastFile);
						Log.e(TAG, lastFile);
					}
				}
				else if (currentStream != null) {
					// File content follows one leading byte, so a chunk of len 1025 adds 1024
					// bytes to the file and the counter.
					receivedBytes += len - 1;
					if (byteCountListener != null) byteCountListener.onValueChanged(receivedBytes);
					currentStream.write(data, 1, len - 1);
				}
				// Every chunk is acknowledged, including ignored ones, so the device moves on to
				// the next chunk.
				ackTransferData((byte)0);
				break;
			}
			case 3: {
				// transfer end
				switch (fileType) {
				case 0:
				case 1:
				case 3:
				case 5:
				case 7:
					// File types have their stream flushed, closed and cleared here, so a later
					// result finds no stream to clean up.
					currentStream.flush();
					currentStream.close();
					currentStream = null;
					break;
				case 2:
					// The entry built from the start and data messages is added now, so an
					// interrupted entry is never listed.
					videoFiles.add(currentVideo);
					break;
				case 4:
				case 6:
					fileList.add(currentLogFile);
					break;
				default:
					break;
				}
				ackTransferEnd((byte)0);
				break;
			}
			case 4: {
				// transfer result
				byte reason = data[1];
				Log.e("" + reason, "" + fileType);
				AppConfig.transferFilePath = null;
				// The stream is passed before it is cleared, so handleFileEvent can still close it
				// and delete the partial file.
				handleFileEvent(currentStream, reason, fileType);
				currentStream = null;
				break;
			}
			case 5:
				Log.e(TAG, "deal file result" + data[1]);
				break;
			default:
				break;
			}
			break;
		case 3:
			Log.e(TAG, "" + data[0]);
			EventBroadcaster.getInstance().notifyListeners("CameraStateInfo", data[0], 0);
			break;
		default:
			break;
		}
	}

	private static void handleVideoOutSetting(byte[] data, int len) {
		// Keys 1, 2, 4, 8 and 16 each carry one value in byte 4; key 32 carries all five in bytes
		// 4 to 8, in the order flag, light, ratio, saturation, hue.
		int flag = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (flag) {
		case 1:
			ConfigStore.getInstance().setVideoOutFlag(data[4]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 0, 0);
			break;
		case 2:
			ConfigStore.getInstance().setVideoOutLight(data[4]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 1, 0);
			break;
		case 4:
			ConfigStore.getInstance().setVideoOutRatio(data[4]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 2, 0);
			break;
		case 8:
			ConfigStore.getInstance().setVideoOutSatur(data[4]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 3, 0);
			break;
		case 16:
			ConfigStore.getInstance().setVideoOutHue(data[4]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 4, 0);
			break;
		case 32:
			Log.e(TAG, " " + data[4] + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8]);
			ConfigStore.getInstance().setVideoOutFlag(data[4]);
			ConfigStore.getInstance().setVideoOutLight(data[5]);
			ConfigStore.getInstance().setVideoOutRatio(data[6]);
			ConfigStore.getInstance().setVideoOutSatur(data[7]);
			ConfigStore.getInstance().setVideoOutHue(data[8]);
			EventBroadcaster.getInstance().notifyListeners("ConfigSetting", 5, 0);
			break;
		default:
			break;
		}
	}

	public static int requestContinuousLogList() {
		// Same pattern as requestImmediateLogList, on log index 0x10 with fileType 6.
		fileList = new ArrayList();
		fileType = 6;
		return sendLogCommand(0x10, new byte[2], 2);
	}

	public static int stepCollideSpeed(byte step) {
		byte[] bs = new byte[1];
		bs[0] = step;
		// Collide index 2 with a signed step byte; handleCollideSetting key 2 stores the reported
		// speed.
		return sendCollideSetting(2, bs, (byte)1);
	}

	public static int sendVideoOutHue(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendVideoOutSetting(16, bs, 1);
	}

	/**
	 * Same layout and 200-byte limit as sendAdasSetting, sent as ADAS type 2 command 4;
	 * handleCalibration decodes keys 1 to 0x80.
	 */
	private static int sendCalibrationSetting(int index, byte[] payload, byte length){
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff); 
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)4, dataBuffer, length + 4);
	}

	/**
	 * When opening, the preview is stopped first and the gateway address
	 * (x.x.x.1 of the current network) is sent along.
	 */
	public static int sendLivePreviewSwitch(boolean open) {
		// Stays null when closing, so sendFlagWithText sends only the 5-byte key and flag.
		String ipAddr = null;
		if (open) {
			// The inner call passes false and so does not reach this branch again; the stop packet
			// is sent before the start packet.
			sendLivePreviewSwitch(false);
			String localIp = DvrConfig.getInstance().getNetworkIpAddress();
			ipAddr = localIp.substring(0, localIp.lastIndexOf(".")) + ".1";
		}
		Log.e(TAG, "=======================================");
		Log.e(TAG, "Service_startorstop_networksend " + open);
		Log.e(TAG, "ipaddr = " + ipAddr);
		Log.e(TAG, "=======================================");
		return sendFlagWithText(4, open, ipAddr);
	}

	/**
	 * Update packets are logged and otherwise ignored.
	 */
	private static void handleUpdateCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have update cmd:" + cmd);
		switch (cmd) {
		default:
			return;
		}
	}

	private static void handleLogcatFlag(byte[] data, int len) {
		// Keys 1, 2 and 4 report switch states, with a byte value of 1 meaning on; keys 8 and 0x10
		// are only logged.
		int flag = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		Log.e(TAG, "flag = " + flag);
		switch (flag) {
		case 0x01:
			boolean immediate = false;
			boolean continuous = false;
			if (data[4] == 1) {
				immediate = true;
			}
			if (data[5] == 1) {
				continuous = true;
			}
			Log.e(TAG, "" + immediate + "    =   " + continuous);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 2, immediate + "-" + continuous);
			break;
		case 0x02:
			boolean immediateOpen = false;
			if (data[4] == 1) {
				immediateOpen = true;
			}
			Log.e(TAG, "即时日志开关 " + immediateOpen);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 0, immediateOpen);
			break;
		case 0x04:
			boolean continuousOpen = false;
			if (data[4] == 1) {
				continuousOpen = true;
			}
			Log.e(TAG, "继续日志开关 " + continuousOpen);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 1, continuousOpen);
			break;
		case 0x08:
			Log.e("", "即时文件列表获取失败");
			break;
		case 0x10:
			Log.e("", "");
			break;
		default:
			break;
		}
	}

	public static int rebootDevice() {
		Log.e(TAG, "reboot ----------");
		// Also sent automatically when the device sends system command 9.
		return sendPacket((byte)0x00, (byte)0x09, new byte[] {0}, 1);
	}

	/**
	 * Acks for the start, data and end messages use file-transfer indexes 1, 2 and 4 with one
	 * status byte.
	 */
	public static int ackTransferStart(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendFileTransferCommand(1, bs, 1);
	}

	public static int sendAdasSoundSize(int soundSize) {
		// A 4-byte big-endian value sent as sound index 1, the same key handleSoundSetting decodes
		// as a 4-byte size.
		byte[] bs = new byte[4];

		bs[0] = (byte)((soundSize >> 24) & 0xff);
		bs[1] = (byte)((soundSize >> 16) & 0xff); 
		bs[2] = (byte)((soundSize >> 8) & 0xff);
		bs[3] = (byte)(soundSize & 0xff);
		return sendSoundSetting(1, bs, (byte)4);
	}

	public static int sendPlaybackSwitch(boolean isOpen) {
		Log.e(TAG, "开启、关闭点播" + isOpen);
		// Key 8 with no text, so exactly 5 bytes are sent.
		return sendFlagWithText(8, isOpen, null);
	}

	private static void handleEmptyCommand(byte[] data, int len) {
	}

	public static int requestUpgrade() {
		// The reply to command 0x0a is decoded in handleSystemCommand and sent to the upgrade
		// listener.
		return sendPacket((byte)0x00, (byte)0x0a, new byte[] {0}, 1);
	}

	public static int ackTransferData(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendFileTransferCommand(2, bs, 1);
	}

	public static int sendCarType(int type) {
		byte[] bs = new byte[1];
		bs[0] = (byte)type;
		// Calibration key 1; handleCalibration key 1 stores the reported car type.
		return sendCalibrationSetting(1, bs, (byte)1);
	}

	public static int sendVideoVoiceSwitch(boolean isOpen) {
		Log.e(TAG, "");
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		// Sets record key 1; handleRecordSetting key 1 stores the reply as the video voice state.
		return sendRecordSetting(false, 1, bs, (byte)1);
	}

	private static void handleRebootCommand(byte[] data, int len) {
		// When the device reports 1, the app answers with system command 3 and a payload of 0.
		if (data[0] == 1) {
			sendAdasSettingFlag(false);
		}
	}

	public static int restoreFactorySettings() {
		return sendPacket((byte)0x00, (byte)0x0c, new byte[] {0}, 1);
	}

	public static int ackTransferEnd(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendFileTransferCommand(4, bs, 1);
	}

	public static int stepCarWidth(int step) {
		byte[] bs = new byte[4];
		// Written big-endian, so a negative step goes as two's complement, e.g. -1 becomes FF FF
		// FF FF; calibration key 2.
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(2, bs, (byte)4);
	}

	public static int sendStartUpVideoSwitch(boolean isOpen) {
		Log.e(TAG, "设置开机录像");
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		// Sets record key 2; handleRecordSetting key 2 stores the reply as the start-up recording
		// state.
		return sendRecordSetting(false, 2, bs, (byte)1);
	}

	private static void handleDvrStatus(byte[] data, int len) {
		// Key 1 is recording state and key 2 memory card presence, the same indexes
		// requestRecordingState and requestSdCardState send; byte 4 of 1 means true.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 0x01:
			boolean open = false;
			if (data[4] == 1) {
				open = true;
			}
			Log.e(TAG, open + "");
			DvrConfig.getInstance().setDvrRecordState(open);
			EventBroadcaster.getInstance().notifyListeners("DvrRecordStaus", 0, open);
			break;
		case 0x02:
			boolean isExists = false;
			if (data[4] == 1) {
				isExists = true;
			}
			Log.e(TAG, isExists + "");
			DvrConfig.getInstance().setTFCardExists(isExists);
			EventBroadcaster.getInstance().notifyListeners("SdCardStaus", 0, isExists);
			break;
		default:
			break;
		}
	}

	public static int requestVehicleType() {
		// Byte 0 of 0 makes this a query; the reply arrives as system command 5 with series and
		// model.
		byte[] bs = new byte[3];
		bs[0] = 0;
		return sendPacket((byte)0x00, (byte)0x05, bs, 3);
	}

	public static int stepCameraHeight(int step) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(4, bs, (byte)4);
	}

	public static int sendAdasFunctionSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		// ADAS indexes 1, 2, 4, 8 and 16 are the on/off switches; handleAdasSetting decodes the
		// same keys.
		return sendAdasSetting(1, bs, (byte)1);
	}

	private static void handleRecordSetting(byte[] data, int len) {
		Boolean isOpen = false;
		// Keys 1 and 2 carry one flag in byte 4; key 4 carries voice in byte 4 and start-up
		// recording in byte 5; a value of 1 means on.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			if (data[4] == 1) {
				isOpen = true;
			}
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setVideoVoiceOpen(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", 0, 0);
			break;
		case 2:
			if (data[4] == 1) {
				isOpen = true;
			}
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setStartUpVideo(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", 1, 0);
			break;
		case 4:
			Boolean voice = false;
			if (data[4] == 1) {
				voice = true;
			}
			if (data[5] == 1) {
				isOpen = true;
			}
			Log.e(TAG, voice + "");
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setVideoVoiceOpen(voice);
			DvrConfig.getInstance().setStartUpVideo(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", 2, 0);
			break;
		default:
			break;
		}
	}

	public static int requestVideoOutSettings() {
		// Index 0x20 asks for all settings; the reply under key 32 fills all five values at once.
		return sendVideoOutSetting(0x20, new byte[] {0}, 1);
	}

	public static int stepCameraDistance(int step) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(8, bs, (byte)4);
	}

	public static int sendCalibrationLineSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendAdasSetting(2, bs, (byte)1);
	}

	/**
	 * DVR command 1 is accepted and ignored.
	 */
	private static void handleDvrSwitch(byte[] data, int len){
	}

	public static int resetVideoOutSettings() {
		// Index 0x40 on the video-out command, a key handleVideoOutSetting does not decode.
		return sendVideoOutSetting(0x40, new byte[] {0}, 1);
	}

	public static int stepCalibrationFourLine(int step) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(0x10, bs, (byte)4);
	}

	public static int sendSilenceSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendAdasSetting(4, bs, (byte)1);
	}

	private static void handleAdasSetting(byte[] data, int len) {
		// A value of 1 means on and any other value off; keys 0x20 and 0x40 also carry a 4-byte
		// big-endian speed.
		int type = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (type) {
		case 1:
			if (data[4] == 1) {
				AdasConfig.getInstance().setAdasFunctionOpen(true);
			}
			else {
				AdasConfig.getInstance().setAdasFunctionOpen(false);
			}
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 0, 0);
			break;
		case 2:
			if (data[4] == 1) {
				AdasConfig.getInstance().setCalibrationLineOpen(true);
			}
			else {
				AdasConfig.getInstance().setCalibrationLineOpen(false);
			}
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 1, 0);
			break;
		case 4:
			byte silence = data[4];
			if (silence == 1) {
				AdasConfig.getInstance().setSilenceOpen(true);
			}
			else {
				AdasConfig.getInstance().setSilenceOpen(false);
			}
			Log.e("", "adasSilence = " + silence);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 2, 0);
			break;
		case 8:
			byte remind = data[4];
			if (remind == 1) {
				AdasConfig.getInstance().setVoiceRemindOpen(true);
			}
			else {
				AdasConfig.getInstance().setVoiceRemindOpen(false);
			}
			Log.e("", "adasRemind = " + remind);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 3, 0);
			break;
		case 0x10:
			if (data[4] == 1) {
				AdasConfig.getInstance().setAnalogueModeOpen(true);
			}
			else {
				AdasConfig.getInstance().setAnalogueModeOpen(false);
			}
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 4, 0);
			break;
		case 0x20:
			// Big-endian over bytes 4 to 7, e.g. 00 00 00 3C gives 60.
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setAnalogueSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 5, 0);
			break;
		case 0x40:
			// Key 0x40 is the full state: flags in bytes 4 to 8 (function, line, silence, voice,
			// analogue mode) and the speed in bytes 9 to 12.
			byte func = data[4];
			if (func == 1) {
				AdasConfig.getInstance().setAdasFunctionOpen(true);
			}
			else {
				AdasConfig.getInstance().setAdasFunctionOpen(false);
			}
			byte line = data[5];
			if (line == 1) {
				AdasConfig.getInstance().setCalibrationLineOpen(true);
			}
			else {
				AdasConfig.getInstance().setCalibrationLineOpen(false);
			}
			byte sil = data[6];
			if (sil == 1) {
				AdasConfig.getInstance().setSilenceOpen(true);
			}
			else {
				AdasConfig.getInstance().setSilenceOpen(false);
			}
			byte voiceRemind = data[7];
			if (voiceRemind == 1) {
				AdasConfig.getInstance().setVoiceRemindOpen(true);
			}
			else {
				AdasConfig.getInstance().setVoiceRemindOpen(false);
			}
			byte ana = data[8];
			if (ana == 1) {
				AdasConfig.getInstance().setAnalogueModeOpen(true);
			}
			else {
				AdasConfig.getInstance().setAnalogueModeOpen(false);
			}
			int analogueSpeed = data[9] << 24 & 0xff000000 | data[10] << 16 & 0xff0000 | data[11] << 8 & 0xff00 | data[12] & 0xff;
			AdasConfig.getInstance().setAnalogueSpeed(analogueSpeed);
			Log.e("func = " + func, line + " = line,silence= " + sil + ",remind =" + voiceRemind + ",analog =" + ana);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 6, 0);
			break;
		default:
			break;
		}
	}

	public static int requestIpAddress() {
		// The reply, system command 6, stores the device address used by sendLivePreviewSwitch.
		return sendPacket((byte)0x00, (byte)0x06, new byte[] {0}, 1);
	}

	public static int stepHorizontalLine(int step) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(0x20, bs, (byte)4);
	}

	public static int sendVoiceRemindSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendAdasSetting(8, bs, (byte)1);
	}

	private static void handleTrajectorySetting(byte[] data, int len) {
		// Key 1 is a one-byte sensitivity, key 2 a 4-byte speed, and key 4 both, with the speed in
		// bytes 5 to 8 after the sensitivity byte.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			byte sensitivity = data[4];
			AdasConfig.getInstance().setDeviationSensitivity(sensitivity);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 1, 0);
			break;
		case 2:
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setDeviationSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 2, 0);
			break;
		case 4:
			byte allSensitivity = data[4];
			AdasConfig.getInstance().setDeviationSensitivity(allSensitivity);
			int allSpeed = data[5] << 24 & 0xff000000 | data[6] << 16 & 0xff0000 | data[7] << 8 & 0xff00 | data[8] & 0xff;
			AdasConfig.getInstance().setDeviationSpeed(allSpeed);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int requestRecordingState() {
		// DVR status index 1; handleDvrStatus key 1 stores the reported recording state.
		return sendDvrStatusIndex(1);
	}

	public static int stepPerpendicularLine(int step) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((step >> 24) & 0xff);
		bs[1] = (byte)((step >> 16) & 0xff); 
		bs[2] = (byte)((step >> 8) & 0xff);
		bs[3] = (byte)(step & 0xff);
		return sendCalibrationSetting(0x40, bs, (byte)4);
	}

	public static int sendAnalogueModeSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendAdasSetting(16, bs, (byte)1);
	}

	private static void handleCollideSetting(byte[] data, int len) {
		// Same layout as handleTrajectorySetting, stored as collision-warning values and announced
		// with codes 1, 2 and 0.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			byte sensitivity = data[4];
			AdasConfig.getInstance().setCollideWarningSensitivity(sensitivity);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 1, 0);
			break;
		case 2:
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCollideWarningSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 2, 0);
			break;
		case 4:
			byte allSensitivity = data[4];
			AdasConfig.getInstance().setCollideWarningSensitivity(allSensitivity);
			int allSpeed = data[5] << 24 & 0xff000000 | data[6] << 16 & 0xff0000 | data[7] << 8 & 0xff00 | data[8] & 0xff;
			AdasConfig.getInstance().setCollideWarningSpeed(allSpeed);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int requestSdCardState() {
		// DVR status index 2; handleDvrStatus key 2 stores whether a memory card is present.
		return sendDvrStatusIndex(2);
	}

	public static int sendAutoPhotoInterval(int interval) {
		byte[] bs = new byte[1];
		// The interval is cut to its low byte, so values must fit in 0..255 to arrive unchanged.
		bs[0] = (byte)interval;
		return sendAutoPhotoSetting(1, bs, 1);
	}

	public static int sendLdwSoundSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendSoundSetting(2, bs, (byte)1);
	}

	private static void handleSoundSetting(byte[] data, int len) {
		// Key 1 is a 4-byte size; keys 2, 4 and 8 are one flag each; key 0x20 is the size in bytes
		// 4 to 7 followed by the three flags in bytes 8 to 10.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			int sound = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			Log.e("", "sound_size = " + sound);
			AdasConfig.getInstance().setSoundSize(sound);
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 1, 0);
			break;
		case 2:
			byte ldwOn = data[4];
			if (ldwOn == 1) {
				AdasConfig.getInstance().setLdwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLdwFunctionState(false);
			}
			Log.e("", ldwOn + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 2, 0);
			break;
		case 4:
			byte fcwOn = data[4];
			if (fcwOn == 1) {
				AdasConfig.getInstance().setFcwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setFcwFunctionState(false);
			}
			Log.e("", fcwOn + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 3, 0);
			break;
		case 8:
			byte lowSpeedOn = data[4];
			if (lowSpeedOn == 1) {
				AdasConfig.getInstance().setLowSpeedFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLowSpeedFunctionState(false);
			}
			Log.e("", lowSpeedOn + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 4, 0);
			break;
		case 0x20:
			int soundSize = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setSoundSize(soundSize);
			byte ldw = data[8];
			if (ldw == 1) {
				AdasConfig.getInstance().setLdwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLdwFunctionState(false);
			}
			byte fcw = data[9];
			if (fcw == 1) {
				AdasConfig.getInstance().setFcwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setFcwFunctionState(false);
			}
			byte lowSpeed = data[10];
			if (lowSpeed == 1) {
				AdasConfig.getInstance().setLowSpeedFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLowSpeedFunctionState(false);
			}
			Log.e("", "sound_size_all = " + soundSize + "" + ldw + "" + fcw + "" + lowSpeed);
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int startFileListRequest() {
		// Fresh lists before the request, so entries and dates from earlier listings are not mixed
		// in.
		videoFiles = new ArrayList();
		videoDates = new ArrayList();
		fileType = 2;
		// Sent as type 1 command 2; each listed video then arrives as its own start, data and end
		// messages, and the result message sends the finished lists.
		return sendPacket((byte)1, (byte)2, new byte[] {0}, 1);
	}

	public static int sendAutoPhotoTotal(int total) {
		byte[] bs = new byte[1];
		// The total is cut to its low byte, like the interval in sendAutoPhotoInterval.
		bs[0] = (byte)total;
		return sendAutoPhotoSetting(2, bs, 1);
	}

	public static int sendFcwSoundSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendSoundSetting(4, bs, (byte)1);
	}

	private static void handleCalibration(byte[] data, int len) {
		// Single keys carry a 4-byte value; key 0x80 carries the car type and six 16-bit values
		// from byte 5 onward.
		int key = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (key) {
		case 1:
			byte type = data[4];
			AdasConfig.getInstance().setCarType(type);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 3, 0);
			break;
		case 2:
			int width = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCarWidth(width);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 0, 0);
			break;
		case 4:
			int height = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCameraHeight(height);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 1, 0);
			break;
		case 8:
			int distance = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCameraDistance(distance);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 2, 0);
			break;
		case 0x10:
			int fourLine = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCalibrationFourLine(fourLine);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseFour", 0, 0);
			break;
		case 0x20:
			int horizontal = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setHorizontalLine(horizontal);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseThree", 1, 0);
			break;
		case 0x40:
			int perLine = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setPerpendicularLine(perLine);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseThree", 0, 0);
			break;
		case 0x80:
			byte carType = data[4];
			int carWidth = data[5] << 8 & 0xff00 | data[6] & 0xff;
			int cameraHeight = data[7] << 8 & 0xff00 | data[8] & 0xff;
			int cameraDistance = data[9] << 8 & 0xff00 | data[10] & 0xff;
			int calibrationFourLine = data[11] << 8 & 0xff00 | data[12] & 0xff;
			// These two use & ~0xff, which keeps the sign, so bytes FF F6 give -10 here, while the
			// same bytes give 65526 for the fields masked with 0xff00.
			int horizontalLine = data[13] << 8 & ~0xff | data[14] & 0xff;
			int perpendicularLine = data[15] << 8 & ~0xff | data[16] & 0xff;
			AdasConfig.getInstance().setCarType(carType);
			AdasConfig.getInstance().setCarWidth(carWidth);
			AdasConfig.getInstance().setCameraHeight(cameraHeight);
			AdasConfig.getInstance().setCameraDistance(cameraDistance);
			AdasConfig.getInstance().setCalibrationFourLine(calibrationFourLine);
			AdasConfig.getInstance().setHorizontalLine(horizontalLine);
			AdasConfig.getInstance().setPerpendicularLine(perpendicularLine);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 4, 0);
			break;
		default:
			break;
		}
	}

	public static int requestRecordSettings() {
		return sendRecordSetting(true, 4, new byte[] {0}, (byte)1);
	}

	/**
	 * A 10-byte buffer of which only the 4 key bytes are sent, as system command 1;
	 * handleSystemInfo decodes keys 1 and 2.
	 */
	private static int sendSystemInfoIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x00, (byte)0x01, bs, 4);
	}

	public static int sendLowSpeedSoundSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendSoundSetting(8, bs, (byte)1);
	}

	/**
	 * Lane data: image size, then for each side a found flag and, when found,
	 * a type, a count and that many segments of four 16-bit values.
	 */
	private static void handleLaneData(byte[] data, int len) {
		// Width and height are 16-bit big-endian values in bytes 0 to 3, and the left lane flag is
		// byte 4.
		laneData.width = data[0] << 8 & 0xff00;
		laneData.width |= data[1] & 0xff;
		laneData.height = data[2] << 8 & 0xff00;
		laneData.height |= data[3] & 0xff;
		// Stays 5 when the left lane is missing, so the right lane flag is read at byte 5; with a
		// left lane of n segments it moves to 7 + 8n, e.g. 23 for two segments.
		int pos = 5;
		if (data[4] == 0) {
			laneData.leftLaneFound = false;
		}
		else {
			laneData.leftLaneFound = true;
			laneData.leftLaneType = data[5];
			// Counts are signed bytes read straight into the loop bound; the segment arrays in
			// ScanState must hold that many entries, and a negative count skips the loop.
			laneData.leftLineCount = data[6];
			pos = 7;
			for (int i = 0; i < laneData.leftLineCount; i++) {
				laneData.leftStartX[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
				laneData.leftStartY[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
				laneData.leftEndX[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
				laneData.leftEndY[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
				pos += 8;
			}
		}
		// Reads the right lane flag and steps past it, so the type and count follow at pos and pos
		// + 1.
		if (data[pos++] == 0) {
			// When a lane is missing only its flag is updated; its type, count and segments keep
			// the values of an earlier packet.
			laneData.rightLaneFound = false;
		}
		else {
			laneData.rightLaneFound = true;
			laneData.rightLaneType = data[pos];
			laneData.rightLineCount = data[pos + 1];
			pos += 2;
			for (int i = 0; i < laneData.rightLineCount; i++) {
				laneData.rightStartX[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
				laneData.rightStartY[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
				laneData.rightEndX[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
				laneData.rightEndY[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
				pos += 8;
			}
		}
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 0, laneData);
	}

	public static int formatSdCard() {
		// Sent as DVR type 1 command 5 with a single zero byte.
		return sendPacket((byte)0x01, (byte)0x05, new byte[] {0}, 1);
	}

	private static int sendDvrStatusIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x01, (byte)0x00, bs, 4);
	}

	public static int requestCalibrationSettings(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		// Calibration key 0x80; handleCalibration key 0x80 decodes the full set of calibration
		// values.
		return sendCalibrationSetting(0x80, bs, (byte)1);
	}

	private static void handleAdasPositionData(byte[] data, int len) {
		// Only the state byte is updated before the shared object is broadcast with code 2.
		position.state = data[0];
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 2, position);
	}

	public static int resetAdasSettings() {
		// ADAS index 0x80 with a zero byte, a key handleAdasSetting does not decode.
		return sendAdasSetting(0x80, new byte[] {0}, (byte)1);
	}

	/**
	 * A 10-byte buffer of which only the 4 key bytes are sent, as photo type 3 command 0.
	 */
	private static int sendPhotoStateIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x03, (byte)0x00, bs, 4);
	}

	private static int sendAdasSettingFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		// System command 3 with one flag byte; handleRebootCommand sends it with false.
		return sendPacket((byte)0x00, (byte)0x03, bs, 1);
	}

	/**
	 * Detection data: header values, then a count and that many targets of
	 * five 16-bit values.
	 */
	private static void handleAdasDetectionData(byte[] data, int len) {
		// Header: width and height in bytes 0 to 3, warning state in byte 4, a 16-bit speed in
		// bytes 5 and 6, warning type in byte 7 and the target count in byte 8.
		detectionData.width = data[0] << 8 & 0xff00;
		detectionData.width |= data[1] & 0xff;
		detectionData.height = data[2] << 8 & 0xff00;
		detectionData.height |= data[3] & 0xff;
		detectionData.warningState = data[4];
		detectionData.speed = data[5] << 8 & 0xff00;
		detectionData.speed |= data[6] & 0xff;
		detectionData.warningType = data[7];
		detectionData.targetCount = data[8];
		// Targets start at byte 9 with 10 bytes each (left, top, right, bottom, distance), e.g.
		// two targets fill bytes 9 to 28; the count is a signed byte, and the target arrays must
		// hold that many entries.
		int pos = 9;
		for (int i = 0; i < detectionData.targetCount; i++) {
			detectionData.targetLeft[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
			detectionData.targetTop[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
			detectionData.targetRight[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
			detectionData.targetBottom[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
			detectionData.targetDistance[i] = data[pos + 8] << 8 & 0xff00 | data[pos + 9] & 0xff;
			pos += 10;
		}
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 1, detectionData);
	}

	public static int requestAllAdasSettings() {
		// ADAS index 0x40 asks for the full state, which handleAdasSetting decodes under the same
		// key.
		return sendAdasSetting(0x40, new byte[] {0}, (byte)1);
	}

	/**
	 * A 10-byte buffer of which only the 4 key bytes are sent, as photo type 3 command 1; indexes
	 * 1 and 2 are used.
	 */
	private static int sendPhotoActionIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x03, (byte)0x01, bs, 4);
	}

	public static int requestDeviationSettings() {
		// Deviation index 4 asks for both values, returned under key 4 to handleTrajectorySetting.
		return sendDeviationSetting(4, new byte[] {0}, (byte)1);
	}

	public static int requestCollideSettings() {
		// Collide index 4 asks for both values, returned under key 4 to handleCollideSetting.
		return sendCollideSetting(4, new byte[] {0}, (byte)1);
	}

	public static int requestSoundSettings() {
		// Sound index 32 asks for the full sound state, decoded by handleSoundSetting key 0x20.
		Log.e("", "");
		return sendSoundSetting(32, new byte[] {0}, (byte)1);
	}

	public static int startCalibration() {
		// Calibration indexes 0x100, 0x200 and 0x400 are one-byte commands; only saveCalibration
		// sends a payload of 1.
		return sendCalibrationSetting(0x100, new byte[] {0}, (byte)1);
	}

	public static int saveCalibration() {
		return sendCalibrationSetting(0x200, new byte[] {1}, (byte)1);
	}

	public static int resetCalibration() {
		return sendCalibrationSetting(0x400, new byte[] {0}, (byte)1);
	}

	public static int requestGpsState() {
		// The 4-byte key in the payload picks the GPS sub-message; the reply to key 1 is decoded
		// by handleSystemCommand case 1 of command 0x0b.
		return sendPacket((byte)0x00, (byte)0x0b, new byte[] {0, 0, 0, 1}, 4);
	}

	public static int requestGpsDetails() {
		// Key 6 on the same GPS command; the handler decodes replies under keys 1, 2 and 4.
		return sendPacket((byte)0x00, (byte)0x0b, new byte[] {0, 0, 0, 6}, 4);
	}

	public static int requestAutoPhotoState() {
		// Photo state index 2, sent through sendPhotoStateIndex with only the 4 key bytes.
		return sendPhotoStateIndex(2);
	}
}
