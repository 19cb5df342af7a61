/*
 * A GridView for the forum entry grid; the attribute constructor lets layouts inflate it.
 */
package com.norribex.leyubaby.tieba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 贴吧入口的格子列表。
 */
public class TiebaGridView extends GridView {

	public TiebaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
