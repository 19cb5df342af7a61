/*
 * Wraps a list of CareAndCommentDetailBean so it can be serialized or passed as one object.
 */
package com.norribex.tool;

import com.norribex.leyuobject.CareAndCommentDetailBean;

import java.io.Serializable;
import java.util.List;

public class SaveList implements Serializable {
	private static final long serialVersionUID = 3597819302010481056L;
	public List<CareAndCommentDetailBean> serialBeans;

}
