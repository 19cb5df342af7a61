/*
 * Decodes a non-empty packet into surface and body temperatures. Bytes 4-5 and bytes 6-7 each hold
 * a value in tenths of a degree, which is kept both as a float in degrees and as a raw tenths
 * string. Surface readings are clamped to 0..110 and body readings to 0..50, and the strings are
 * reset to match.
 */
package com.norribex.bluetooth.obj;

public class Obj_Temp extends BaseLeyuDataObj{

	/** 表面温度*/
	private float surfaceTemp;

	/** 表面温度字符串（原始值，未除以10） */
	private String tempSurface;

	/** 体温*/
	private float bodyTemp;
	
	/** 体温字符串（原始值，未除以10） */
	private String tempBody;
	
	/*
	 * byte[4-5]=表面温度，需要/10
	 * byte[6-7]=体温，需要/10
	 * */
	public Obj_Temp(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.TempObjMode);

			int data2 = data[4];//表面温度高字节
			// Masking turns the low byte into 0..255, so it adds as unsigned.
			int data3 = data[5] & 0xff;//表面温度低字节
			int data4 = data[6];//体温高字节
			int data5 = data[7] & 0xff;//体温低字节
			// The high bytes stay signed, so 0x01,0x6D gives 365, which is 36.5, and 0xFF,0xF6
			// gives -10, which is below zero.
			surfaceTemp = (float) ((data2 * 256 + data3) / 10.0);//表面温度 /10即为实际温度
			tempSurface = (data2 * 256 + data3) + "";
			bodyTemp = (float) ((data4 * 256 + data5) / 10.0);//体表温度 /10即为实际体温
			tempBody = (data4 * 256 + data5) + "";
			
			//限制温度范围
			if (surfaceTemp<0) {
				surfaceTemp=0;
				tempSurface="0";
			}else if (surfaceTemp>110) {
				surfaceTemp=110;
				tempSurface="1100";
			}
			if (bodyTemp<0) {
				bodyTemp=0;
				tempBody="0";
			}else if (bodyTemp>50) {
				// The string stays in tenths like an unclamped reading, so a raw 520 becomes 50.0
				// and "500".
				bodyTemp=50;
				tempBody="500";
			}
			
		}				
	}

	public String getTempBody() {
		return tempBody;
	}

	/**
	 * Sets only the string form; bodyTemp keeps its old value.
	 */
	public void setTempBody(String tempBody) {
		this.tempBody = tempBody;
	}

	public String getTempSurface() {
		return tempSurface;
	}

	public void setTempSurface(String tempSurface) {
		this.tempSurface = tempSurface;
	}

	public float getBodyTemp()
	{
		return bodyTemp;
	}
	public void setBodyTemp(float mVlue) {
		this.bodyTemp=mVlue;
	}
	public float getSurfaceTemp() {
		return surfaceTemp;
	}
	public void setSurfaceTemp(float surfaceTemp) {
		this.surfaceTemp = surfaceTemp;
	}
}
