/*
 * Orders DrawItems newest first: compare returns 1 when two has the larger getTimeStamp, 0 on a
 * tie and -1 otherwise.
 */
package com.norribex.babyfish.main.draw;

import java.util.Comparator;

/**
 * DrawItem时间顺序比较
 */
public class TempCreateTimeUtil implements Comparator<DrawItem> {

	@Override
	public int compare(DrawItem one, DrawItem two) {
		//从大到小排序
		return two.getTimeStamp() - one.getTimeStamp() > 0 ? 1 : (two.getTimeStamp() - one.getTimeStamp() == 0 ? 0 : -1);
	}
}
