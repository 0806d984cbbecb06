/*
 * Storage helpers that choose a save directory, measure free space, and size or delete .png files
 * in a directory. getSavePath prefers the app's external downloads folder. When external storage
 * is not mounted, it scans mount points that getDevMountList parses from /etc/vold.fstab through
 * readFile, and takes the first with more than 200 MB free.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 有关手机存储的工具类
 */
public class FileUtil {

	/**
	 * 获取程序路径
	 *
	 * @param context
	 * @return savePath
	 */
	public static String getSavePath(Context context) {
		// Stays empty when no directory qualifies, so callers can receive an empty string.
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// getExternalFilesDir can return null, and then the path stays empty.
			File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (file != null) {
				savePath = file.getPath() + "/";
			}
		} else {
			ArrayList<String> devMountList = getDevMountList();
			for (String path : devMountList) {
				long freeMb = getSizeByPath(path);
				// Converts bytes to whole megabytes, truncated. For example, 314572800 bytes gives
				// 300, which passes the 200 check.
				freeMb = freeMb / (1024 * 1024);
				if (freeMb != 0 && freeMb > 200) {
					File file = new File(path + "/Android/"
							+ context.getPackageName() + "/log");
					// A failed mkdirs is only logged, and the path is still returned.
					if (!file.exists()) {
						boolean mkdirs = file.mkdirs();
						if (!mkdirs) {
							LogUtils.d("创建目录失败");
						}
					}
					savePath = file.getPath() + "/";
					break;
				}
			}
		}
		return savePath;
	}

	/**
	 * 通过路径获取当前磁盘的可用大小
	 */
	@SuppressLint("NewApi")
	public static long getSizeByPath(String path) {
		File file = new File(path);
		StatFs statFs = new StatFs(file.getPath());
		// The block size is held as a long, so the product below is computed in long arithmetic.
		// For example, 4096 × 1000 = 4096000 bytes.
		long blocksize = statFs.getBlockSize();

		return blocksize * statFs.getAvailableBlocks();
	}

	/**
	 * 获取指定路径的文件大小
	 */
	public static double getCacheSizeByPath(String path) {
		double cacheSize = 0.0;
		//第一步:创建一个文件对象，用来获取文件
		File file;
		//path 就是把文件路径 给到 文件对象，好让文件对象去找到这个文件
		file = new File(path);
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a readable directory, and then the size is
		// 0.
		if (files == null) {
			return cacheSize;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return cacheSize;
		}
		for (int i = 0; i < files.length; i++) {
			// Any name containing .png counts, not only names ending with it. Subdirectories are
			// not descended into.
			if (files[i].getName().contains(".png")) {  //这个条件需要修改
				cacheSize = cacheSize + files[i].length();
			}
		}
		// Converts bytes to megabytes as a fraction. For example, 1572864 bytes gives 1.5.
		return cacheSize / 1024 / 1024;
	}

	/**
	 * 清理缓存文件
	 */
	public static void clearCacheFileByPath(String path) {
		////第一步:创建一个文件对象，用来获取文件
		File file;
		//path 就是把文件路径 给到 文件对象，好让文件对象去找到这个文件
		file = new File(path);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		double cacheSize = 0.0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(".png")) {  //这个条件需要修改
				cacheSize = cacheSize + files[i].length();
			}
		}
		// Deletes only the top-level files whose name contains .png, and ignores each delete's
		// result.
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(".png")) {  //这个条件需要修改
				files[i].delete();
			}
		}
	}

	private static ArrayList<String> getDevMountList() {
		// readFile joins lines without separators, and the text is then split on single spaces.
		// The mount path is taken two tokens after each dev_mount token.
		String[] toSearch = readFile("/etc/vold.fstab").split(" ");
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < toSearch.length; i++) {
			if (toSearch[i].contains("dev_mount")) {
				// Only candidate paths that exist on disk are kept.
				if (new File(toSearch[i + 2]).exists()) {
					out.add(toSearch[i + 2]);
				}
			}
		}
		return out;
	}

	/**
	 * Joins all lines with no separators. On an IOException the stack trace is printed and the
	 * text read so far is returned, so a missing file yields an empty string.
	 */
	public static String readFile(String filePath) {
		File file;
		file = new File(filePath);
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString;
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block also closes the reader when reading failed partway through.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
