package com.taltalio.yqylib;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.LimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Configures the library's shared ImageLoader once at application start. The three drawable ids
 * below all default to ic_launcher.
 */
public class YqyAppContext_UniversalImageLoader extends YqyAppContext {
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }
    public void initImageLoader(Context context) {
       File cacheDir = StorageUtils.getCacheDirectory(this);
        // Thread priority is 5 - 2 = 3. The memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes,
        // and the disc size is 10 * 1024 * 1024 = 10,485,760 bytes. LIFO loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))// 2M
                .memoryCacheSize(2 * 1024 * 1024)//2M
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .enableLogging()
                .discCacheFileCount(500)
                .discCache(new  FileCountLimitedDiscCache(cacheDir,500))
                .discCacheSize(10 * 1024 * 1024)//10M
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Inner, non-static class, so each instance holds a reference to this Application. The limit
     * 500 goes to the base class, and getSize counts every file as 1, so the limit is a file count.
     */
    public class FileCountLimitedDiscCache extends LimitedDiscCache {
        public FileCountLimitedDiscCache(File cacheDir, int defaultMaxImages) {
            super(cacheDir, defaultMaxImages);
        }

        public FileCountLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int defaultMaxImages) {
            super(cacheDir, fileNameGenerator, defaultMaxImages);
        }

        @Override
        protected int getSize(File file) {
            return 1;
        }
    }

    protected int imageEmpty = R.drawable.ic_launcher;
    protected int imageFail = R.drawable.ic_launcher;
    protected int ImageStub = R.drawable.ic_launcher;

    /**
     * @return the imageEmpty
     */
    public int getImageEmpty() {
        return imageEmpty;
    }

    /**
     * @param imageEmpty the imageEmpty to set
     */
    public void setImageEmpty(int imageEmpty) {
        this.imageEmpty = imageEmpty;
    }

    /**
     * @return the imageFail
     */
    public int getImageFail() {
        return imageFail;
    }

    /**
     * @param imageFail the imageFail to set
     */
    public void setImageFail(int imageFail) {
        this.imageFail = imageFail;
    }

    /**
     * @return the imageStub
     */
    public int getImageStub() {
        return ImageStub;
    }

    /**
     * @param imageStub the imageStub to set
     */
    public void setImageStub(int imageStub) {
        this.ImageStub = imageStub;
    }


}
