/*
 * Lists the two orders in which data can be arranged: Order and DESC.
 */
package com.norribex.chart;

/***
 * 数据排列顺序
 * 
 */
public enum Enum_Sequence_data {

	/*** 按时间顺序 **/
	Order,
	DESC
}
