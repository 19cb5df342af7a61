/*
 * Lists three page kinds; declaration order sets each constant's ordinal.
 */
package com.norribex.ui.hvview;

public enum MainViewPageType {

	Measure,
	growUp,
	Chart;
}
