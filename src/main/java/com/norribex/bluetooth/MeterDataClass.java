/*
 * Process-wide singleton that turns one received meter packet into a typed data object and hands
 * it to a single registered listener. loadData() reads the second byte of the buffer as unsigned,
 * picks the object class from it, and passes the result to the callback set with
 * setOnDataCallback().
 */
package com.norribex.bluetooth;

import com.norribex.bluetooth.obj.BaseLeyuDataObj;
import com.norribex.bluetooth.obj.Obj_DataPackage;
import com.norribex.bluetooth.obj.Obj_Firmware;
import com.norribex.bluetooth.obj.Obj_InfoPackage;
import com.norribex.bluetooth.obj.Obj_LowPower;
import com.norribex.bluetooth.obj.Obj_SerialId;
import com.norribex.bluetooth.obj.Obj_Temp;

public class MeterDataClass {
	private static MeterDataClass mymeterclass = null;
	private int secondCode;

	public static synchronized MeterDataClass getInstance() {
		if (mymeterclass == null) {
			mymeterclass = new MeterDataClass();
		}
		return mymeterclass;
	}

	public void loadData( byte[] buffer) {
		BaseLeyuDataObj obj = null;
		// The buffer needs at least two bytes; a code with no matching case leaves obj null, and
		// the callback still receives that null.
		secondCode = getShort(buffer[1]);
		switch (secondCode) {
		case 0xa0:
			obj = new Obj_SerialId(buffer);
			break;
		case 0xb0: // 获取固件版本号
			obj = new Obj_Firmware(buffer);
			break;
		case 0xf2:
			obj =new Obj_DataPackage(buffer);
			break;
		case 0xf3:
			obj =new Obj_InfoPackage(buffer);
			break;
		case 0xfe:
			obj =new Obj_LowPower(buffer);
			break;
		case 0xf5:
			obj =new Obj_Temp(buffer);
			break;
		}
		if(datacallback!=null){
			datacallback.onMeterData(obj);
		}
	}

	/**
	 * Widens a signed byte to 0..255, for example (byte) 0xF2, which is -14, becomes 242, so the
	 * hex cases above can match.
	 */
	public int getShort(byte b) {
		return (b & 0x000000FF);
	}
	/**
	 * Holds a single listener; a later call replaces it, and null stops delivery.
	 */
	private MeterDataCallback datacallback;
	public void setOnDataCallback(MeterDataCallback onMeterData){
		this.datacallback = onMeterData;
	}
	public interface MeterDataCallback{
		void onMeterData(BaseLeyuDataObj meterData);
	}
}
