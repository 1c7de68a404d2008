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

	static String currentFileName = null;

	static File currentFile = null;
	static FileOutputStream currentStream = null;
	static int fileType = -1;

	static BoxVideoFile currentVideo = null;

	static List videoDates;
	static List videoFiles;

	static List fileList;

	static KeyValuePair currentLogFile;
	static TwoValueListener callback;

	static int receivedBytes = 0;
	static ValueListener progressListener;

	private static AdasDetectionData adasParams = new AdasDetectionData();
	private static ScanState adasSettings = new ScanState();
	private static Position adasStatus = new Position();
	private static TimeSlotInfo gpsInfo = new TimeSlotInfo();

	private static int typeZero = 0;
	private static int typeOne = 1;
	private static int typeTwo = 2;
	private static int typeThree = 3;

	public static int requestCameraState() {
		fileType = 0;
		return sendAdasExtraIndex(1);
	}

	public static int requestRecordState() {
		return sendAdasExtraIndex(2);
	}

	public static int requestCaptureStart() {
		return sendKeyedBlockC(4, new byte[] {0}, 1);
	}

	public static int requestDvrSettings() {
		return sendKeyedBlockD(16, new byte[] {0}, 1);
	}

	public static int requestFormatState() {
		byte[] bs = {0};
		fileType = 1;
		return sendKeyedBlockD(256, bs, 1);
	}

	public static int sendEmptyControlCommand() {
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

	public static int sendAnalogueSpeed(byte speed) {
		byte[] bs = new byte[1];
		bs[0] = speed;
		return sendKeyedPayload(32, bs, (byte)1);
	}

	/**
	 * Sends a packet of the given type and command.
	 */
	private static int sendPacket(byte type, byte cmd, byte[] data, int len) {
		return Socketclient.socketclientsenddata(type, cmd, data, len);
	}

	private static int sendControlPacket(byte type, byte[] data, int len) {
		return Socketclient.socketclientSendctlcmd(type, data, len);
	}

	public static int sendStringCommand(byte cmd, String str) {
		int size = 0;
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
		return size;
	}

	public static int sendVideoOutFlag(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendKeyedBlock(1, bs, 1);
	}

	public static int sendPairCommand(int a, int b) {
		byte[] bs = new byte[3];
		bs[0] = 1;
		bs[1] = (byte)a;
		bs[2] = (byte)b;
		return sendPacket((byte)0x00, (byte)0x05, bs, 3);
	}

	public static int sendSixParamCommand(int p1, int p2, int p3, int p4, int p5, int p6) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((p1 >> 8) & 0xff);
		bs[1] = (byte)(p1 & 0xff); 
		bs[2] = (byte)p2;
		bs[3] = (byte)p3;
		bs[4] = (byte)p4;
		bs[5] = (byte)p5;
		bs[6] = (byte)p6;
		return sendPacket((byte)0x00, (byte)0x02, bs, 7);
	}

	public static int sendApConfig(int option, String ssid, String password) {
		int size = 0;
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
		return size;
	}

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
		return sendPacket((byte)0x01, (byte)0x01, bs, _data != null ? _data.length + 5 : size);
	}

	private static int sendKeyedPayload(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)0, dataBuffer, length + 4);
	}

	private static int sendKeyedBlock(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)0, (byte)8, dataBuffer, length + 4);
	}

	public static int sendVideoFiles(List fileNames) {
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

		path[0] = 0;

		if (fileNames.size() == 1) {
			path[1] = 1;
		}
		else {
			path[0] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		return sendPathList(path, length + 2);
	}

	public static int sendImmediateLogSwitch(boolean open) {
		Log.e(TAG, "发送即时日志开关" + open);
		return sendLogFlag(2, open);
	}

	/**
	 * Sends a 4-byte key; when queryOnly is false the payload follows it.
	 */
	private static int sendOptionalPayload(boolean queryOnly, int key, byte[] payload, byte length) {
		int size = 5;
		byte[] bs = new byte[100];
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
		return sendPacket((byte)0x01, (byte)0x03, bs, size);
	}

	public static int sendImmediateLogFile(boolean flag, String fileName) {
		Log.e(TAG, "------------- =" + fileName);
		byte[] bs = new byte[200];
		if (flag) {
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
		length += 2;
		return sendKeyedBlockB(8, bs, length);
	}

	private static void handleSystemCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have system cmd:" + cmd);
		switch (cmd) {
		case 0x01:
			handleStorageCommand(data, len);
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
			int[] vehicle = new int[] {data[0], data[1]};
			EventBroadcaster.getInstance().notifyListeners("VehicleType", 0, vehicle);
			break;
		case 0x06:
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
			handleConfigSetting(data, len);
			break;
		case 0x09:
			rebootDevice();
			break;
		case 0x0a:
			byte type = 0;
			byte temp = data[1];
			Log.e(TAG, "" + data[1]);
			if ((int)temp == 1 || (int)temp == 2) {
				type = temp;
			}
			EventBroadcaster.getInstance().notifyListeners("UpgradeHandler", type, 0);
			break;
		case 0x0b:
			// GPS information
			switch (data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff) {
			case 1:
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
				int value = data[4] << 8 & 0xff00 | data[5] & 0xff;
				gpsInfo.rows = value;
				Log.e(TAG, "" + value);
				byte count = data[6];
				gpsInfo.cols = count;
				Log.e(TAG, "" + count);
				if (count != 0) {
					for (int i = 0; i < count; i++) {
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

	public static void setProgressCallback(TwoValueListener listener1) {
		callback = listener1;
	}

	public static void setByteCountListener(ValueListener listener1) {
		progressListener = listener1;
	}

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
		byte type = data[0];
		byte cmd = data[1];
		if (len >= 4) {
			int payloadLen = len - 4;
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
					handleCameraCommand(cmd, data, payloadLen);
				}
				break;
			case 3:
				try {
					handleFileTransfer(cmd, data, payloadLen);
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

	public static int sendDvrCommand(byte status) {
		byte[] bs = new byte[1];
		bs[0] = status;
		return sendKeyedPayloadB(1, bs, (byte)1);
	}

	public static int sendRecordIndex(int index) {
		byte[] bs = new byte[1];
		bs[0] = (byte)index;
		return sendKeyedBlock(2, bs, 1);
	}

	private static int sendKeyedPayloadB(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)1, dataBuffer, length + 4);
	}

	private static int sendKeyedBlockB(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)0, (byte)7, dataBuffer, length + 4);
	}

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
			path[1] = 0;
		}

		System.arraycopy(_data, 0, path, 2, length);

		return sendPathList(path, length + 2);
	}

	public static int sendContinuousLogSwitch(boolean open) {
		Log.e(TAG, "发送连续日志开关" + open);
		return sendLogFlag(4, open);
	}

	public static int sendContinuousLogFile(boolean flag, String fileName) {
		byte[] bs = new byte[200];
		if (flag) {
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
		return sendKeyedBlockB(16, bs, length);
	}

	private static int sendPathList(byte[] path, int len) {
		return sendPacket((byte)1, (byte)6, path, len);
	}

	private static void handleDvrCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have dvr cmd:" + cmd);
		switch (cmd) {
		case 0x00:
			handleDvrStatus(data, len);
			break;
		case 0x01:
			handleEmptyAdas(data, len);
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
		return sendKeyedBlockB(1, new byte[] {0}, 1);
	}

	public static int sendStorageCommand(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendKeyedPayloadB(2, bs, (byte)1);
	}

	public static int sendCaptureIndex(int index) {
		byte[] bs = new byte[1];
		bs[0] = (byte)index;
		return sendKeyedBlock(4, bs, 1);
	}

	private static int sendKeyedPayloadC(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)2, dataBuffer, length + 4);
	}

	private static int sendKeyedBlockC(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)3, (byte)2, dataBuffer, length + 4);
	}

	public static int sendPictureFiles(List fileNames) {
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

		return sendKeyedBlockD(8, path, length + 2);
	}

	public static int sendRecordSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendPacket((byte)0x00, (byte)0x0b, bs, 1);
	}

	public static int sendFileNameCommand(boolean isOpen, String fileName) {
		byte[] _data = null;
		try {
			_data = fileName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int length = _data.length + 1;
		byte[] bs = new byte[length];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		System.arraycopy(_data, 0, bs, 1, length - 1);
		return sendPacket((byte)0x01, (byte)0x07, bs, length);
	}

	private static void handleCameraCommand(byte cmd, byte[] data, int len) {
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
			handleAdasScanData(data, len);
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

	private static void handleStorageCommand(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			byte[] id = new byte[len - 4];
			System.arraycopy(data, 4, id, 0, len - 4);
			
			String smarteyeVersion = new String(id);
			Log.e(TAG, "" + smarteyeVersion);
			ConfigStore.getInstance().setSmartEyeVersionInfo(smarteyeVersion);
			break;
		case 2:
			byte[] size = new byte[len - 4];
			System.arraycopy(data, 4, size, 0, len - 4);
			String storageSize = new String(size);
			Log.e(TAG, "BoxStorage = " + storageSize);
			ConfigStore.getInstance().setStorageSize(storageSize);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", typeThree, 0);
			break;
		default:
			break;
		}
	}

	public static int startFileTransfer() {
		fileList = new ArrayList();
		fileType = 4;
		return sendKeyedBlockB(8, new byte[2], 2);
	}

	public static int sendUpdateType(byte type) {
		byte[] bs = new byte[1];
		bs[0] = type;
		return sendKeyedPayloadC(1, bs, (byte)1);
	}

	public static int sendDeviceIndex(int index){
		byte[] bs = new byte[1];
		bs[0] = (byte)index;
		return sendKeyedBlock(8, bs, 1);
	}

	private static int sendKeyedPayloadD(int index, byte[] payload, byte length) {
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)3, dataBuffer, length + 4);
	}

	private static int sendKeyedBlockD(int index, byte[] payload, int length) {
		byte[] dataBuffer = new byte[length + 4];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff);
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)3, (byte)3, dataBuffer, length + 4);
	}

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

		return sendKeyedBlockD(8, path, length + 2);
	}

	public static int sendPreviewSwitch(boolean isOpen) {
		return sendFlagWithText(1, isOpen, null);
	}

	private static void handleFileTransfer(byte type, byte[] data, int len) throws IOException {
		switch (type) {
		case 0:
			switch (data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff) {
			case 0x01:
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
				byte interver = data[4];
				DvrConfig.getInstance().setAutoPicInterval(interver);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 1, 1);
				Log.e(TAG, (int)interver + "");
				break;
			}
			case 2: {
				byte total = data[4];
				DvrConfig.getInstance().setAutoPicTotal(total);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 2, 1);
				Log.e(TAG, (int)total + "");
				break;
			}
			case 4: {
				byte iv = data[4];
				byte to = data[5];
				DvrConfig.getInstance().setAutoPicInterval(iv);
				DvrConfig.getInstance().setAutoPicTotal(to);
				EventBroadcaster.getInstance().notifyListeners("SettingDVR", 3, 1);
				Log.e(TAG, (int)iv + "");
				Log.e(TAG, (int)to + "");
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
				receivedBytes = 0;
				fileType = data[1];
				int total = data[2] << 8 | data[3] & 0xff;
				int index = data[4] << 8 | data[5] & 0xff;
				Log.e(TAG, index + " / " + total);
				if (callback != null) callback.onValuesChanged(index + 1, total);
				Log.e(TAG, "isThumbnail = " + fileType);
				byte[] name = new byte[len - 6];
				System.arraycopy(data, 6, name, 0, len - 6);
				currentFileName = new String(name);
				Log.e(TAG, "" + currentFileName);
				switch (fileType) {
				case 0:
					currentFileName = currentFileName.replace("/storage/extsd2/Photograph/ForwardView/", "");
					currentFileName = currentFileName.replace("/", "-");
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
				AppConfig.transferFilePath = sb.toString();
				sendPrimaryCommand((byte)0);
				break;
			}
			case 2: {
				// transfer data chunk
				if (fileType == 2) {
					Log.e(TAG, "videoAllFile " + data[1]);
					currentVideo.setType(data[1]);
					String[] arr = new String(data, 2, len - 2).split(" ");
					String filePath = arr[0].replace("/storage/extsd2/DVR/ForwardView/", "");
					currentVideo.setFilePath(filePath);
					currentVideo.setTime(arr[1]);
					String[] s = filePath.split("/");
					String date = s[0].substring(0, 4) + "-" + s[0].substring(4, 6) + "-" + s[1];
					if (!CommonUtils.containsString(videoDates, (date))) {
						videoDates.add(date);
					}
					currentVideo.setThumbPath(date);
					currentVideo.setSize(CommonUtils.formatDuration(Integer.parseInt(arr[2])));
				}
				else if (fileType != 1 && fileType != 0 && fileType != 3 && fileType != 5 && fileType != 7) {
					if (fileType == 4 || fileType == 6) {
						String lastFile = new String(data, 1, len - 1);
						currentLogFile.setValue(lastFile);
						Log.e(TAG, lastFile);
					}
				}
				else if (currentStream != null) {
					receivedBytes += len - 1;
					if (progressListener != null) progressListener.onValueChanged(receivedBytes);
					currentStream.write(data, 1, len - 1);
				}
				sendSecondaryCommand((byte)0);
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
					currentStream.flush();
					currentStream.close();
					currentStream = null;
					break;
				case 2:
					videoFiles.add(currentVideo);
					break;
				case 4:
				case 6:
					fileList.add(currentLogFile);
					break;
				default:
					break;
				}
				sendQuaternaryCommand((byte)0);
				break;
			}
			case 4: {
				// transfer result
				byte reason = data[1];
				Log.e("" + (int)reason, "" + fileType);
				AppConfig.transferFilePath = null;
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

	private static void handleConfigSetting(byte[] data, int len) {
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

	public static int startContinuousFileTransfer() {
		fileList = new ArrayList();
		fileType = 6;
		return sendKeyedBlockB(0x10, new byte[2], 2);
	}

	public static int sendUpdateCommand(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendKeyedPayloadC(2, bs, (byte)1);
	}

	public static int sendVideoOutHue(int value) {
		byte[] bs = new byte[1];
		bs[0] = (byte)value;
		return sendKeyedBlock(16, bs, 1);
	}

	private static int sendKeyedPayloadE(int index, byte[] payload, byte length){
		byte[] dataBuffer = new byte[200];

		dataBuffer[0] = (byte)((index >> 24) & 0xff);
		dataBuffer[1] = (byte)((index >> 16) & 0xff); 
		dataBuffer[2] = (byte)((index >> 8) & 0xff);
		dataBuffer[3] = (byte)(index & 0xff);

		System.arraycopy(payload, 0, dataBuffer, 4, length);
		return sendPacket((byte)2, (byte)4, dataBuffer, length + 4);
	}

	/**
	 * When opening, the service is stopped first and the gateway address
	 * (x.x.x.1 of the current network) is sent along.
	 */
	public static int sendServiceSwitch(boolean open) {
		String ipAddr = null;
		if (open) {
			sendServiceSwitch(false);
			String localIp = DvrConfig.getInstance().getNetworkIpAddress();
			ipAddr = localIp.substring(0, localIp.lastIndexOf(".")) + ".1";
		}
		Log.e(TAG, "=======================================");
		Log.e(TAG, "Service_startorstop_networksend " + open);
		Log.e(TAG, "ipaddr = " + ipAddr);
		Log.e(TAG, "=======================================");
		return sendFlagWithText(4, open, ipAddr);
	}

	private static void handleUpdateCommand(byte cmd, byte[] data, int len) {
		Log.e(TAG, "have update cmd:" + cmd);
		switch (cmd) {
		default:
			return;
		}
	}

	private static void handleLogcatFlag(byte[] data, int len) {
		int flag = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		Log.e(TAG, "flag = " + flag);
		switch (flag) {
		case 0x01:
			boolean is = false;
			boolean O = false;
			if (data[4] == 1) {
				is = true;
			}
			if (data[5] == 1) {
				O = true;
			}
			Log.e(TAG, "" + is + "    =   " + O);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 2, is + "-" + O);
			break;
		case 0x02:
			boolean On = false;
			if (data[4] == 1) {
				On = true;
			}
			Log.e(TAG, "即时日志开关 " + On);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 0, On);
			break;
		case 0x04:
			boolean Ons = false;
			if (data[4] == 1) {
				Ons = true;
			}
			Log.e(TAG, "继续日志开关 " + Ons);
			EventBroadcaster.getInstance().notifyListeners("LogcatFlag", 1, Ons);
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
		byte[] bs = {0};
		Log.e(TAG, "reboot ----------");
		return sendPacket((byte)0x00, (byte)0x09, bs, 1);
	}

	public static int sendPrimaryCommand(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendKeyedBlockD(1, bs, 1);
	}

	public static int sendTimeStamp(int time) {
		byte[] bs = new byte[4];

		bs[0] = (byte)((time >> 24) & 0xff);
		bs[1] = (byte)((time >> 16) & 0xff); 
		bs[2] = (byte)((time >> 8) & 0xff);
		bs[3] = (byte)(time & 0xff);
		return sendKeyedPayloadD(1, bs, (byte)4);
	}

	public static int sendPlaybackSwitch(boolean isOpen) {
		Log.e(TAG, "开启、关闭点播" + isOpen);
		return sendFlagWithText(8, isOpen, null);
	}

	private static void handleEmptyCommand(byte[] data, int len) {
	}

	public static int requestUpgrade() {
		return sendPacket((byte)0x00, (byte)0x0a, new byte[] {0}, 1);
	}

	public static int sendSecondaryCommand(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendKeyedBlockD(2, bs, 1);
	}

	public static int sendTertiaryCommand(int cmd) {
		byte[] bs = new byte[1];
		bs[0] = (byte)cmd;
		return sendKeyedPayloadE(1, bs, (byte)1);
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
		return sendOptionalPayload(false, 1, bs, (byte)1);
	}

	private static void handleRebootCommand(byte[] data, int len) {
		if (data[0] == 1) {
			sendAdasSettingFlag(false);
		}
	}

	public static int sendEmptyCommand() {
		return sendPacket((byte)0x00, (byte)0x0c, new byte[] {0}, 1);
	}

	public static int sendQuaternaryCommand(byte cmd) {
		byte[] bs = new byte[1];
		bs[0] = cmd;
		return sendKeyedBlockD(4, bs, 1);
	}

	public static int sendCalibrationValue(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(2, bs, (byte)4);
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
		return sendOptionalPayload(false, 2, bs, (byte)1);
	}

	private static void handleDvrStatus(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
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
		byte[] bs = new byte[3];
		bs[0] = 0;
		return sendPacket((byte)0x00, (byte)0x05, bs, 3);
	}

	public static int sendLongValue(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(4, bs, (byte)4);
	}

	public static int sendAdasFunctionSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayload(1, bs, (byte)1);
	}

	private static void handleRecordSetting(byte[] data, int len) {
		Boolean isOpen = false;
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			if (data[4] == 1) {
				isOpen = true;
			}
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setVideoVoiceOpen(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", typeZero, 0);
			break;
		case 2:
			if (data[4] == 1) {
				isOpen = true;
			}
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setStartUpVideo(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", typeOne, 0);
			break;
		case 4:
			Boolean show = false;
			if (data[4] == 1) {
				show = true;
			}
			if (data[5] == 1) {
				isOpen = true;
			}
			Log.e(TAG, show + "");
			Log.e(TAG, isOpen + "");
			DvrConfig.getInstance().setVideoVoiceOpen(show);
			DvrConfig.getInstance().setStartUpVideo(isOpen);
			EventBroadcaster.getInstance().notifyListeners("RecordSetting", typeTwo, 0);
			break;
		default:
			break;
		}
	}

	public static int requestAdasState() {
		return sendKeyedBlock(0x20, new byte[] {0}, 1);
	}

	public static int sendAdasValue(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(8, bs, (byte)4);
	}

	public static int sendCalibrationLineSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayload(2, bs, (byte)1);
	}

	private static void handleEmptyAdas(byte[] data, int len){
	}

	public static int requestAdasExtra() {
		return sendKeyedBlock(0x40, new byte[] {0}, 1);
	}

	public static int sendAdasThreshold(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(0x10, bs, (byte)4);
	}

	public static int sendAdasFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayload(4, bs, (byte)1);
	}

	private static void handleAdasSetting(byte[] data, int len) {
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
			Log.e("", "adasSilence = " + (int)silence);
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
			Log.e("", "adasRemind = " + (int)remind);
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
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setAnalogueSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 5, 0);
			break;
		case 0x40:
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
			byte r = data[7];
			if (r == 1) {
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
			int s = data[9] << 24 & 0xff000000 | data[10] << 16 & 0xff0000 | data[11] << 8 & 0xff00 | data[12] & 0xff;
			AdasConfig.getInstance().setAnalogueSpeed(s);
			Log.e("func = " + (int)func, (int)line + " = line,silence= " + (int)sil + ",remind =" + (int)r + ",analog =" + ana);
			EventBroadcaster.getInstance().notifyListeners("SettingADAS", 6, 0);
			break;
		default:
			break;
		}
	}

	public static int requestIpAddress() {
		return sendPacket((byte)0x00, (byte)0x06, new byte[] {0}, 1);
	}

	public static int sendTrajectoryValue(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(0x20, bs, (byte)4);
	}

	public static int sendAdasOption(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayload(8, bs, (byte)1);
	}

	private static void handleTrajectorySetting(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			byte se = data[4];
			AdasConfig.getInstance().setDeviationSensitivity(se);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 1, 0);
			break;
		case 2:
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setDeviationSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 2, 0);
			break;
		case 4:
			byte temp = data[4];
			AdasConfig.getInstance().setDeviationSensitivity(temp);
			int spee = data[5] << 24 & 0xff000000 | data[6] << 16 & 0xff0000 | data[7] << 8 & 0xff00 | data[8] & 0xff;
			AdasConfig.getInstance().setDeviationSpeed(spee);
			EventBroadcaster.getInstance().notifyListeners("TrajectoryDeviationSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int requestAdasStatusOne() {
		return sendAdasStatusIndex(1);
	}

	public static int sendExtendedValue(int value) {
		byte[] bs = new byte[4];
		bs[0] = (byte)((value >> 24) & 0xff);
		bs[1] = (byte)((value >> 16) & 0xff); 
		bs[2] = (byte)((value >> 8) & 0xff);
		bs[3] = (byte)(value & 0xff);
		return sendKeyedPayloadE(0x40, bs, (byte)4);
	}

	public static int sendAnalogueModeSwitch(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayload(16, bs, (byte)1);
	}

	private static void handleCollideSetting(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			byte temp = data[4];
			AdasConfig.getInstance().setCollideWarningSensitivity(temp);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 1, 0);
			break;
		case 2:
			int speed = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setCollideWarningSpeed(speed);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 2, 0);
			break;
		case 4:
			byte sen = data[4];
			AdasConfig.getInstance().setCollideWarningSensitivity(sen);
			int spe = data[5] << 24 & 0xff000000 | data[6] << 16 & 0xff0000 | data[7] << 8 & 0xff00 | data[8] & 0xff;
			AdasConfig.getInstance().setCollideWarningSpeed(spe);
			EventBroadcaster.getInstance().notifyListeners("CollideWarningSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int requestAdasStatusTwo() {
		return sendAdasStatusIndex(2);
	}

	public static int sendSoundSize(int soundSize) {
		byte[] bs = new byte[1];
		bs[0] = (byte)soundSize;
		return sendKeyedBlockC(1, bs, 1);
	}

	public static int sendAdasEnableFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayloadD(2, bs, (byte)1);
	}

	private static void handleSoundSetting(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			int sound = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			Log.e("", "sound_size = " + sound);
			AdasConfig.getInstance().setSoundSize(sound);
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 1, 0);
			break;
		case 2:
			byte temp = data[4];
			if (temp == 1) {
				AdasConfig.getInstance().setLdwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLdwFunctionState(false);
			}
			Log.e("", (int)temp + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 2, 0);
			break;
		case 4:
			byte temps = data[4];
			if (temps == 1) {
				AdasConfig.getInstance().setFcwFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setFcwFunctionState(false);
			}
			Log.e("", (int)temps + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 3, 0);
			break;
		case 8:
			byte tempss = data[4];
			if (tempss == 1) {
				AdasConfig.getInstance().setLowSpeedFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLowSpeedFunctionState(false);
			}
			Log.e("", (int)tempss + "");
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 4, 0);
			break;
		case 0x20:
			int soundSize = data[4] << 24 & 0xff000000 | data[5] << 16 & 0xff0000 | data[6] << 8 & 0xff00 | data[7] & 0xff;
			AdasConfig.getInstance().setSoundSize(soundSize);
			byte ls = data[8];
			if (ls == 1) {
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
			byte low = data[10];
			if (low == 1) {
				AdasConfig.getInstance().setLowSpeedFunctionState(true);
			}
			else {
				AdasConfig.getInstance().setLowSpeedFunctionState(false);
			}
			Log.e("", "sound_size_all = " + soundSize + "" + (int)ls + "" + (int)fcw + "" + (int)low);
			EventBroadcaster.getInstance().notifyListeners("ADASSoundSetting", 0, 0);
			break;
		default:
			break;
		}
	}

	public static int startFileListRequest() {
		videoFiles = new ArrayList();
		videoDates = new ArrayList();
		fileType = 2;
		return sendPacket((byte)1, (byte)2, new byte[] {0}, 1);
	}

	public static int sendCalibrationIndex(int index) {
		byte[] bs = new byte[1];
		bs[0] = (byte)index;
		return sendKeyedBlockC(2, bs, 1);
	}

	public static int sendCalibrationFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayloadD(4, bs, (byte)1);
	}

	private static void handleCalibration(byte[] data, int len) {
		int t = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] & 0xff;
		switch (t) {
		case 1:
			byte temp = data[4];
			AdasConfig.getInstance().setCarType(temp);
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
			byte tt = data[4];
			int wid = data[5] << 8 & 0xff00 | data[6] & 0xff;
			int he = data[7] << 8 & 0xff00 | data[8] & 0xff;
			int dis = data[9] << 8 & 0xff00 | data[10] & 0xff;
			int fo = data[11] << 8 & 0xff00 | data[12] & 0xff;
			int horil = data[13] << 8 & ~0xff | data[14] & 0xff;
			int pel = data[15] << 8 & ~0xff | data[16] & 0xff;
			AdasConfig.getInstance().setCarType(tt);
			AdasConfig.getInstance().setCarWidth(wid);
			AdasConfig.getInstance().setCameraHeight(he);
			AdasConfig.getInstance().setCameraDistance(dis);
			AdasConfig.getInstance().setCalibrationFourLine(fo);
			AdasConfig.getInstance().setHorizontalLine(horil);
			AdasConfig.getInstance().setPerpendicularLine(pel);
			EventBroadcaster.getInstance().notifyListeners("CalibrationCourseTwo", 4, 0);
			break;
		default:
			break;
		}
	}

	public static int sendAdasEnable() {
		return sendOptionalPayload(true, 4, new byte[] {0}, (byte)1);
	}

	private static int sendSystemInfoIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x00, (byte)0x01, bs, 4);
	}

	public static int sendAdasSoundFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayloadD(8, bs, (byte)1);
	}

	/**
	 * Lane data: image size, then for each side a found flag and, when found,
	 * a type, a count and that many segments of four 16-bit values.
	 */
	private static void handleAdasScanData(byte[] data, int len) {
		adasSettings.width = data[0] << 8 & 0xff00;
		adasSettings.width |= data[1] & 0xff;
		adasSettings.height = data[2] << 8 & 0xff00;
		adasSettings.height |= data[3] & 0xff;
		int pos = 5;
		if (data[4] == 0) {
			adasSettings.leftLaneFound = false;
		}
		else {
			adasSettings.leftLaneFound = true;
			adasSettings.leftLaneType = data[5];
			adasSettings.leftLineCount = data[6];
			pos = 7;
			for (int i = 0; i < adasSettings.leftLineCount; i++) {
				adasSettings.leftStartX[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
				adasSettings.leftStartY[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
				adasSettings.leftEndX[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
				adasSettings.leftEndY[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
				pos += 8;
			}
		}
		if (data[pos++] == 0) {
			adasSettings.rightLaneFound = false;
		}
		else {
			adasSettings.rightLaneFound = true;
			adasSettings.rightLaneType = data[pos];
			adasSettings.rightLineCount = data[pos + 1];
			pos += 2;
			for (int i = 0; i < adasSettings.rightLineCount; i++) {
				adasSettings.rightStartX[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
				adasSettings.rightStartY[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
				adasSettings.rightEndX[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
				adasSettings.rightEndY[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
				pos += 8;
			}
		}
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 0, adasSettings);
	}

	public static int requestAdasStatusFull() {
		return sendPacket((byte)0x01, (byte)0x05, new byte[] {0}, 1);
	}

	private static int sendAdasStatusIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x01, (byte)0x00, bs, 4);
	}

	public static int sendAdasExtendedFlag(boolean isOpen) {
		byte[] bs = new byte[1];
		if (isOpen) {
			bs[0] = 1;
		}
		else {
			bs[0] = 0;
		}
		return sendKeyedPayloadE(0x80, bs, (byte)1);
	}

	private static void handleAdasPositionData(byte[] data, int len) {
		adasStatus.state = data[0];
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 2, adasStatus);
	}

	public static int requestAdasSettingFull() {
		return sendKeyedPayload(0x80, new byte[] {0}, (byte)1);
	}

	private static int sendAdasSettingIndex(int index) {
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
		return sendPacket((byte)0x00, (byte)0x03, bs, 1);
	}

	/**
	 * Detection data: header values, then a count and that many targets of
	 * five 16-bit values.
	 */
	private static void handleAdasDetectionData(byte[] data, int len) {
		adasParams.width = data[0] << 8 & 0xff00;
		adasParams.width |= data[1] & 0xff;
		adasParams.height = data[2] << 8 & 0xff00;
		adasParams.height |= data[3] & 0xff;
		adasParams.warningState = data[4];
		adasParams.speed = data[5] << 8 & 0xff00;
		adasParams.speed |= data[6] & 0xff;
		adasParams.warningType = data[7];
		adasParams.targetCount = data[8];
		int pos = 9;
		for (int i = 0; i < adasParams.targetCount; i++) {
			adasParams.targetLeft[i] = data[pos] << 8 & 0xff00 | data[pos + 1] & 0xff;
			adasParams.targetTop[i] = data[pos + 2] << 8 & 0xff00 | data[pos + 3] & 0xff;
			adasParams.targetRight[i] = data[pos + 4] << 8 & 0xff00 | data[pos + 5] & 0xff;
			adasParams.targetBottom[i] = data[pos + 6] << 8 & 0xff00 | data[pos + 7] & 0xff;
			adasParams.targetDistance[i] = data[pos + 8] << 8 & 0xff00 | data[pos + 9] & 0xff;
			pos += 10;
		}
		EventBroadcaster.getInstance().notifyListeners("FragmentADAS", 1, adasParams);
	}

	public static int requestAllAdasSettings() {
		return sendKeyedPayload(0x40, new byte[] {0}, (byte)1);
	}

	private static int sendAdasExtraIndex(int index) {
		byte[] bs = new byte[10];
		bs[0] = (byte)((index >> 24) & 0xff);
		bs[1] = (byte)((index >> 16) & 0xff);
		bs[2] = (byte)((index >> 8) & 0xff);
		bs[3] = (byte)(index & 0xff);
		return sendPacket((byte)0x03, (byte)0x01, bs, 4);
	}

	public static int requestDvrOption() {
		return sendKeyedPayloadB(4, new byte[] {0}, (byte)1);
	}

	public static int requestUpdateOption() {
		return sendKeyedPayloadC(4, new byte[] {0}, (byte)1);
	}

	public static int requestPlaybackOption() {
		byte[] bs = {0};
		Log.e("", "");
		return sendKeyedPayloadD(32, bs, (byte)1);
	}

	public static int requestStatusNine() {
		return sendKeyedPayloadE(0x100, new byte[] {0}, (byte)1);
	}

	public static int requestStatusTen() {
		return sendKeyedPayloadE(0x200, new byte[] {(byte)1}, (byte)1);
	}

	public static int requestStatusEleven() {
		return sendKeyedPayloadE(0x400, new byte[] {0}, (byte)1);
	}

	public static int requestGpsState() {
		return sendPacket((byte)0x00, (byte)0x0b, new byte[] {0, 0, 0, 1}, 4);
	}

	public static int requestStatusFour() {
		return sendPacket((byte)0x00, (byte)0x0b, new byte[] {0, 0, 0, 6}, 4);
	}

	public static int requestAdasConfig() {
		return sendAdasSettingIndex(2);
	}
}
