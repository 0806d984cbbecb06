/*
 * Full-screen guide of three pages, shown before MainActivity. A ViewPager holds one fragment per
 * entry of pics, and a ColorAnimationView is given the pager and relays its page changes. On each
 * page selection the dot row and an ImageSwitcher background move to the new page, with the slide
 * direction chosen by comparing it with the last selected page. The start button opens
 * MainActivity and closes this screen, and currentPosition and flag are the state these steps
 * share.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.fragment.meFragment;
import com.norsanor.agencymanager.view.ColorAnimationView;

/**
 * 引导页
 */
public class YinDao3Activity extends BaseActivity implements ViewSwitcher.ViewFactory {
    private static final int CALL_PHONE_REQUEST_CODE = 0x11;
    LinearLayout ll;
    private SharePrefHelper mSh;
    private int currentPosition;
    /**
     * Last selected page, starting at 0. onPageSelected compares the new page with it to pick the
     * slide direction.
     */
    private int flag;
    /**
     * Background images, one per page. Their count also sets the number of pager pages, dots and
     * ColorAnimationView pages.
     */
    private static final int[] pics = new int[]{R.drawable.yingdao_one,
            R.drawable.yindao_two,
            R.drawable.yindao_three,
    };
    private ImageSwitcher mImageSwitcher;
    private ImageView[] dots;
    private ImageView btn_start;

    /**
     * Factory for the ImageSwitcher's views: a full-size image on a black background, cropped to
     * fill.
     */
    @Override
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0xff000000);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    ColorAnimationView colorAnimationView;
    private ViewPager vp;

    /**
     * Binds the first pics.length children of the ll layout as dots, so that layout must hold at
     * least that many ImageViews. Each dot carries its index as its tag, and page 0 starts
     * selected.
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为灰色
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        currentPosition = 0;
        dots[currentPosition].setEnabled(false);// 设置为白色，即选中状态
    }

    /**
     * 设置当前的引导页
     */
    private void setCurDot(int positon) {
        // Ignores positions outside 0 to pics.length - 1 and the page already selected, so at most
        // one dot is disabled, that is selected, at a time.
        if (positon < 0 || positon > pics.length - 1 || currentPosition == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentPosition].setEnabled(true);

        currentPosition = positon;
    }


    /**
     * CLEAR_TOP plus finish takes the guide off the back stack, so pressing back from MainActivity
     * does not return here.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yindao3);
    }

    /**
     * 切换背景效果（向右推  前一张推到后一张显示）
     *
     * @param position
     */
    private void setCurrentBackground(int position) {
        btn_start.setAnimation(AnimationUtils.loadAnimation(getApplication(),
                R.anim.in_from_right));//前
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                getApplication(), R.anim.in_from_right));//前
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                getApplication(), R.anim.out_from_left));//后

        // Shows pics[currentPosition] rather than the position argument, so setCurDot must have
        // run first for the right image to appear.
        mImageSwitcher.setImageResource(pics[currentPosition]);
    }

    public ImageView getBtn() {
        return btn_start;
    }

    /**
     * 切换背景效果（向左推  后一张推到前一张显示）
     *
     * @param position
     */
    private void setCurrentBackground1(int position) {
        btn_start.setAnimation(AnimationUtils.loadAnimation(getApplication(),
                R.anim.out_from_right));//前
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                getApplication(), R.anim.in_from_left));//前
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                getApplication(), R.anim.out_from_right));//后

        mImageSwitcher.setImageResource(pics[currentPosition]);
    }


    @Override
    public void dealLogicAfterInitView() {
        MyFragmentStatePager adapter = new MyFragmentStatePager(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // ColorAnimationView is given the pager and the page count. The page listener below is
        // registered on it, not on vp.
        colorAnimationView.setmViewPager(vp, pics.length);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMain();
            }
        });
        initDots();
        /**图片切换器设置对应的切换动画**/
        mImageSwitcher.setFactory(this);
        // Shows the first background, with the rightward animations, before any swipe.
        setCurrentBackground(currentPosition);

        colorAnimationView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("TAG", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurDot(position);

                // Example: moving from page 0 to page 1 gives 1 > 0 and the push-right animations;
                // going back to 0 gives 0 > 1, which is false, and the push-left ones. flag then
                // stores the new page for the next comparison.
                if (position > flag) {
                    setCurrentBackground(position);
                } else {
                    setCurrentBackground1(position);
                }
                flag = position;
            }
        });


    }

    @Override
    public void initView() {
        mSh = SharePrefHelper.getInstance();
        btn_start = (ImageView) findViewById(R.id.btn_start);
        ll = (LinearLayout) findViewById(R.id.ll);
        vp = (ViewPager) findViewById(R.id.viewpager);
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
        colorAnimationView = (ColorAnimationView) findViewById(R.id.ColorAnimationView);
    }

    @Override
    public void onClickEvent(View view) {

    }

    public class MyFragmentStatePager extends FragmentStatePagerAdapter {

        public MyFragmentStatePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // One fragment per page, taken from meFragment.getInstance with the page index.
            return meFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            return pics.length;
        }

    }


}
