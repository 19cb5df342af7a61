/*
 * Holds a serializable pair of image paths, small and big, each stored with an int type. The
 * constructor and each setter set a path together with its type, so the two stay paired; getters
 * return them unchanged.
 */
package com.norribex.ui.pullview;

import java.io.Serializable;

public class ListImage_object implements Serializable
{
    /**
     * A fixed value keeps serialized instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

	private String smallimagePath, bigimagePath;

    private int smalltype, bigtype;

    public ListImage_object(int smalltype, String smallimagePath,
            int bigtype, String bigimagePath)
    {
        this.smalltype = smalltype;
        this.smallimagePath = smallimagePath;

        this.bigtype = bigtype;
        this.bigimagePath = bigimagePath;
    }

    /**
     * Leaves both paths null and both types 0 until the setters are called.
     */
    public ListImage_object()
    {
    	
    }
    
    public String getBigimagePath()
    {
        return bigimagePath;
    }

    /**
     * The type is the first argument here, while the four-argument constructor takes it before
     * each path.
     */
    public void setBigimagePath(int type, String bigimagePath)
    {
        this.bigimagePath = bigimagePath;
        this.bigtype = type;
    }

    public String getSmallImagePath()
    {
        return smallimagePath;
    }

    public void setSmallImagePath(int type, String imagePath)
    {
        this.smalltype = type;
        this.smallimagePath = imagePath;
    }

    public int getSmallImageType()
    {
        return smalltype;
    }

    public int getBigImageType()
    {
        return bigtype;
    }

	@Override
	public String toString() {
		return "ListImage_object [smallimagePath=" + smallimagePath + ", bigimagePath=" + bigimagePath + ", smalltype=" + smalltype
				+ ", bigtype=" + bigtype + "]";
	}
    
}
