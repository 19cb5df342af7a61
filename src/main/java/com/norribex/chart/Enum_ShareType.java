package com.norribex.chart;

/***
 * 分享类型
 * 
 */
public enum Enum_ShareType {
	/*** 图表 **/
	Chart,
	/*** 列表 **/
	List
}
