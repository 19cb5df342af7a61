package com.norribex.bluetooth.obj;

/** 数据对象类型 */
public enum DataObjMode {
	/**
	 * Tags which parsed object a frame produced; None means no type was set.
	 */
	None,//未定义
	TempObjMode,//温度数据
	LowPowerObjMode,//低电模式类型
	SerialIdObjMode,//设备序列号
	InfoPackageObjMode,//数据包信息
	DataPackageObjMode,//数据包
	FirmwareObjMode,//固件
}
