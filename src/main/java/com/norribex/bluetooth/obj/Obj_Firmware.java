/*
 * Marks a non-empty packet as firmware data and reads none of its bytes.
 */
package com.norribex.bluetooth.obj;

public class Obj_Firmware extends BaseLeyuDataObj{
	
	public Obj_Firmware(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.FirmwareObjMode);
		}				
	}
				
}
