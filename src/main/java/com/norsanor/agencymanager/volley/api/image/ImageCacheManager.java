/*
 * Builds one Volley ImageLoader on first use: requests go through a queue with a disk cache, and
 * decoded bitmaps are kept in a memory LruCache keyed by URL. getInstance is synchronized, so
 * concurrent first calls still build a single queue.
 */
package com.norsanor.agencymanager.volley.api.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.constant.Constants;

import java.io.File;

/**
 * 网络图片的加载（Volley）：内存里留最近的 LEVEL_TWO_CACHE_CAPACITY 张，
 * 下载的内容缓存在应用缓存目录的 IMAGE_CACHE_DIR 下，MAX_THREADS 个线程下载。
 */
public class ImageCacheManager {

	private static ImageCacheManager instance;

	private final ImageLoader imageLoader;

	private ImageCacheManager() {
		// Needs SoftApplication.softApplication to be set before the first getInstance call.
		File cacheDir = new File(SoftApplication.softApplication.getCacheDir(), Constants.IMAGE_CACHE_DIR);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				new BasicNetwork(new HurlStack()), Constants.MAX_THREADS);
		// Starts the cache and network dispatcher threads; until then requests stay queued.
		queue.start();
		// sizeOf is not overridden, so the capacity counts bitmaps, not bytes.
		final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(Constants.LEVEL_TWO_CACHE_CAPACITY);
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return memory.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				memory.put(url, bitmap);
			}
		});
	}

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
