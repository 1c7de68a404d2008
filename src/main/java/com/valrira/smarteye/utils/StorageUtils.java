/*
 * Storage helpers: measuring and formatting sizes, creating files and folders on mounted external
 * storage, making video thumbnails, playing the camera click, and finding writable storage
 * volumes. The one shared state is storagePaths, which findStorageVolumes fills with app-specific
 * folders on each usable volume; hasSecondaryStorage and the getSecondary methods read its second
 * entry. hasSecondaryStorage handles a null list, but getSecondaryTotalSize,
 * getSecondaryAvailableSize and getSecondaryPath call size() on it directly, so findStorageVolumes
 * must have succeeded before them.
 */
package com.valrira.smarteye.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.Log;

import com.valrira.smarteyelibrary.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class StorageUtils {
	/**
	 * Index 0 is taken as the primary volume and index 1 as the secondary one; stays null until
	 * findStorageVolumes finishes its loop.
	 */
	private static ArrayList<String> storagePaths = null;

	private static DecimalFormat integerFormat = new DecimalFormat("#0");
	/**
	 * Shared by formatFileSize: "#0" rounds to a whole number, "#0.#" keeps at most one decimal,
	 * both with the default locale's symbols.
	 */
	private static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.#");

	/**
     * 单位转换
     * @param unit 1,b;2,k;3,M;4,G
     */
    public static double convertFileSize(long size, int unit){
        // Rounds to two decimals: 1536 bytes with unit 2 gives 1.5. A unit outside 1 to 4 returns
        // 0. The text is written with a decimal point in every locale, so Double.valueOf reads it.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result = 0;

        switch (unit){
            case 1:
                result = Double.valueOf(df.format((double) size));  //b
                break;
            case 2:
                result = Double.valueOf(df.format((double)size / (1024)));  //kb
                break;
            case 3:
                result = Double.valueOf(df.format((double)size / (1024 * 1024)));   //M
                break;
            case 4:
                // 1024 * 1024 * 1024 is 1073741824, still within int range, so the divisor does
                // not overflow.
                result = Double.valueOf(df.format((double)size / (1024 * 1024 * 1024)));
                break;
        }

        return result;
    }

    /**
     * 获取文件或目录大小
     * @param filePath  文件路径
     * @param unit  1,b;2,k;3,M;4,G
     * @return -1;失败，else 返回按 unit 换算后的大小
     */
    public static double getPathSize(String filePath, int unit){
        File file = new File(filePath);
        long length = 0L;
        try
        {
            // A path that does not exist is not a directory, so it goes to getFileLength, which
            // creates it as an empty file and reports 0.
            if (file.isDirectory())
            {
                // 目录，计算目录下所有文件大小
                length = getDirectoryLength(file);
            }
            else
            {
                // 文件，直接获取大小
                length = getFileLength(file);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            // Any failure, such as createNewFile throwing or an unreadable directory, returns -1
            // instead of a converted size.
            return -1;
        }

        return convertFileSize(length, unit);
    }

    // 获取单个文件的长度，文件不存在时创建空文件
    private static long getFileLength(File file) throws IOException
    {
        long length = 0;

        if (file.exists())
        {
            length = file.length();
        }
        else
        {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }

        return length;
    }

    // 递归获取指定文件夹中的文件大小
    private static long getDirectoryLength(File file) throws IOException
    {
        long length = 0;

        // listFiles returns null for a folder it cannot read; files.length then throws, and
        // getPathSize turns that into -1.
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; ++i)
        {
            if (files[i].isDirectory())
            {
                // 递归调用
                length += getDirectoryLength(files[i]);
            }
            else
            {
                // 直接计算大小
                length += getFileLength(files[i]);
            }
        }

        return length;
    }
    
	private static Bitmap shrinkBitmap(Bitmap bitmap) {
		Matrix newMtx = new Matrix();
		// Scales both sides to 40%, so a 200x100 frame becomes 80x40; filtering is on for smoother
		// scaling. The input bitmap is left as is.
		newMtx.postScale(0.4f, 0.4f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), newMtx, true);
	}
	
	/**
	 * Returns null when external storage is not mounted; otherwise returns the File whether or not
	 * mkdirs managed to create it, since mkdirs reports failure by returning false rather than
	 * throwing.
	 */
	public static File createDirectory(String dirPath) {
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(dirPath);
			if (!file.exists()) {
				try {
					file.mkdirs();
					Log.e("SD卡目录不存在", "创建目录");
				} catch (Exception e) {
				}
			} else {
				Log.e("SD卡目录存在", "");
			}
		}
		return file;
	}

	public static File createFile(String folderPath, String fileName) {
		File destDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The folder is created first so createNewFile has a parent; errors are swallowed, so
			// the returned File may not exist.
			createDirectory(folderPath);
			destDir = new File(folderPath, fileName);
			if (!destDir.exists()) {
				try {
					destDir.createNewFile();
					Log.e("SD卡文件不存在", "创建文件");
				} catch (Exception e) {
				}
			}
		}
		return destDir;
	}

	public static String formatFileSize(long long_fileSize, boolean wholeNumber) {
		DecimalFormat decimalFormat = null;
		if (wholeNumber) {
			decimalFormat = integerFormat;
		} else {
			decimalFormat = oneDecimalFormat;
		}
		String str_fileSize = "";
		// The thresholds pick the unit: 1536 gives "1.5K", or "2K" when wholeNumber is true. Zero and
		// negative sizes fall into the K branch, giving "0K".
		if (long_fileSize < 1024 && long_fileSize > 0) {
			str_fileSize = decimalFormat.format((double) long_fileSize)
					+ "B";
		} else if (long_fileSize < 1024 * 1024) {
			str_fileSize = decimalFormat.format((double) long_fileSize / 1024)
					+ "K";
		} else if (long_fileSize < 1024 * 1024 * 1024) {
			// 3145728 bytes lands here and gives "3M".
			str_fileSize = decimalFormat.format((double) long_fileSize
					/ (1024 * 1024)) + "M";
		} else {
			str_fileSize = decimalFormat.format((double) long_fileSize
					/ (1024 * 1024 * 1024)) + "G";
		}
		return str_fileSize;
	}

	public static Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		int id = 0;
		ContentResolver cr = SmarteyeApplication.getInstance().getContentResolver();
		String[] projection = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID };
		String whereClause = MediaStore.Video.Media.DATA + " = ?";
		Cursor cursor = cr.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				whereClause, new String[] { String.valueOf(videoPath) }, null);
		// Only a MediaStore row whose DATA equals the path is used; with no match the method
		// returns null without touching the file.
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int pathIndex = cursor
						.getColumnIndex(MediaStore.Video.Media.DATA);
				do {
					int fileId = cursor.getInt(idIndex);
					String path = cursor.getString(pathIndex);
					// If several rows match, the id of the last one is kept.
					id = fileId;
					System.out.println(fileId + " " + path);
				} while (cursor.moveToNext());
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 这个值是设置是否抖动
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// MediaStore's MINI_KIND thumbnail for that id is then reduced to 40% per side by
			// shrinkBitmap; a null thumbnail leaves the result null.
			Bitmap newBitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id,
					MediaStore.Video.Thumbnails.MINI_KIND, options);
			if (newBitmap != null) {
				bitmap = shrinkBitmap(newBitmap);
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return bitmap;
	}

	 public static boolean isSdCardMounted() {
	        return Environment.getExternalStorageState().equals(
	                        Environment.MEDIA_MOUNTED);
	    }
    
	public static boolean hasSecondaryStorage() {
		boolean exists = false;
		// True only when storagePaths holds two or more entries; null, empty or a single volume
		// give false.
		if (storagePaths == null || storagePaths.isEmpty()) {
			exists = false;
		} else {
			if (storagePaths.size() <= 1) {
				exists = false;
			} else {
				exists = true;
			}
		}
		return exists;
	}
	
	public static Bitmap decodeThumbnail(String videoPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size; the second pass decodes with a sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(videoPath, options);
		options.inJustDecodeBounds = false;
		int height = options.outHeight;
		int width = options.outWidth;
		int reqHeight = 60;// 定义预转换成的图片的高度
		int reqWidth = 80; // 定义预转换成的图片的宽度
		int widthRatio = width / reqWidth;
		int heightRatio = height / reqHeight;
		// The smaller ratio is used so the decoded image stays at least 80x60: 1280x720 gives
		// ratios 16 and 12, so sample 12, which BitmapFactory rounds down to 8. Images smaller
		// than 80x60 give 0, replaced by 1.
		int sample = widthRatio >= heightRatio ? heightRatio : widthRatio;
		options.inSampleSize = sample > 0 ? sample : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(videoPath, options);
		// Scales and center-crops to 80x60; OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap
		// when a new one is made.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	public static void deleteFileIfExists(String filePath) {
		// Only regular files are deleted; directories, missing paths and strings
		// StringUtils.isEmpty rejects are left alone.
		if (!StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	public static void playCameraClick(Context mContext) {
		AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int currentStreamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		// No click is played when the notification stream is muted.
		if (currentStreamVolume != 0) {
			MediaPlayer mp = MediaPlayer.create(mContext,
					Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
			if (mp != null) {
				// The player is released once the click has played.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			}
		}
	}

	public static double getAvailableSize(String path, int unit) {
		StatFs statFs = new StatFs(path);
		long availableBlocks = statFs.getAvailableBlocks();
		// getBlockSize() is an int but availableBlocks is a long, so the product is computed in
		// long and does not overflow for large volumes.
		return convertFileSize(statFs.getBlockSize() * availableBlocks, unit);
	}

	public static String getSecondaryTotalSize() {
		String str_secondaryTotalSize = null;
		if (storagePaths.size() < 2) {
			return null;
		} else {
			// Measures the entry at index 1, the second volume findStorageVolumes kept.
			String secondarySdPath = storagePaths.get(1);
			StatFs statFs_secondarySdPath = new StatFs(secondarySdPath);
			long secondaryTotalBlock;
			long secondaryTotalSize;

			secondaryTotalBlock = statFs_secondarySdPath.getBlockCount();
            secondaryTotalSize = secondaryTotalBlock * statFs_secondarySdPath.getBlockSize();
			str_secondaryTotalSize = formatFileSize(secondaryTotalSize, false);
		}
		return str_secondaryTotalSize;
	}

	public static String getExternalTotalSize() {
		String str_externalTotalSize = null;
		// Returns null when external storage is not mounted; otherwise the total size as text from
		// formatFileSize.
		if (isSdCardMounted()) {
			File file_sdRootDir = Environment.getExternalStorageDirectory();
			StatFs statFs_path = new StatFs(file_sdRootDir.getPath());
			long blockSize = statFs_path.getBlockSize();
			long totalBlocks = statFs_path.getBlockCount();

			long externalTotalSize;
			externalTotalSize = blockSize * totalBlocks;
			str_externalTotalSize = formatFileSize(externalTotalSize, false);
		}
		return str_externalTotalSize;
	}

	public static String getExternalAvailableSize() {
		String str_externalAvailableSize = null;
		if (isSdCardMounted()) {
			File file_sdRootDir = Environment.getExternalStorageDirectory();
			StatFs statFs_path = new StatFs(file_sdRootDir.getPath());
			long blockSize = statFs_path.getBlockSize();
			// Counts blocks available to the app, not every free block.
			long freeBlocks = statFs_path.getAvailableBlocks();

			long externalAvailableSize;
			externalAvailableSize = blockSize * freeBlocks;
			str_externalAvailableSize = formatFileSize(
					externalAvailableSize, false);
		}
		return str_externalAvailableSize;
	}

	public static String getSecondaryAvailableSize() {
		String str_secondaryAvailableSize = null;
		if (storagePaths.size() < 2) {
			return null;
		} else {
			String secondarySdPath = storagePaths.get(1);
			StatFs statFs_secondarySdPath = new StatFs(secondarySdPath);

			long secondaryAvailableBlock = statFs_secondarySdPath.getAvailableBlocks();
            long secondaryAvailableSize = secondaryAvailableBlock * statFs_secondarySdPath.getBlockSize();
			str_secondaryAvailableSize = formatFileSize(
					secondaryAvailableSize, false);
		}
		return str_secondaryAvailableSize;
	}

	public static String getSecondaryPath() {
		StringBuffer secondarySdPath = new StringBuffer();
		if (storagePaths.size() < 2) {
			return null;
		} else {
			secondarySdPath.append(storagePaths.get(1));
		}
		return secondarySdPath.toString();
	}
	
	public static boolean isDirectoryEmpty(String path) {
		File file = new File(path);
		Log.e("===  "+ file.listFiles(), "===   "+(file.listFiles() == null ? 0 : file.listFiles().length));
		// listFiles is null for a missing path, a plain file or an unreadable folder, so all of
		// these count as empty.
		if (file.listFiles() == null || file.listFiles().length == 0) {
			return true;
		}
		return false;
	}

	// 删除目录及其子目录下的所有文件，目录本身保留
	public static void deleteDirectoryContents(String path) {
		File f = new File(path);
		if (f != null && f.exists()) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						// Recursion empties each subfolder but never deletes it, so the folder
						// tree stays in place.
						deleteDirectoryContents(file.getPath());
					}
				}
			}
		}
	}

	public static String[] findStorageVolumes(Activity mActivity) {
		String[] str_volumePathArray = null;
		try {
			StorageManager storageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
			// getVolumePaths 为隐藏接口，通过反射调用
			Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			str_volumePathArray = (String[]) getVolumePathsMethod.invoke(storageManager);
			if (str_volumePathArray != null && str_volumePathArray.length > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (String path : str_volumePathArray) {
					File path_file = new File(path);
					StringBuffer path_buffer = new StringBuffer(path);
					if (path_file.isDirectory()) {
						// Any path containing "usb" is skipped.
						if (!path.contains("usb")) {
							if(path_file.canWrite()){
								// A writable volume root adds its app folder, e.g.
								// /storage/emulated/0/Android/data/ plus the package name, without
								// checking that folder; otherwise the app folder itself must be
								// writable.
								list.add(path_buffer.append("/Android/data/").append(SmarteyeApplication.getInstance().getPackageName())
										.toString());
							}
							else{
								path_buffer.append("/Android/data/");
								path_buffer.append(SmarteyeApplication.getInstance().getPackageName());
								if(new File(path_buffer.toString()).canWrite()){
									list.add(path_buffer.toString());
								}
							}
						}
					}
				}
				// Replaces storagePaths in getVolumePaths order; the returned array is the
				// unfiltered volume list, not this list.
				storagePaths = list;
			} else {
				str_volumePathArray = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_volumePathArray;
	}
}
