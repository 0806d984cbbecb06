/*
 * Flattens sections into a single list in which each section is a header row followed by its
 * items, so a section with n items takes n + 1 rows. Subclasses supply counts and views by section
 * and index. getCount and the position-mapping methods walk the sections from the start on every
 * call, and BaseAdapter's position-based methods are answered by mapping through them. Header rows
 * use view type 0 and are disabled, so they cannot be clicked.
 */
package com.norsanor.agencymanager.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，后面是这一组的条目。
 * 子类按（组，组内位置）给出条目，这里换算成列表的行号。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 is the header row: sections with 2 and 0 items give 3 + 1 = 4 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * 行号所在的组（组头那一行也算这一组）；超出最后一行时为最后一组
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// end is the first row after section i: with counts 2 and 3, section 0 spans rows 0-2
			// and section 1 spans rows 3-6.
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// With no sections at all, this returns 0.
		return Math.max(getSectionCount() - 1, 0);
	}

	/**
	 * 行号在组内的位置；组头为 -1
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// Subtracting the header row makes the header -1 and the first item 0: with counts
				// 2 and 3, row 4 gives 4 - 3 - 1 = 0.
				return position - start - 1;
			}
			start = end;
		}
		// Positions past the last row also read as -1, so isSectionHeader treats them as headers.
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		if (isSectionHeader(position)) {
			// Header rows have no item of their own.
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		// Header rows go to the header factory; every other row is mapped to its section and
		// index.
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}
}
