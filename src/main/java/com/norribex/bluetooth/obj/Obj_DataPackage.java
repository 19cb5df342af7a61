/*
 * Turns one received packet into a list of temperature records. The constructor drops 7 leading
 * bytes and 1 trailing byte, then cuts the rest into 5-byte records. For each record it builds a
 * TempBean holding the raw 2-byte value as text and a creation time of now minus a 3-byte seconds
 * count, which is read through dec_hex.
 */
package com.norribex.bluetooth.obj;

import com.norribex.leyuobject.TempBean;

import java.util.ArrayList;
import java.util.Date;

public class Obj_DataPackage extends BaseLeyuDataObj{
	
	/** 包内数据保存*/
	private ArrayList<TempBean> tempBeans=new ArrayList<TempBean>();
	/** 数据个数*/
	private int dataSize;
	
	/*
	 * 跳过前7个字节与最后1个字节，其余每5个字节为一条数据：
	 * 2字节温度，3字节距当前的秒数
	 * */
	public Obj_DataPackage(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			setDataObjMode(DataObjMode.DataPackageObjMode);
			//截取temp数据
			byte[] tempbytes=new byte[data.length-8];
			
			for (int i = 7; i < data.length-1; i++) {
				tempbytes[i-7]=data[i];
			}
			if (tempbytes.length>0) {
				// Bytes left over after the last full record are ignored, so 12 payload bytes give
				// 2 records.
				dataSize=tempbytes.length/5;
			}else {
				dataSize=0;
			}
			
			//组织数据，并保存
			if (dataSize>0) {
				// One clock reading serves every record, so all offsets count back from the same
				// instant.
				Date date=new Date();
				String temp;
				String timecount;
				long timecreate;
				for (int i = 0; i < dataSize; i++) {
					TempBean temperature=new TempBean();
					temp=(tempbytes[i*5]*256+(tempbytes[i*5+1]&0xFF))+"";
					timecount=dec_hex(new byte[]{tempbytes[i*5+2],tempbytes[i*5+3],tempbytes[i*5+4]});
					// Bytes 0x00,0x01,0x2C become "00012C", which parses as 300 seconds.
					timecreate=Long.parseLong(timecount, 16);
					temperature.setTemperature(temp);
					// Whole seconds minus the offset, with "000" appended, give a millisecond
					// string. For example, 1000000 s minus 300 gives "999700000".
					temperature.setTime_created((date.getTime()/1000-timecreate)+"000");
					temperature.setFlag(0);
					tempBeans.add(temperature);
				}
			}
		}
	}
	
	public ArrayList<TempBean> getTempBeans()
	{
		return tempBeans;
	}
	public void setTempBeans(ArrayList<TempBean> mVlues) {
		this.tempBeans=mVlues;
	}
	public int getDataSize()
	{
		return dataSize;		
	}
	public void setDataSize(int mDataSize) {
		this.dataSize=mDataSize;
	}
	public String dec_hex(byte[] bs) {
		String hs= null;
		if (bs!=null&&bs.length>0) {
			hs="";
			String stmp;
			for (int i = 0; i < bs.length; i++) {
				stmp=Integer.toHexString(bs[i]&0xFF);
				if (stmp.length() == 1) {
					stmp = "0" + stmp;
				}
				hs = hs + stmp.toUpperCase();
			}
		}
		
		return hs;
	}
}
