/*
 * Builds a serial number from a non-empty packet: the packet goes to a string through
 * byteArrayToHexString, characters 8 to 37 are kept, and the result passes through splitString and
 * then asciiToString.
 */
package com.norribex.bluetooth.obj;

public class Obj_SerialId extends BaseLeyuDataObj{
	
	/** 序列号*/
	private String serialId;
	
	public Obj_SerialId(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.SerialIdObjMode);
			String sId = byteArrayToHexString(data).substring(8, 38);//获取序列号码的hex字符串
			sId=splitString(sId);
			this.serialId = asciiToString(sId);//根据字符串转ascII码获取最终id
		}				
	}
	
	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}
	
	
}
