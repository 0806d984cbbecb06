/*
 * Same full-screen image pager as PhotoViewPagerActivity, reading the URL list, start index and
 * lock flag from the intent and keeping a "position/total" counter. Pages only display images,
 * with no long-press save. It also reports the page to the App Indexing API: onCreate builds a
 * GoogleApiClient, onStart connects it and starts a view action, and onStop ends the action and
 * disconnects. start launches it with the shared-element transition name EXTRA_IMAGE.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity1 extends FragmentActivity {

    /**
     * Same transition name as in PhotoViewPagerActivity, used by start for the shared-element
     * animation.
     */
    public static final String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";
    public static final String IMAGELIST = "imagelist";
    public static final String CURRENTINDEX = "currentindex";
    public static final String ISLOCKED_ARG = "isLocked";
    /**
     * Must be non-null, since onCreate and getCount call size() on it unguarded.
     */
    ArrayList<String> imageList;
    private ViewPager mViewPager;
    int currentIndex = 0;
    boolean isLocked = false;
    ImageView iv_back;
    TextView tv_top;
    Bitmap bm = null;
    private MenuItem menuLockItem;
    private AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // The view_pager in the layout must be a HackyViewPager for this cast and the setLocked
        // cast to work.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        imageList = getIntent().getStringArrayListExtra(IMAGELIST);
        currentIndex = getIntent().getIntExtra(CURRENTINDEX, 0);
        isLocked = getIntent().getBooleanExtra(ISLOCKED_ARG, false);

        mViewPager.setAdapter(new SamplePagerAdapter());
        // The counter is set by hand for the first page because the change listener is registered
        // afterwards; index 0 of 4 shows "1/4".
        mViewPager.setCurrentItem(currentIndex);
        setTopTxt((currentIndex + 1) + "/" + imageList.size());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based position to one-based for display.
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

        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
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
            // Each page gets a fresh PhotoView, added to the container and returned as its own key
            // so that isViewFromObject can compare by identity.
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideUtil.getInstance().loadImage(PhotoViewPagerActivity1.this,photoView,imageList.get(position),R.drawable.icon,false);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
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
        // The extras use the same keys onCreate reads, so the list, index and lock flag arrive
        // unchanged.
        Intent intent = new Intent(activity, PhotoViewPagerActivity1.class);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, index);
        intent.putExtra(ISLOCKED_ARG, isLocked);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        sharedView,
                        EXTRA_IMAGE);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Built in onCreate, so it is non-null by the time onStart and onStop use it.
     */
    private GoogleApiClient client;

    /**
     * Builds a new Action on every call; onStart and onStop each pass their own, equal-valued
     * instance.
     */
    public Action getIndexApiAction() {

        Thing object=new Thing.Builder().setName("PhotoViewPagerActivity1 Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the action is started, and onStop undoes these steps in
        // reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view action is ended before the client disconnects, so the end call still goes out
        // through a connected client.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

}
