package com.norribex.babyfish.dataview;

/**
 * 
 * DataView_enum 中可选类型数据，图片显示方向，数据顺序，和图片的文件类型
 * 
 * 
 */
public class DataView_enum
{
	/** 数据顺序 */
    public static enum Sequence_data
	{
		/** 由早至晚	*/
		Order,
		/** 由晚至早	*/
		DESC,
	}
	
	/** 图片显示方向 */
	public static enum ShowImageOrientation
	{
		/** 自定义	*/
		None,
		/** 往前	*/
		Next,
		/** 往后	*/
		Up,
	}	
	
	/** 文件类型 */
	public static enum ImageType
	{
		/** 未定义	*/
		None,
		/** URL网址	*/
		URL,
		/** SD卡文件	*/
		SDFile,
		/** 对应于Assets文件	*/
		Assets,
		/** 可引用图文件	*/
		Drawable,
		/** 内容提供者	*/
		Content,
        /** 将bitmap设为显示图片 */
        Bitmap,

	}
}
