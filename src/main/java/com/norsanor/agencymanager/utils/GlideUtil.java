/*
 * Wraps Glide image loading behind a lazily created singleton. loadImage and loadBanner set a
 * placeholder and a scale mode; loadBlurCornerImage chains center-crop, an optional blur and a
 * rounded-corner step that draws the bitmap through a shader into a rounded rectangle. The
 * transformations run in list order, so cropping happens before blur and corners.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 用 Glide 加载网络图片。url 为空时显示 placeholder 指定的本地图片。
 */
public class GlideUtil {

    private static GlideUtil instance;

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图片
     * @param centerCrop  true 时裁剪铺满控件（列表里的商品图），false 时完整显示（大图、二维码等）
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholder, boolean centerCrop) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholder).error(placeholder);
        if (centerCrop) {
            // Glide 3 request builders change themselves and return this, so the result of
            // centerCrop or fitCenter need not be reassigned.
            request.centerCrop();
        } else {
            request.fitCenter();
        }
        request.into(imageView);
    }

    /**
     * 轮播图：铺满控件
     */
    public void loadBanner(Context context, int placeholder, int error, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).centerCrop().into(imageView);
    }

    /**
     * 铺满控件、圆角，blurRadius 大于 0 时再做模糊
     *
     * @param cornerDp   圆角半径（dp）
     * @param blurRadius 模糊半径，0 为不模糊
     */
    public void loadBlurCornerImage(Context context, int placeholder, int error, ImageView imageView, String url,
                                    int cornerDp, int blurRadius) {
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // Cropping first means blur and corners work on a bitmap already sized to the target.
        transformations.add(new CenterCrop(context));
        if (blurRadius > 0) {
            transformations.add(new BlurTransformation(context, blurRadius));
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Corners are given in dp and turned into pixels, e.g. 8 dp at density 3.0 is a 24 px
        // radius.
        transformations.add(new RoundCornerTransformation(context, cornerDp * density));
        // The list becomes an array because bitmapTransform takes varargs; with blurRadius 0 it
        // holds only crop and corners.
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .bitmapTransform(transformations.toArray(new Transformation[0]))
                .into(imageView);
    }

    /** 圆角 */
    private static class RoundCornerTransformation extends BitmapTransformation {
        /**
         * Corner radius in pixels, already scaled by density.
         */
        private final float radius;

        RoundCornerTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            // Takes a pooled bitmap of the source size when one exists, otherwise allocates one;
            // the output keeps the source size, not outWidth by outHeight.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The shader fills only the rounded rectangle with the source pixels, so the corners
            // outside it are not drawn.
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache on this id, so including the radius keeps images with different
            // radii from sharing a cached result.
            return "RoundCornerTransformation(radius=" + radius + ")";
        }
    }
}
