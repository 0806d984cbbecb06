/*
 * Writes files of known sizes into the app's external and internal cache directories, then checks
 * GetFileSizeUtil. getFolderSize adds up nested files, getFormatSize renders a byte count as a
 * parenthesised M or G value with one decimal, and clearAllCache leaves both directories with size
 * 0.
 */
package com.norsanor.agencymanager.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GetFileSizeUtilTest {

    /** The clean-cache screen shows the external cache size, clears both caches and shows it again. */
    @Test
    public void cacheSizeIsShownInMegabytesAndClearingEmptiesBothCaches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A subfolder, so that the size sum has to descend into nested directories.
        File external = new File(context.getExternalCacheDir(), "img");
        external.mkdirs();
        write(new File(external, "a.jpg"), 1024 * 1024);
        write(new File(context.getExternalCacheDir(), "b.jpg"), 512 * 1024);
        write(new File(context.getCacheDir(), "c.tmp"), 10);

        long size = GetFileSizeUtil.getFolderSize(context.getExternalCacheDir());
        // 1024 KiB in img plus 512 KiB at the top gives 1536 KiB; c.tmp sits in the internal cache
        // and is not counted here.
        assertEquals(1536 * 1024, size);
        assertEquals("(1.5 M)", GetFileSizeUtil.getFormatSize(size));
        // 2048 MiB crosses into the G unit and shows as 2.0.
        assertEquals("(2.0 G)", GetFileSizeUtil.getFormatSize(2048.0 * 1024 * 1024));

        GetFileSizeUtil.clearAllCache(context);
        assertEquals(0, GetFileSizeUtil.getFolderSize(context.getExternalCacheDir()));
        assertEquals(0, GetFileSizeUtil.getFolderSize(context.getCacheDir()));
        // Zero bytes still use the M unit.
        assertEquals("(0.0 M)", GetFileSizeUtil.getFormatSize(0));
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
