/*
 * Bundles the outcome of a moment operation for delivery to listeners: a boolean flag, a count, an
 * optional baby id, and either a MomentBean or a SuccuceBean. Each constructor sets exactly one of
 * the two beans, leaving the other null. Receivers must therefore check which one is present.
 * circleId is never set by a constructor and stays null until setCircleId is called.
 */
package com.norribex.leyuobject;

public class MomentEvent {

	private String circleId;//圈子id
	private boolean flag;
	private MomentBean bean;
	private SuccuceBean sBean;
	private int inSuccessNum;
	private String babyId;
	
	
	/**
	 * The three-argument forms leave babyId null; the four-argument ones set it as well.
	 */
	public MomentEvent(boolean flag, MomentBean bean,int inSuccessNum) {
		this.flag = flag;
		this.bean = bean;
		this.inSuccessNum = inSuccessNum;
	}
	
	
	public MomentEvent(boolean flag, MomentBean bean,int inSuccessNum,String babyId) {
		this.flag = flag;
		this.bean = bean;
		this.inSuccessNum = inSuccessNum;
		this.babyId = babyId;
	}
	
	public MomentEvent(boolean flag, SuccuceBean sBean,int inSuccessNum) {
		this.flag = flag;
		this.sBean = sBean;
		this.inSuccessNum = inSuccessNum;
	}
	
	public MomentEvent(boolean flag, SuccuceBean sBean,int inSuccessNum,String babyId) {
		this.flag = flag;
		this.sBean = sBean;
		this.inSuccessNum = inSuccessNum;
		this.babyId  = babyId;
	}

	public String getCircleId() {
		return circleId;
	}


	public void setCircleId(String cicleId) {
		this.circleId = cicleId;
	}


	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public SuccuceBean getsBean() {
		return sBean;
	}

	public void setsBean(SuccuceBean sBean) {
		this.sBean = sBean;
	}


	public MomentBean getBean() {
		return bean;
	}


	public void setBean(MomentBean bean) {
		this.bean = bean;
	}


	public int getInSuccessNum() {
		return inSuccessNum;
	}


	public void setInSuccessNum(int inSuccessNum) {
		this.inSuccessNum = inSuccessNum;
	}


	public String getBabyId() {
		return babyId;
	}


	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}


	@Override
	public String toString() {
		return "MomentEvent [flag=" + flag + ", bean=" + bean + ", sBean=" + sBean + ", inSuccessNum=" + inSuccessNum + ", babyId=" + babyId + "]";
	}
	
}
