/*
 * Two static helpers. One shrinks a photo on disk into a size-bounded JPEG file; the other writes
 * a bitmap into the public pictures folder and asks the media scanner to index it.
 */
package com.norsanor.agencymanager.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** 压缩后图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片压成 JPEG 存到 destFile，质量逐步降低直到不超过 maxKb（或质量已降到最低）。
     *
     * @return 读不到图片或写文件失败时为 false
     */
    public static boolean compressImageAndSaveToFile(String srcPath, File destFile, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the longest side fits 1280, e.g. 4000px gives 4000, then 2000,
        // then 1000 at sample 4. An unreadable file reports a size of -1, so sample stays 1 and
        // the decode below returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Sizes are compared in whole KB, so with maxKb 200 any output below 201 KB is kept.
        // Quality drops 90, 80 and so on down to 10, and stops there even if the output is still
        // too big.
        while (bos.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // The bytes are already in bos, so the bitmap's memory is freed before the file write.
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            bos.writeTo(fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 保存图片到相册目录并通知媒体库，结果用 Toast 提示。
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared pictures folder, created if it is missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each save gets its own file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Sent only after a successful write, so the gallery picks up the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
