/*
 * Event payload that holds either a moment bean with the current baby id or an article bean; both
 * constructors set inSuccessNum, and the fields a constructor skips stay null.
 */
package com.norribex.babyfish.main;

import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.MomentBaseBean;

public class MomentEvent {
	
	public int inSuccessNum;
	public String curBabyId;
	public MomentBaseBean bean;
	public ArticleBean aBean;
	
	public MomentEvent(MomentBaseBean bean, String curBabyId, int inSuccessNum) {
		this.bean = bean;
		this.curBabyId = curBabyId;
		this.inSuccessNum = inSuccessNum;
	}
	
	public MomentEvent(ArticleBean aBean, int inSuccessNum) {
		this.aBean = aBean;
		this.inSuccessNum = inSuccessNum;
	}
}
