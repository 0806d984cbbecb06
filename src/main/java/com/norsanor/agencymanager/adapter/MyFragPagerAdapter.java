/*
 * Feeds a fixed list of fragments to a ViewPager, with one page per position.
 */
package com.norsanor.agencymanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class MyFragPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MyFragPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a position only when it has no fragment stored for it, so the same
        // instance is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
