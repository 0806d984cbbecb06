/*
 * Stand-in for the project's NetworkImageView2, its own variant of Volley's NetworkImageView that
 * is in no library: the served Volley NetworkImageView (setImageUrl with an ImageLoader,
 * setDefaultImageResId), usable from layouts.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;

public class NetworkImageView2 extends NetworkImageView {

    public NetworkImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
