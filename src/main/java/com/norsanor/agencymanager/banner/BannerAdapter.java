/*
 * Abstract page source for BannerViewPager: subclasses build each page view and report how many
 * distinct pages the banner cycles through.
 */
package com.norsanor.agencymanager.banner;

import android.view.View;

public abstract class BannerAdapter {
    private int bannerDesc;

    /**
     * 子类去实现
     * 获取条目是复写这个方法，代替adapter的getView方法，就是getItemView;
     */
    public abstract View getView(int position, View convertView);

    /**
     * 获取轮播数量
     */
    public abstract int getCount();

    public String setBannerDesc(int bannerDesc) {
        return "";
    }

}
