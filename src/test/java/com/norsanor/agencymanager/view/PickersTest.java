/*
 * Builds GoodsViewGroup and WheelView directly. The spec test adds two specs, clicks the second
 * child, and checks that the listener receives index 1 and that getChooseText returns that spec's
 * text. The wheel test drags with synthetic touch events measured in item heights. A 24-item
 * cyclic wheel wraps from its first item to its last, and a non-cyclic wheel stays at its first
 * item.
 */
package com.norsanor.agencymanager.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.view.time.NumericWheelAdapter;
import com.norsanor.agencymanager.view.time.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The spec picker of the goods dialogs and the hour/minute wheels of SubOrderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void tappedSpecIsReportedByIndexAndItsTextReadBack() {
        // DataItems and ShopGg are inner classes, so each is created through an enclosing
        // instance.
        ShopModel.DataItems dish = new ShopModel().new DataItems();
        ArrayList<ShopModel.DataItems.ShopGg> specs = new ArrayList<>();
        for (String name : new String[]{"小份", "大份"}) {
            ShopModel.DataItems.ShopGg spec = dish.new ShopGg();
            spec.spec = name;
            specs.add(spec);
        }
        final int[] chosen = {-1};
        final GoodsViewGroup group = new GoodsViewGroup(RuntimeEnvironment.getApplication(), null);
        group.addItemViews(specs, "TEVMODE");
        group.setGroupClickListener(new GoodsViewGroup.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int index) {
                chosen[0] = index;
            }
        });
        // The second child added corresponds to the spec at list index 1, "大份".
        group.getChildAt(1).performClick();
        assertEquals(1, chosen[0]);
        assertEquals("大份", group.getChooseText(1));
    }

    @Test
    public void draggingMovesOneItemPerItemHeightAndOnlyACyclicWheelWrapsAround() {
        WheelView hours = wheel(true);
        // Dragging down 1.1 items steps back one position, and from index 0 the cyclic wheel wraps
        // to 23, the last of 24.
        drag(hours, 1.1f);
        // Dragging down from the first item wraps to the last.
        assertEquals(23, hours.getCurrentItem());
        // Dragging up 2.1 items steps forward two positions: 23 to 0, then to 1.
        drag(hours, -2.1f);
        assertEquals(1, hours.getCurrentItem());

        WheelView minutes = wheel(false);
        drag(minutes, 1.1f);
        // Without cyclic mode, a drag back from index 0 stays at 0.
        assertEquals(0, minutes.getCurrentItem());
    }

    private static WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        // Values 1 through 24 fill indices 0 through 23.
        wheel.setAdapter(new NumericWheelAdapter(1, 24));
        wheel.setCyclic(cyclic);
        return wheel;
    }

    /** Drags by the given number of item heights; positive is downwards. */
    private static void drag(WheelView wheel, float items) {
        // The drag assumes rows 36 sp tall, converted to pixels with scaledDensity; the extra 0.1
        // item carries the drag beyond a whole number of rows.
        float itemHeight = 36 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // Down, move and up are sent at 0, 10 and 20 ms, all at x 0. The finger starts at y 500
        // and ends that many item heights lower.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 500 + items * itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 500 + items * itemHeight, 0));
    }
}
