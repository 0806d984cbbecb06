/*
 * Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview, not served here; see
 * SwipeMenuListView): the items a row reveals, in order (their index is what a click reports).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
