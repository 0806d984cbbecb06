package com.norsanor.agencymanager.constant;

import com.norsanor.agencymanager.R;

/**
 * Shared app-wide values. DEBUG is a compile-time constant, so branches that test it are fixed
 * when the code is compiled.
 */
public class Constants {
	/**
	 * debug
	 */
	static final public boolean DEBUG = true;

	/**
	 * default image show when loading or loading failurely
	 */
	static public int DEFAULT_IMAGE_ID = R.drawable.icon;

	/**
	 * image cache dir
	 */
	static public final String IMAGE_CACHE_DIR = "fenqifu/imagecache";

	/**
	 * extension of cache file
	 */
	static public final String WHOLESALE_CONV = ".png";

	static public final int MAX_THREADS = 2;

	static public final int CONNECT_TIMEOUT = 60;

	static public final String APP_CONFIG_FILE_NAME = "AppConfig.json";

	public static final String TAG = "NetWorkImageView";

	public static final int LEVEL_TWO_CACHE_CAPACITY = 10;

}
