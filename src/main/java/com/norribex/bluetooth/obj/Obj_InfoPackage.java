/*
 * Reads the stored record count from a meter data-package info frame; a null or empty frame leaves
 * the mode None and the count 0.
 */
package com.norribex.bluetooth.obj;

public class Obj_InfoPackage extends BaseLeyuDataObj{

	/** 仪表中储存的记录条数*/
	private int dataSize;

	/*
	 * byte[4-6]=时间，byte[7]=记录条数，byte[8]=电量等级
	 * */
	public Obj_InfoPackage(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.InfoPackageObjMode);
			dataSize=data[7]&0xFF;
		}
	}

	public int getDataSize() {
		return dataSize;
	}
}
