/*
 * Measures and clears cache storage: getFolderSize adds up file lengths recursively, getFormatSize
 * turns a byte count into a megabyte or gigabyte label, and clearAllCache empties the internal and
 * external cache directories but keeps the directories themselves.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清理缓存
 */
public class GetFileSizeUtil {

    /** 文件夹里所有文件的字节数，文件夹不存在时为 0 */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // A plain file counts as its own length, which also ends the recursion.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be listed; it then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数显示为兆，保留一位小数，如 "(1.5 M)"；满 1024 M 时显示为 "(1.2 G)"
     */
    public static String getFormatSize(double size) {
        double mb = size / 1024 / 1024;
        // Example: 1,572,864 bytes gives "(1.5 M)"; 1,610,612,736 bytes is 1536 M, at least 1024,
        // so it gives "(1.5 G)".
        if (mb >= 1024) {
            return String.format(Locale.CHINA, "(%.1f G)", mb / 1024);
        }
        return String.format(Locale.CHINA, "(%.1f M)", mb);
    }

    /** 清空应用内部和外部的缓存目录 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // failed deletes are ignored.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
