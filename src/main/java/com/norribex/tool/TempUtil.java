/*
 * Sorts TempBean objects ascending by time_created, using that value's own compareTo.
 */
package com.norribex.tool;

import com.norribex.leyuobject.TempBean;

import java.util.Comparator;

public class TempUtil implements Comparator<TempBean> {

	@Override
	public int compare(TempBean lhs, TempBean rhs) {
		return (lhs.getTime_created().compareTo(rhs.getTime_created()));
	}

}
