/*
 * Static helpers for time formatting, for scanning folders of log, photo and video files, for
 * package and service lookups, for Chronometer and blink control, and for the status bar height.
 * The file scanners share one path. createAndListFiles makes sure the folder exists and lists it.
 * Each scanner then keeps only files whose last extension matches and whose name splits by '-'
 * into three parts, and it builds a date string from the first two parts. listDates returns the
 * distinct dates, while listPictures and listVideos turn one chosen date back into entities.
 */
package com.valrira.smarteye.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.KeyValuePair;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.entity.VideoEntity;
import com.valrira.smarteyelibrary.util.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本工具类
 */
public class CommonUtils {

	/**
	 * 
	 * 补0长度，目前是补两位长度
	 */
	private static String padZero(int value) {
		// Only 0 to 9 get a leading zero, so 7 gives "07" while 10 gives "10"; negatives and
		// values over 99 are returned as they are.
		return value >= 0 && value < 10 ? "0" + Integer.toString(value) : ""
				+ value;
	}

	/**
	 * Turns a count of seconds into mm:ss below one hour and into hh:mm:ss from one hour up. Zero
	 * or negative input returns 00:00.
	 */
	public static String formatDuration(int duration) {
		String ret = "00:00";
		if (duration <= 0) {
			return ret;
		}
		// Example: 3725 gives second 5, subMinute 62, minute 2 and hour 1, so the hh:mm:ss branch
		// yields 01:02:05. By contrast, 125 gives subMinute 2 and the result 02:05.
		int second = duration % 60;
		int subMinute = duration / 60;
		int minute = subMinute % 60;
		int hour = subMinute / 60;

		if (subMinute < 60) {
			ret = padZero(subMinute) + ":" + padZero(second);
		} else if (hour > 99) {
			ret = "99:59:59";
		} else {
			// Recomputes the leftover seconds from the whole duration; for 3725 this is 3725 -
			// 3600 - 120 = 5, the same as duration % 60.
			second = duration - (hour * 3600) - (minute * 60);
			ret = padZero(hour) + ":" + padZero(minute) + ":"
					+ padZero(second);
		}

		return ret;
	}

	/**
	 * Reads versionName from this app's own package through getPackageInfo, which returns null
	 * when the lookup throws.
	 */
	public static String getVersionName(Context ctx) {
		return getPackageInfo(ctx).versionName;

	}

	/**
	 * Matches by each element's toString(), so the list may hold any objects. The search string
	 * must not be null, because equals is called on it.
	 */
	public static boolean containsString(List list, String string) {
		boolean included = false;
		for (int i = 0; i < list.size(); i++) {
			if (string.equals(list.get(i).toString())) {
				included = true;
				break;
			}
		}
		return included;
	}

	/**
	 * 获取 SmartEye 的系统日志
	 */
	public static List listLogFiles(String filePath) {
		/*
		 * 判断传入的filePath是否有效
		 */
		if (StringUtils.isEmpty(filePath)) {
			// A null return means no list could be built; an empty list instead means the folder
			// held no .log files.
			return null;
		}

		/*
		 * 读取新建文件夹
		 */
		File[] files = createAndListFiles(filePath);
		if (files == null) {
			return null;
		}

		/*
		 * 将日志文件，装入list中,并返回
		 */
		List list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i]; // 得到每个文件对象
			if (file.isFile()) { // 判断是否为文件
				// The extension is taken after the last dot of the full path and compared in lower
				// case, so app.LOG counts while a path with no dot is skipped.
				int idx = file.getPath().lastIndexOf(".");
				if (idx > 0) {
					String suffix = file.getPath().substring(idx)
							.toLowerCase();
					if (suffix.equals(".log")) {
						// Each match becomes a pair of file name and full path.
						KeyValuePair keyValuePair = new KeyValuePair();
						keyValuePair.setKey(file.getName());
						keyValuePair.setValue(file.getPath());
						list.add(keyValuePair);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Collects the distinct dates found in the names of photo (.jpg) or video (.ts) files in a
	 * folder, in the order the listing returns them. Returns null if the folder cannot be listed.
	 */
	public static List listDates(String filePath, boolean isPhoto) {
		List list = null;
		File[] files = createAndListFiles(filePath);
		if (files == null) {
			return null;
		}

		list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i]; // 得到每个文件对象
			if (file.isFile()) { // 判断是否为文件
				int idx = file.getPath().lastIndexOf(".");
				if (idx > 0) {
					String suffix = file.getPath().substring(idx);
					if (isPhoto) {
						// Any other extension is turned into .txt, so it fails the check below.
						suffix = suffix.toLowerCase().equals(".jpg") ? ".jpg"
								: ".txt";
					} else {
						suffix = suffix.toLowerCase().equals(".ts") ? ".ts"
								: ".txt";
					}
					if (suffix.equals(isPhoto ? ".jpg" : ".ts")) {
						/* 统计Date，然后返回 */

						String[] names = file.getName().split("-");
						// A name must split into exactly three parts. For example,
						// 202403-15-103000.jpg gives 202403, 15 and 103000.jpg, which become the
						// date 2024-03-15.
						if (names.length == 3) {
							String dateName = names[0].substring(0, 4) + "-"
									+ names[0].substring(4, 6) + "-"
									+ names[1];

							// Only the duplicate lookup is guarded; if it throws, the error is
							// printed and that file is not added.
							try {
								// 只有这个名字在list中不存在的时候，才添加。
								if (!containsString(list, dateName)) {
									list.add(dateName);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * 
	 * <p>Title: listPictures</p>
	 * <p>Description: 根据输入的Date，查找该日期下的所有图片，并收集放入到一个list对象中返回</p>
	 * @param date 日期
	 * @param isThumbnail 是否加载缩略图
	 * @return
	 */
	public static List listPictures(String date, boolean isThumbnail) {
		// An empty date returns null at once. The date must match the form built from file names
		// below, such as 2024-03-15, or nothing is collected.
		if (date.isEmpty()) {
			return null;
		}
		// Thumbnails and full photos are read from different folders held by ConfigStore.
		String filePath = isThumbnail ? ConfigStore.getInstance()
				.getThumbnailFilePath() : ConfigStore.getInstance()
				.getPhotoFilePath();
		File[] files = createAndListFiles(filePath);
		if (files == null) {
			return null;
		}

		List list = null;
		list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i]; // 得到每个文件对象
			if (file.isFile()) { // 判断是否为文件
				int idx = file.getPath().lastIndexOf(".");
				if (idx > 0) {
					String suffix = file.getPath().substring(idx).toLowerCase();
					/*
					 * 判断后缀是否为jpg
					 */
					if (suffix.equals(".jpg")) {
						/* 统计Date，然后返回 */
						String[] names = file.getName().split("-");
						if (names.length == 3) {
							String dateName = names[0].substring(0, 4) + "-"
									+ names[0].substring(4, 6) + "-" + names[1];
							// Keeps the first six characters of the third part, so 103000.jpg
							// gives the time 103000.
							String timeStr = names[2].substring(0, 2)
									+ names[2].substring(2, 4) + names[2].substring(4, 6);

							if (date.equals(dateName)) {
								PicEntity picEntity = new PicEntity();
								picEntity.setSize(file.getPath());
								picEntity.setTime(timeStr);
								picEntity.setFilePath(dateName);
								picEntity.setTitle(file.getName());

								// Every matching file is decoded through
								// StorageUtils.decodeThumbnail, so the cost is one decode per
								// photo of that date.
								Bitmap bitmap = StorageUtils
										.decodeThumbnail(file.getPath());

								// 无法解码的图片直接删除
								if(bitmap == null){
									// The delete path is the folder string plus the name, so the
									// configured folder path is expected to end with a separator.
									StorageUtils.deleteFileIfExists(filePath + file.getName());
								}else{
									picEntity.setBitmap(bitmap);
									list.add(picEntity);
								}
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * 
	 * <p>
	 * Title: listVideos
	 * </p>
	 * <p>
	 * Description: 根据输入的Date，查找该日期下的所有视频，并收集放入到一个list对象中返回
	 * </p>
	 * 
	 * @param date
	 *            日期
	 * @return
	 */
	public static List listVideos(String date, boolean isContinuous) {
		// Returns null, not an empty list, for an empty date or a folder that cannot be listed.
		List list = null;
		if (date.isEmpty()) {
			return list;
		}
		
		//获取设置好的视频文件路径
		String filePath = isContinuous ? ConfigStore.getInstance()
				.getVideoFilePath() : null;
		
		File[] files = createAndListFiles(filePath);
		if (files == null) {
			return list;
		}

		list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i]; // 得到每个文件对象
			if (file.isFile()) { // 判断是否为文件
				int idx = file.getPath().lastIndexOf(".");
				if (idx > 0) {
					String suffix = file.getPath().substring(idx).toLowerCase();
					/*
					 * 判断后缀是否为ts
					 */
					if (suffix.equals(".ts")) {
						/* 统计Date，然后返回  */
						String[] names = file.getName().split("-");
						if (names.length == 3) {

							// Date and time are cut from the name the same way as in listPictures.
							String dateName = names[0].substring(0, 4) + "-"
									+ names[0].substring(4, 6) + "-"
									+ names[1];
							String timeStr = names[2].substring(0, 2)
									+ names[2].substring(2, 4)
									+ names[2].substring(4, 6);

							if (date.equals(dateName)) {
								VideoEntity videoEntity = new VideoEntity();
								videoEntity.setSize(file.getPath());
								videoEntity.setTime(timeStr);
								videoEntity.setFilePath(dateName);
								videoEntity.setTitle(file.getName());
								Bitmap bitmap = StorageUtils
										.getVideoThumbnail(file.getPath());
								// A video without a thumbnail gets the app's default icon, so
								// every entity carries a bitmap.
								if(bitmap == null){
									bitmap = BitmapFactory.decodeResource(SmarteyeApplication
											.getInstance().getResources(), R.drawable.icon_default);
								}
								videoEntity.setThumbnail(bitmap);
								// The duration field is filled from StorageUtils.getPathSize(path,
								// 3) followed by the letter M.
								videoEntity.setDuration(StorageUtils
										.getPathSize(file.getPath(), 3)
										+ "M");
								list.add(videoEntity);
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * 获取创建目录后，该目录下的所有文件
	 */
	private static File[] createAndListFiles(String filePath) {
		// 创建文件夹
		File file = StorageUtils.createDirectory(filePath);
		// listFiles returns null when the path is not a directory or cannot be read. That null is
		// passed on, and every caller then returns null.
		File[] files = file.listFiles();
		if (files == null) {
			return null;
		}
		return files;
	}

	/**
	 * Asks the package manager for this app's own package; any failure is printed and null is
	 * returned.
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo pi = null;

		try {
			PackageManager pm = ctx.getPackageManager();
			pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * 判断一个服务是否正在运行
	 */
	public static boolean isServiceRunning(Context mContext) {
		boolean isRunning = false;
		// Looks through at most 40 running services for one whose class name is SmarteyeService's
		// full name.
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(40);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName()
					.equals("com.valrira.smarteye.utils.SmarteyeService")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/** 开始计时 */
	public static void startTimer(Chronometer timer) {
		System.out.println("开始计时----");
		// Setting the base to the current elapsed time makes the chronometer show zero when
		// counting starts.
		timer.setBase(SystemClock.elapsedRealtime());// 开始计时
		timer.start();
	}

	/** 重新开始计时 */
	public static void restartTimer(Chronometer timer) {
		System.out.println("录像时间达到3分钟");
		// Restarting just runs startTimer again, which moves the base to now and so resets the
		// shown time.
		startTimer(timer);
	}

	/** 停止计时，且复位计时器 */
	public static void resetTimer(Chronometer timer) {
		// The base is moved first so the value left on screen reads zero once the chronometer
		// stops.
		timer.setBase(SystemClock.elapsedRealtime());// 停止计时
		timer.stop();
	}

	/** 开始闪烁动画 */
	public static void startBlink(View view) {
		if (view != null) {
			// Fades from full to 40% opacity over one second, then jumps back to full and repeats
			// until stopBlink clears it.
			AlphaAnimation start = new AlphaAnimation(1, 0.4f);
			start.setDuration(1000);
			start.setInterpolator(new LinearInterpolator());
			start.setRepeatCount(Animation.INFINITE);
			start.setRepeatMode(Animation.RESTART);
			view.startAnimation(start);
		}
	}

	/** 停止闪烁动画 */
	public static void stopBlink(View view) {
		if (view != null) {
			view.clearAnimation();
		}
	}

	/**
	 * 获取状态栏高度：
	 * 
	 * @param act
	 * @return
	 */
	public static int getStatusBarHeight(Activity act) {
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the top edge of the visible area, which equals the status bar height once
		// the window is laid out; it reads 0 before layout or without a status bar.
		int statusBarHeight = frame.top;

		if (statusBarHeight == 0) {
			try {
				// Fallback: reads the status_bar_height dimension id from the platform's internal
				// R class by reflection. If any step throws, the height stays 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resourceId = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			
		}

		return statusBarHeight;
	}

	/**
	 * 给组件设置 布局监听，然后获取当前view的高宽
	 */
	public static void addLayoutListener(final View view) {
		// Each call adds a new one-shot listener that removes itself after the first layout.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutLogListener(view));
	}
}
