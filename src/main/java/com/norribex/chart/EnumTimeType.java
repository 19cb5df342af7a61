package com.norribex.chart;

/**
 * 时间模式
 * 
 */
public enum EnumTimeType {
	/*** 天 **/
	Day,
	/*** 周 **/
	Week,
	/*** 月 **/
	Mouth,
	/**
	 * The check handler in DrawScrollView selects only Day, Week or Mouth.
	 */
	None
}
