/*
 * Configures Glide's caches and decoding: applyOptions sets a disk cache in the app's internal
 * cache directory, an in-memory LRU resource cache sized from the VM heap, and RGB_565 as the
 * preferred bitmap format, while registerComponents adds nothing.
 */
package com.norribex.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide加载图片的缓存配置类
 */
public class MyGlideModule implements GlideModule {

    /**
     * One eighth of the VM's maximum heap, in bytes; with a 256 MB limit this gives 32 MB.
     */
    int memorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
    /**
     * 50 MB, that is 52,428,800 bytes.
     */
    int diskSize = 1024 * 1024 * 50;

    // 这里就是我们的配置
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));
        builder.setMemoryCache(new LruResourceCache(memorySize));
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
