/*
 * Configures the process-wide Universal Image Loader instance with 3 low-priority threads, LIFO
 * task order, memory-cache limits of 480x800, and a disk cache in the app's own cache directory.
 * It must run before any image is loaded through ImageLoader.
 */
package com.tellenix.global;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderInit {

    @Deprecated
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                context, "bee_k77/Cache");

        // Because diskCacheFileNameGenerator is called twice, the hash-code generator is the last
        // value set.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .diskCacheSize(50 * 1024 * 1024)
                        // 50 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
        ;
        try {
            // Sets an explicit LRU disk cache of 50 * 1024 * 1024 = 52,428,800 bytes and 100
            // files, named by hash code. If its construction throws an IOException, the builder
            // keeps only the size and count settings above.
            config.diskCache(new LruDiskCache(cacheDir, null,
                    new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().init(config.build());
    }

}
