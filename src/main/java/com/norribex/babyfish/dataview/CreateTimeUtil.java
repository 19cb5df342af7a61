/*
 * Orders list items by time stamp, largest first: compare returns 1 when rhs is larger, so rhs
 * sorts before lhs.
 */
package com.norribex.babyfish.dataview;

import java.util.Comparator;

/**
 * 按时间戳由大至小排序
 */
public class CreateTimeUtil implements Comparator<ShowListItem_object>
{
	public int compare(ShowListItem_object lhs, ShowListItem_object rhs)
	{
        return (rhs.getTimeStamp() - lhs.getTimeStamp()) > 0 ? 1 : ((rhs.getTimeStamp() - lhs.getTimeStamp()) == 0 ? 0 : -1);
	}


}
