/*
 * Shows one full-screen image. initView takes the "url" extra, wraps it in a PhotoFragment and has
 * FragmentUtil place it in the bigimg container.
 */
package com.norsanor.agencymanager.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.util.FragmentUtil;
import com.norsanor.agencymanager.fragment.PhotoFragment;
import com.norsanor.agencymanager.utils.StatusBarCompat;

/**
 * 大图
 */

public class BigImgActivity extends BaseActivity {
    FrameLayout bigimg;
    private String url;
    FragmentUtil fragmentUtil;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bigimg);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        bigimg=(FrameLayout)findViewById(R.id.bigimg);
        // Without a "url" extra, url stays null and is passed to PhotoFragment as is.
        if(getIntent().hasExtra("url")) {
            url=getIntent().getStringExtra("url");
        }
        // A single-element array, so 0 is the only index switchTo can take here.
        Fragment[] fragments = new Fragment[1];
        fragments[0] = PhotoFragment.newInstance(url);
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.bigimg);
        fragmentUtil.switchTo(0);
    }



    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void dealLogicAfterInitView() {

    }
    }
