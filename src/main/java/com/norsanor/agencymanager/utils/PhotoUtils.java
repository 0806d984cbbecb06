/*
 * Writes a bitmap as a full-quality JPEG named fileName.jpg in dir, creating dir when missing, and
 * returns the absolute path or null on failure.
 */
package com.norsanor.agencymanager.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

    /**
     * 把图片存为 dir 下的 fileName.jpg
     *
     * @return 文件路径，失败时为 null
     */
    public static String savePhoto(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is ignored; if it fails, opening the stream throws
            // FileNotFoundException, an IOException, and null is returned.
            folder.mkdirs();
        }
        File file = new File(folder, fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so the file is as large as the format
            // allows for this bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally runs on both paths; an error while closing is swallowed so the
            // saved path is still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
