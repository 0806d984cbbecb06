/*
 * Compresses an image for upload into the cache directory under a compress_ prefix, falling back
 * to the original path when compression reports failure.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;

import com.norsanor.agencymanager.base.util.ImageUtils;

import java.io.File;

public class PictureUtil {

    /** 上传前压缩后的最大大小（KB） */
    private static final int MAX_KB = 150;

    /**
     * 把图片压缩到缓存目录
     *
     * @return 压缩后的文件路径；压缩失败时为原路径
     */
    public static String compressPicture(String path, Context context) {
        // Only the source's file name is kept, e.g. a source named p.jpg is written to
        // compress_p.jpg in the cache directory.
        File dest = new File(context.getCacheDir(), "compress_" + new File(path).getName());
        if (ImageUtils.compressImageAndSaveToFile(path, dest, MAX_KB)) {
            return dest.getAbsolutePath();
        }
        // Returning the original path lets callers upload either way without a null check.
        return path;
    }
}
