package com.norribex.chart;

/**
 * 时间方向
 * 
 */
public enum Enum_ChartOrientation {

	/*** 无 **/
	None,
	/*** 过去 **/
	Left,
	/*** 未来 **/
	Right

}
