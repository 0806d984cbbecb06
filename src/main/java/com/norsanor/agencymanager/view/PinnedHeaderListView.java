/*
 * Draws a pinned section header over a sectioned list after the normal rows have been drawn.
 * Pinning works only with a SectionedBaseAdapter. The header view for the first visible row's
 * section is cached and rebuilt only when that section changes. It is then measured to the list's
 * inner width and drawn at the top, shifted up when the next row is the following section's
 * header.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时当前组的组头固定画在顶部，下一组的组头到顶时把它推上去。
 */
public class PinnedHeaderListView extends ListView {

	private SectionedBaseAdapter sectionedAdapter;
	private View pinnedHeader;
	private int pinnedSection = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter turns pinning off; the cache is reset so that a header from the
		// previous adapter is never drawn.
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		// Converts to an adapter position. While a list header view is still at the top, there is
		// nothing to pin.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0) {
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(first);
		if (section != pinnedSection || pinnedHeader == null) {
			// Passing the cached view lets the adapter reuse it as its convertView.
			pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Laid out at the origin; the canvas translation below places it inside the padding.
		pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
		// 下一行是下一组的组头时，固定的组头随它上移
		int offset = 0;
		if (getChildCount() > 1 && sectionedAdapter.isSectionHeader(first + 1)) {
			// The offset is negative only when the next header's top is closer than one header
			// height: with a 40 px header and the next header at 25 px, the pinned one draws at
			// -15.
			offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
