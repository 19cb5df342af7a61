/*
 * Reads the battery level from byte 4 of a non-empty packet and maps the values 0 to 3 onto
 * PowerMode, from Full down to Low.
 */
package com.norribex.bluetooth.obj;

public class Obj_LowPower extends BaseLeyuDataObj{
	
	/** 电量等级*/
	public PowerMode powrMode;
	
	/*
	 * byte[4]=电量状态
	 * */
	public Obj_LowPower(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.LowPowerObjMode);
			int powerLev=data[4];//电量等级
			// A value outside 0 to 3 matches no case, so powrMode keeps its previous value, which
			// is null for a new object.
			switch (powerLev) {
			case 0://满
				powrMode=PowerMode.Full;
				break;
			case 1://高
				powrMode=PowerMode.More;
				break;
			case 2://正常
				powrMode=PowerMode.Half;
				break;
			case 3://低
				powrMode=PowerMode.Low;
				break;

			}
		}				
	}
	
	public PowerMode getPowrMode() {
		return powrMode;
	}

	public void setPowrMode(PowerMode powrMode) {
		this.powrMode = powrMode;
	}


	/** 电量等级*/	
	public enum PowerMode {
		Full,//满电
		More,//电量高
		Half,//一半	
		Low//电量低
	}

}
