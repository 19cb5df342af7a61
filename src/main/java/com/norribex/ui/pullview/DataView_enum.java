/*
 * Holds two enums: whether a RecyclerView lists data in ascending or descending order, and the
 * direction, if any, in which a big image is shown.
 */
package com.norribex.ui.pullview;

public class DataView_enum {


    /**
     * 控制RecyclerView是正序还是逆序
     *
     */
    public enum Sequence_data {
        Order, DESC
    }


    /**
     * 控制RecyclerView显示bigImage的方向
     *
     */
    public enum ShowImageOrientation {
        None, Next, Up
    }
}
