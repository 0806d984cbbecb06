/*
 * Backs a SectionedBaseAdapter with three categories of goods, the middle one empty, and checks
 * how flat list rows map to sections. Each section takes one header row and then its items, so the
 * sections span 1+3, 1+0 and 1+2 rows, eight in all. The second test puts the adapter in a
 * PinnedHeaderListView and checks that header and item rows get different view types. It then
 * jumps to the last category's header and draws the list, which runs the pinned-header drawing.
 */
package com.norsanor.agencymanager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The merchant's goods list (ShopCommidListActivity): categories as sections, each a header row and
 * its goods. The left list jumps to a category's header and follows the right list's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedBaseAdapterTest {

    /**
     * The empty middle category still gets its header row, which is how a category with no goods
     * appears.
     */
    private final List<List<String>> goods = Arrays.asList(
            Arrays.asList("苹果", "梨", "桃"), Arrays.<String>asList(), Arrays.asList("白菜", "萝卜"));

    /**
     * Every row is a fixed 100 px tall, so the 300 px list in the second test shows three rows.
     */
    private final SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
        @Override
        public Object getItem(int section, int position) {
            return goods.get(section).get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            // Ids are relative to their section, so the same id repeats in different sections.
            return position;
        }

        @Override
        public int getSectionCount() {
            return goods.size();
        }

        @Override
        public int getCountForSection(int section) {
            return goods.get(section).size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new view is built for each row.
            TextView tv = new TextView(parent.getContext());
            tv.setText((String) getItem(section, position));
            tv.setHeight(100);
            return tv;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText("分类" + section);
            tv.setHeight(100);
            return tv;
        }
    };

    @Test
    public void rowsMapToSectionsAndPositionsWithAHeaderRowEach() {
        // 分类0 苹果 梨 桃 | 分类1 | 分类2 白菜 萝卜
        assertEquals(8, adapter.getCount());
        // A position of -1 marks a header row, and the header row belongs to the section that
        // follows it.
        int[] sections = {0, 0, 0, 0, 1, 2, 2, 2};
        int[] positions = {-1, 0, 1, 2, -1, -1, 0, 1};
        for (int row = 0; row < 8; row++) {
            assertEquals("row " + row, sections[row], adapter.getSectionForPosition(row));
            assertEquals("row " + row, positions[row], adapter.getPositionInSectionForPosition(row));
            assertEquals("row " + row, positions[row] == -1, adapter.isSectionHeader(row));
        }
        assertEquals("梨", adapter.getItem(2));
        assertEquals("萝卜", adapter.getItem(7));
        // Row 5 is category 2's header, so it has no item.
        assertNull(adapter.getItem(5));
        // Row 4 is the empty category's header; header rows are disabled and item rows enabled.
        assertFalse(adapter.isEnabled(4));
        assertTrue(adapter.isEnabled(6));

        // ShopCommidListActivity's jump to category 2: every earlier section's goods plus its header
        int rightSection = 0;
        // Section 0 adds 3+1 and section 1 adds 0+1, so rightSection becomes 5, which is category
        // 2's header row.
        for (int i = 0; i < 2; i++) {
            rightSection += adapter.getCountForSection(i) + 1;
        }
        assertTrue(adapter.isSectionHeader(rightSection));
        assertEquals(2, adapter.getSectionForPosition(rightSection));
    }

    @Test
    public void pinnedListJumpsToACategoryAndDrawsItsHeader() {
        PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(adapter);
        assertEquals("分类2", ((TextView) adapter.getView(5, null, list)).getText().toString());
        assertEquals("白菜", ((TextView) adapter.getView(6, null, list)).getText().toString());
        // Header and item rows use different types, so the list never reuses a header view for an
        // item row or the other way round.
        assertFalse(adapter.getItemViewType(5) == adapter.getItemViewType(6));

        // The list is measured and laid out before the jump and again after it, so the selection
        // takes effect and row 5 becomes the first visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.setSelection(5);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        assertEquals(5, list.getFirstVisiblePosition());
        // Draws onto a 480×300 bitmap to run the pinned-header drawing; nothing is checked beyond
        // it completing.
        list.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
    }
}
