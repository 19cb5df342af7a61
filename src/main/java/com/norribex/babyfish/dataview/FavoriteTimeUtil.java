package com.norribex.babyfish.dataview;

import java.util.Comparator;

/**
 *  按收藏的时间对列表排序
 */
public class FavoriteTimeUtil  implements Comparator<ShowListItem_object>{
	/**
	 * Newest favorite first, because comparing o2 to o1 puts larger times ahead.
	 */
	@Override
	public int compare(ShowListItem_object o1, ShowListItem_object o2) {
		return Long.compare(o2.getFavoriteTime(), o1.getFavoriteTime());
	}
}
