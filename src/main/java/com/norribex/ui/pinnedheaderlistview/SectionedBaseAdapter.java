/*
 * Maps a flat list position onto a section and a position within that section. Subclasses supply
 * data per section, and the list sees one sequence in which each section gives one header row
 * followed by its items. getCount, getItem, getItemId and getView all repeat the same walk over
 * getSectionCount and getCountForSection, so those two must return consistent counts between
 * calls. Header rows report view type 0 and item rows type 1, so the list can recycle header views
 * and item views separately.
 */
package com.norribex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：列表里每组先是一行组头，再是该组的各项。子类按"组 + 组内位置"给出数据，
 * 这里换算成列表位置。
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
		// Each section adds one extra row for its header. For example, sections of 2 and 3 items
		// give 2+1+3+1 = 7 rows.
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// For a header row the in-section position is -1, so subclasses receive -1 here for
		// headers.
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** 列表位置 position 是否是组头 */
	public boolean isSectionHeader(int position) {
		int start = 0;
		// Walks the header rows, which are the start row of each section, and stops once start
		// passes position. In the 7-row example the header rows are 0 and 3.
		for (int section = 0; section < getSectionCount() && start <= position; section++) {
			if (position == start) {
				return true;
			}
			start += getCountForSection(section) + 1;
		}
		return false;
	}

	/** 列表位置 position 所在的组 */
	public int getSectionForPosition(int position) {
		int start = 0;
		// After each section, start is the first row past it. With sections of 2 and 3, rows 0–2
		// give section 0 and rows 3–6 give section 1. A position past the end falls back to
		// section 0.
		for (int section = 0; section < getSectionCount(); section++) {
			start += getCountForSection(section) + 1;
			if (position < start) {
				return section;
			}
		}
		return 0;
	}

	/** 列表位置 position 在组内的位置，组头为 -1 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				// A header row gives start - start - 1 = -1. In the example, row 5 gives 5 - 3 - 1
				// = 1, the second item of section 1.
				return position - start - 1;
			}
			start = end;
		}
		// A position past the last section returns 0.
		return 0;
	}
}
