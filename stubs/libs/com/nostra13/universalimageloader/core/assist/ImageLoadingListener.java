/*
 * Stand-in for Universal-Image-Loader 1.8's core.assist.ImageLoadingListener: the served 1.9.5
 * moved it to core.listener, and the app uses both names. The old name for the new interface.
 */
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
