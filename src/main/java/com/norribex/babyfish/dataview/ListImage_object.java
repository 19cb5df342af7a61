/*
 * Holds one image's big and small paths, each paired with an ImageType that tells the loader how
 * to read it. The setters always set a path and its type together. It is Serializable, so it can
 * be passed whole where serialized data is needed.
 */
package com.norribex.babyfish.dataview;

import java.io.Serializable;

public class ListImage_object implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bigimagePath;
	private String smallimagePath;
	private DataView_enum.ImageType smalltype;
	private DataView_enum.ImageType bigtype;
	public String getBigimagePath() {
		return bigimagePath;
	}
	//设置大图的信息
	public void setBigimagePath(DataView_enum.ImageType type,String bigimagePath) {
		this.bigimagePath = bigimagePath;
		bigtype = type;
	}
	public String getSmallImagePath() {
		return smallimagePath;
	}
	//设置列表中加载的小图的路径
	public void setSmallImagePath(DataView_enum.ImageType type,String imagePath) {
		smalltype = type;
		this.smallimagePath = imagePath;
	}
	public DataView_enum.ImageType getSmallImageType() {
		return smalltype;
	}
	public DataView_enum.ImageType getBigImageType() {
		return bigtype;
	}
}
