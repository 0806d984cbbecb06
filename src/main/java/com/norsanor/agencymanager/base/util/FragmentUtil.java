/*
 * Shows one of a fixed array of fragments in a single container. switchTo builds one transaction
 * that adds the chosen fragment on its first visit, shows it and hides every other fragment
 * already added, so earlier fragments stay attached instead of being recreated.
 */
package com.norsanor.agencymanager.base.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器里切换几个 Fragment：第一次切到时加入，其余的隐藏。
 */
public class FragmentUtil {

    private final Fragment[] fragments;
    private final FragmentManager manager;
    private final int containerId;
    /** 已交给事务加入的页面（事务异步执行，isAdded 之前就要记下） */
    private final boolean[] added;
    /** 当前显示的页面 */
    private int index;

    public FragmentUtil(Fragment[] fragments, FragmentManager manager, int containerId) {
        this.fragments = fragments;
        this.manager = manager;
        this.containerId = containerId;
        this.added = new boolean[fragments.length];
    }

    public void switchTo(int index) {
        // Recorded before the transaction, so getIndex reflects the request even though the commit
        // runs later.
        this.index = index;
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = fragments[i];
            if (i == index) {
                // E.g. the first switchTo(2) of three fragments adds and shows fragment 2 and
                // hides nothing, since none of the others was added yet.
                if (!f.isAdded() && !added[i]) {
                    ft.add(containerId, f);
                    added[i] = true;
                }
                ft.show(f);
            } else if (f.isAdded() || added[i]) {
                ft.hide(f);
            }
        }
        // Allows committing after the state is saved, at the cost that this switch may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    public int getIndex() {
        return index;
    }
}
