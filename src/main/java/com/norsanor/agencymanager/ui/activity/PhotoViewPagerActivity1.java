package com.norsanor.agencymanager.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.norsanor.agencymanager.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * PagerActivity that controls a ViewPager and zooming of PhotoViews
 */
public class PhotoViewPagerActivity1 extends FragmentActivity {

	/**
	 * Intent extra keys written by start and read back in onCreate.
	 */
	public static final String ISLOCKED_ARG = "isLocked";
	public static final String CURRENTINDEX = "currentindex";
	public static final String IMAGELIST = "imagelist";
	private ViewPager mViewPager;
	private MenuItem menuLockItem;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ArrayList<String> imageList;
	int currentIndex = 0;
	boolean isLocked = false;
	TextView tv_top;
	ImageView iv_back;
	Bitmap bm = null;
	private AlertDialog.Builder builder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		tv_top = (TextView) findViewById(R.id.tv_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		imageList = getIntent().getStringArrayListExtra(IMAGELIST);
		// The image list must be in the intent, since the caption and the adapter both read its
		// size. The index defaults to 0 and the lock flag to false.
		currentIndex = getIntent().getIntExtra(CURRENTINDEX, 0);
		isLocked = getIntent().getBooleanExtra(ISLOCKED_ARG, false);

		imageLoader = ImageLoader.getInstance();
		// The icon is shown while loading, for an empty path and on failure. Images are cached in
		// memory and on disk and decoded as RGB_565, which takes two bytes per pixel against four
		// for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mViewPager.setAdapter(new SamplePagerAdapter());
		mViewPager.setCurrentItem(currentIndex);
		// The caption is one-based: index 0 of 5 images shows "1/5".
		setTopTxt((currentIndex + 1) + "/" + imageList.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setTopTxt((position + 1) + "/"
						+ imageList.size());
			}
		});
		((HackyViewPager) mViewPager).setLocked(isLocked);
		iv_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void setTopTxt(String topTxt)
	{
		tv_top.setText(topTxt);
	}

	public static void start(final FragmentActivity activity,
                             View transitionView, int currentIndex,
                             ArrayList<String> imageList, boolean isLocked) {
		Intent intent = new Intent(activity, PhotoViewPagerActivity1.class);
		intent.putStringArrayListExtra(IMAGELIST, imageList);
		intent.putExtra(CURRENTINDEX, currentIndex);
		intent.putExtra(ISLOCKED_ARG, isLocked);
		// The shared element is the passed view, matched under the EXTRA_IMAGE name.
		ActivityOptionsCompat options = ActivityOptionsCompat
				.makeSceneTransitionAnimation(activity, transitionView,
						EXTRA_IMAGE);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	public static final String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new PhotoView is made for each page, and destroyItem removes it when the pager
			// drops that page.
			PhotoView photoView = new PhotoView(container.getContext());
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			imageLoader.displayImage(
					"file://" + imageList.get(position), photoView, options);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the view itself, so a direct identity
			// check is enough.
			return view == object;
		}

	}
}
