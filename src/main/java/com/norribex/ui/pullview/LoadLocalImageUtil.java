/*
 * Loads images into ImageViews through a lazily created singleton that wraps the Universal Image
 * Loader held by LeYuApplication. The displayImage overloads pick a source by type code and call
 * private helpers. Each helper builds a URI from a scheme prefix plus the given path or id, and
 * chooses display options by Pictype: 1 uses the user-image options, anything else the general
 * image options. Every call is asynchronous except LoadplayImage, which decodes on the calling
 * thread. ClearMemory, ClearDiskCache and CancelDownload act directly on the same loader.
 */
package com.norribex.ui.pullview;

import android.util.Log;
import android.widget.ImageView;

import com.norribex.leyubaby.LeYuApplication;
import com.norribex.tool.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoadLocalImageUtil
{

    /**
     * Read once when the singleton is built, so later changes to LeYuApplication.mImageLoader do
     * not reach this field.
     */
    public ImageLoader mImageLoader = LeYuApplication.mImageLoader;

    private static LoadLocalImageUtil instance = null;

    private LoadLocalImageUtil()
    {

    }

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized LoadLocalImageUtil getInstance()
    {
        if (instance == null)
        {
            instance = new LoadLocalImageUtil();
        }
        return instance;
    }

    /**
     * 加载图片 1：网络url，2：sd 卡，3：assets，5：内容提供者，其他值不加载
     * 
     * @param type
     * @param path
     * @param img_view
     * @param Pictype
     */
    public void displayImage(int type, String path, ImageView img_view, int Pictype)
    {
        // Type 4 and any other unlisted code load nothing and leave the view's current image in
        // place.
        switch (type)
        {
            case 1:
                // 从网络加载
                displayFromUrl(path, img_view, Pictype);
                break;
            case 2:
                // sd卡加载
                displayFromSDCard(path, img_view, Pictype);
                break;
            case 3:
                // 从asset
                dispalyFromAssets(path, img_view, Pictype);
                break;
            case 5:
                // 从内容提供者
                displayFromContent(path, img_view, Pictype);
                break;
            default:
                break;
        }
    }

    /**
     * Same type mapping as the overload above, but the listener is handed on to the loader.
     */
    public void displayImage(int type, String path, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        switch (type)
        {
            case 1:
                // 从网络加载
                displayFromUrl(path, img_view, lostener, Pictype);
                break;
            case 2:
                // sd卡加载
                displayFromSDCard(path, img_view, lostener, Pictype);
                break;
            case 3:
                // 从asset
                dispalyFromAssets(path, img_view, lostener, Pictype);
                break;
            case 5:
                // 从内容提供者
                displayFromContent(path, img_view, lostener, Pictype);
                break;
            default:
                break;
        }
    }

    /**
     * 清空内存
     */
    public void ClearMemory()
    {
        // 释放下载后的缓存
        mImageLoader.clearMemoryCache();
    }

    /**
     * 清空sd卡
     */
    public void ClearDiskCache()
    {
        // Removes the loader's cached files on disk; the memory cache is untouched.
        mImageLoader.clearDiskCache();
    }

    /**
     * 加载图片
     */
    public void displayImage(int imageId, ImageView img_view)
    {
        // Passes no options, so the loader's default display options apply.
        displayFromDrawable(imageId, img_view);
    }
    
    /**
     * 加载图片
     */
    public void LoadplayImage(int imageId, ImageView img_view)
    {
    	// Unlike displayImage, the image appears before this call returns.
    	LoadFromDrawable(imageId, img_view);
    }

    /**
     * 加载图片
     */
    public void displayImage(int imageId, ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        // Unlike the public three-argument displayFromDrawable, both Pictype values load an image
        // here.
        displayFromDrawable(imageId, img_view, lostener, Pictype);
    }

    public void CancelDownload(ImageView img_view)
    {
        // Cancels any pending display task for this view.
        mImageLoader.cancelDisplayTask(img_view);
    }

    /**
     * 从sd卡中加载文件
     * 
     * @param filepath
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromSDCard(String filepath, ImageView img_view, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("file://" + filepath, img_view, ToolUtil.getUserImageOptions());
        }
        else
        {
            mImageLoader.displayImage("file://" + filepath, img_view, ToolUtil.getImageOptions());
        }

    }

    /**
     * 从sd卡中加载文件带监听
     * 
     * @param filepath
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromSDCard(String filepath, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("file://" + filepath, img_view, ToolUtil.getUserImageOptions(), lostener);
        }
        else
        {
            mImageLoader.displayImage("file://" + filepath, img_view, ToolUtil.getImageOptions(), lostener);
        }
    }

    /**
     * 获取assets目录下的图片
     * 
     * @param imageName
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void dispalyFromAssets(String imageName, ImageView img_view, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("assets://" + imageName, img_view, ToolUtil.getUserImageOptions());
        }
        else
        {
            mImageLoader.displayImage("assets://" + imageName, img_view, ToolUtil.getImageOptions());
        }

    }

    /**
     * 获取assets目录下的图片带监听
     * 
     * @param imageName
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void dispalyFromAssets(String imageName, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("assets://" + imageName, img_view, ToolUtil.getUserImageOptions(), lostener);
        }
        else
        {
            mImageLoader.displayImage("assets://" + imageName, img_view, ToolUtil.getImageOptions(), lostener);
        }

    }

    /**
     * 从资源drawable文件中加载图片
     * 
     * @param imageId
     * @param img_view
     */
    private void displayFromDrawable(int imageId, ImageView img_view)
    {
        mImageLoader.displayImage("drawable://" + imageId, img_view);
    }

    /**
     * 从资源drawable文件中加载图片，仅在Pictype为1时加载
     * 
     * @param imageId
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    public void displayFromDrawable(int imageId, ImageView img_view, int Pictype)
    {
        // With any Pictype other than 1 this does nothing.
        if (Pictype == 1)
        {
            mImageLoader.displayImage("drawable://" + imageId, img_view, ToolUtil.getUserImageOptions());
        }

    }

    /**
     * 从资源drawable文件中加载图片带监听
     * 
     * @param imageId
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromDrawable(int imageId, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("drawable://" + imageId, img_view, ToolUtil.getUserImageOptions(), lostener);
        }
        else
        {
            mImageLoader.displayImage("drawable://" + imageId, img_view, ToolUtil.getImageOptions(), lostener);
        }

    }
    
    /**
     * 从资源drawable文件中加载图片，立即显示
     * 
     * @param imageId
     * @param img_view
     */
    private void LoadFromDrawable(int imageId, ImageView img_view)
    {
        // Uses ImageLoader.getInstance() with default options instead of mImageLoader, and blocks
        // the calling thread until the bitmap is decoded.
        img_view.setImageBitmap(ImageLoader.getInstance().loadImageSync("drawable://"+imageId));
    }

    /**
     * 从content提供者中获取文件
     * 
     * @param uri
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromContent(String uri, ImageView img_view, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("content://" + uri, img_view, ToolUtil.getUserImageOptions());
        }
        else
        {
            mImageLoader.displayImage("content://" + uri, img_view, ToolUtil.getImageOptions());
        }

    }

    /**
     * 从content提供者中获取文件带监听
     * 
     * @param uri
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromContent(String uri, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage("content://" + uri, img_view, ToolUtil.getUserImageOptions(), lostener);
        }
        else
        {
            mImageLoader.displayImage("content://" + uri, img_view, ToolUtil.getImageOptions(), lostener);
        }

    }

    /**
     * 从网络中获取
     * 
     * @param uri
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    public void displayFromUrl(String uri, ImageView img_view, int Pictype)
    {
        if (Pictype == 1)
        {
            
            // With no loader, Pictype 1 only logs an error and leaves the view unchanged.
            if (mImageLoader==null) {
                Log.e("ImageLaoder", "11111111111111111");
            } else {
                // In this overload, Pictype 1 uses the circle options, while the listener overload
                // below uses the user-image options.
                mImageLoader.displayImage(uri, img_view, ToolUtil.getCircleImageOptions());
            }
        }
        else
        {
            // URLs are passed as given, with no scheme prefix added.
            mImageLoader.displayImage(uri, img_view, ToolUtil.getImageOptions());
        }

    }

    /**
     * 从网络中获取带监听
     * 
     * @param uri
     * @param img_view
     * @param Pictype
     *            0：原图，1：头像
     */
    private void displayFromUrl(String uri, final ImageView img_view, ImageLoadingListener lostener, int Pictype)
    {
        if (Pictype == 1)
        {
            mImageLoader.displayImage(uri, img_view, ToolUtil.getUserImageOptions(), lostener);
        }
        else
        {
            mImageLoader.displayImage(uri, img_view, ToolUtil.getImageOptions(), lostener);
        }

    }

}
