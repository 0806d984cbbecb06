/*
 * Full-screen pager over a list of image URLs from the intent, with a "position/total" counter at
 * the top and an optional swipe lock through HackyViewPager. Each page is a PhotoView filled by
 * GlideUtil. A long press offers "保存到手机": a background thread downloads the URL into the shared bm
 * field, then posts a runnable to the UI thread that hands bm to ImageUtils.saveImageToGallery.
 * The static start method builds the intent extras and launches with a shared-element transition
 * keyed by EXTRA_IMAGE.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.util.ImageUtils;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.view.HackyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity extends FragmentActivity {

    /**
     * Transition name passed to makeSceneTransitionAnimation in start; the shared view's
     * transition name must match it for the animation to link the two screens.
     */
    public static final String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";
    public static final String IMAGELIST = "imagelist";
    public static final String CURRENTINDEX = "currentindex";
    public static final String ISLOCKED_ARG = "isLocked";
    /**
     * Must be non-null: onCreate and getCount call size() on it with no null check.
     */
    ArrayList<String> imageList;
    private ViewPager mViewPager;
    int currentIndex = 0;
    boolean isLocked = false;
    ImageView iv_back;
    TextView tv_top;
    /**
     * Written by the download thread and read by the runnable posted to the UI thread. Each save
     * overwrites it, and a failed download leaves it null.
     */
    Bitmap bm = null;
    private MenuItem menuLockItem;
    private AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // The layout's view_pager must be a HackyViewPager, or this cast and the setLocked cast
        // below throw ClassCastException.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        imageList = getIntent().getStringArrayListExtra(IMAGELIST);
        currentIndex = getIntent().getIntExtra(CURRENTINDEX, 0);
        isLocked = getIntent().getBooleanExtra(ISLOCKED_ARG, false);

        mViewPager.setAdapter(new SamplePagerAdapter());
        // The page listener is not registered yet, so the first counter text is set by hand. For
        // example, index 2 of 5 images shows "3/5".
        mViewPager.setCurrentItem(currentIndex);
        setTopTxt((currentIndex + 1) + "/" + imageList.size());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so 1 is added for display; the last of 5 pages shows
                // "5/5".
                setTopTxt((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((HackyViewPager) mViewPager).setLocked(isLocked);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setTopTxt(String text) {
        tv_top.setText(text);
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is made for every page the pager asks for; destroyItem removes it
            // again when it scrolls out of range.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View longClickedView) {
                    // The builder is stored in a field and rebuilt on each long press, so it
                    // always belongs to the latest dialog.
                    builder = new AlertDialog.Builder(PhotoViewPagerActivity.this);
                    builder.setItems(new String[]{"保存到手机"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download runs on its own thread because Android forbids network
                            // I/O on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection conn = null;
                                    InputStream is = null;
                                    try {
                                        URL url;
                                        // position is the final parameter captured from
                                        // instantiateItem, so this saves the image for the page
                                        // that was long-pressed.
                                        url = new URL(imageList.get(position));
                                        conn = (HttpURLConnection) url.openConnection();
                                        // 设置超时时间为5秒
                                        conn.setConnectTimeout(5000);
                                        conn.getContentLength();
                                        // 得到输入流
                                        is = conn.getInputStream();
                                        // 获取字节数组
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                                        // Reads 1 KB at a time until read returns -1 at end of
                                        // stream, so the whole body is collected whatever the
                                        // reported content length.
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = is.read(buffer)) != -1) {
                                            bos.write(buffer, 0, len);
                                        }

                                        byte[] byteArray = bos.toByteArray();
                                        // decodeByteArray returns null when the bytes are not a
                                        // decodable image, so bm can be null even without an
                                        // exception.
                                        bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Clearing bm here stops a bitmap left over from an
                                        // earlier save from being saved in place of this failed
                                        // one.
                                        bm = null;
                                    } finally {
                                        // The stream is closed and the connection dropped on
                                        // success and on failure alike, before the UI-thread save
                                        // is posted.
                                        if (is != null) {
                                            try {
                                                is.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                    }

                                    // The save runs on the main thread, where its Toast can show.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageUtils.saveImageToGallery(PhotoViewPagerActivity.this, bm);
                                        }
                                    });

                                }
                            }).start();
                            builder.create().dismiss();
                        }
                    });
                    builder.create().show();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            // The view is attached to the container before loading, and the same view is returned
            // as the page key.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideUtil.getInstance().loadImage(PhotoViewPagerActivity.this,photoView,imageList.get(position),R.drawable.icon,false);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the PhotoView itself as the key object, so
            // identity comparison is enough.
            return view == object;
        }

    }

    /**
     * @param activity
     * @param sharedView (single view to use transition)
     * @param index
     * @param imageList
     */
    public static void start(FragmentActivity activity, View sharedView, int index, ArrayList<String> imageList, boolean isLocked) {
        // The caller's list, index and lock flag travel as extras that onCreate reads back under
        // the same keys.
        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, index);
        intent.putExtra(ISLOCKED_ARG, isLocked);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        sharedView,
                        EXTRA_IMAGE);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
