package com.norsanor.agencymanager.view;

/**
 * 图片轮播（市场页 SyMarketActivity）：与商品详情的 CycleViewPagerFragment 用法相同，
 * 只是另一个名字。
 */
public class CycleViewPagerFragment1 extends CycleViewPagerFragment {
}
