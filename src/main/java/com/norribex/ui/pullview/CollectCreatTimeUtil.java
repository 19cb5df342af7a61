/*
 * Sorts MomentBean items by getHeadType in descending order, so larger values come first.
 */
package com.norribex.ui.pullview;

import com.norribex.leyuobject.MomentBean;

import java.util.Comparator;

public class CollectCreatTimeUtil  implements Comparator<MomentBean> {


    public int compare(MomentBean one, MomentBean two) {
        return (int)(two.getHeadType()-one.getHeadType());
    }
}
