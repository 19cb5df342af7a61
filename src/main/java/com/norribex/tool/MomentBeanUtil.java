/*
 * Sorts MomentBean objects largest create_date first, by computing rhs minus lhs.
 */
package com.norribex.tool;

import com.norribex.leyuobject.MomentBean;

import java.util.Comparator;

public class MomentBeanUtil implements Comparator<MomentBean> {

	@Override
	public int compare(MomentBean lhs, MomentBean rhs) {
		return (int)(rhs.getCreate_date()-lhs.getCreate_date());
	}

}
