/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco): Fresco is served, but its image
 * pipeline needs native libraries that do not load on this host. An ImageView whose setImageURI
 * loads the picture through the served Universal-Image-Loader (set up with its defaults if the app
 * has not set it up).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri == null ? null : uri.toString());
    }

    /** An empty or null address clears the picture. */
    public void setImageURI(String uriString) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.displayImage(uriString, this);
    }
}
