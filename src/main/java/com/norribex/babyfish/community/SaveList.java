/*
 * Serializable holder for two lists; the fixed serialVersionUID keeps the serialized form's
 * version stable across recompiles.
 */
package com.norribex.babyfish.community;

import com.welnora.babyfish.gsonutil.CareAndCommentBean;

import java.io.Serializable;
import java.util.List;

public class SaveList implements Serializable{
	private static final long serialVersionUID = 3597819302010481056L;
	public List<CareAndCommentBean> serialBeans;
	public List<TmpInfo> myCareInfos;
}
