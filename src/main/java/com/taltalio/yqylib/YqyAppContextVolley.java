/*
 * Application that gives a Volley ImageLoader a three-level bitmap cache through imageCache. The
 * levels are an access-ordered map of at most LruCacheSize bitmaps, a soft-reference map that
 * takes the bitmaps evicted from it, and PNG files on external storage. onCreate must run first,
 * because it sets the directory path and the single writer thread that disk writes use. Lookups
 * fall from memory to soft references to disk; stores go to memory and, while enabled, are queued
 * for disk.
 */
package com.taltalio.yqylib;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.taltalio.yqylib.daoimpl.BitmapUtil;
import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YqyAppContextVolley extends Application {
    protected final static String DISK_CACHE_PATH = "/web_image_cache/";

    @Override
    public void onCreate() {
        super.onCreate();
        // The path is the external storage root plus DISK_CACHE_PATH; mkdirs creates any missing
        // parents, and its result is not checked.
        diskCachePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                .getAbsolutePath() + DISK_CACHE_PATH;
        File outFile = new File(diskCachePath);
        outFile.mkdirs();
        writeThread = Executors.newSingleThreadExecutor();

    }

    /**
     * 清除本地缓存
     */
    public void clearDiskCache() {
        // Only files directly inside the cache directory that are writable get deleted. Without
        // the directory (storage unmounted, never made) there is nothing to delete.
        File file = new File(diskCachePath);
        File[] files = file.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.exists() && f.canWrite()) {
                f.delete();
            }
        }
    }

    /**
     * filter is matched as a prefix of file names, which are cache keys, so it must be given in
     * key form, for example the result of getCacheKey on a URL prefix. Each deletion result is
     * printed.
     */
    public void clearDiskCache(String filter) {
        File file = new File(diskCachePath);
        File[] files = file.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.exists() && f.canWrite() && f.getName().startsWith(filter)) {
                boolean b = f.delete();
                System.out.println(f.getAbsolutePath() + "---" + b);
            }
        }
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        // Only the strong map is emptied; bitmaps still held by soft reference stay retrievable.
        if (mImageCache != null && !mImageCache.isEmpty())
            mImageCache.clear();
    }

    /**
     * 缓存采用LruCache算法
     */
    protected int LruCacheSize = 20;

    /**
     * 外部缓存目录
     */
    protected String diskCachePath;
    /**
     * 使用外部缓存
     */
    protected boolean diskCacheEnabled = true;
    /**
     * 写缓存的线程
     */
    protected ExecutorService writeThread;

    /**
     * Runs on the single writer thread, so writes happen one at a time in the order they were
     * submitted. diskCacheEnabled is read when the task runs, not when it is queued, and the file
     * name is the URL's cache key.
     */
    private void cacheBitmapToDisk(final String url, final Bitmap bitmap) {
        writeThread.execute(new Runnable() {
            @Override
            public void run() {
                if (diskCacheEnabled) {
                    BufferedOutputStream ostream = null;
                    try {
                        ostream = new BufferedOutputStream(new FileOutputStream(new File(diskCachePath,
                                getCacheKey(url))), 1024);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (ostream != null) {
                            try {
                                ostream.flush();
                                ostream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }

        });
    }

    /**
     * Access order (the true flag) keeps the least recently used entry eldest. After a put grows
     * the map past LruCacheSize, for example to 21 entries with the default 20, the eldest entry
     * moves into mSoftBitmapCache. The initial capacity is 10 because LruCacheSize's initializer
     * runs earlier in declaration order.
     */
    public HashMap<String, Bitmap> mImageCache = new LinkedHashMap<String, Bitmap>(LruCacheSize / 2, 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > LruCacheSize) {
                mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            } else {
                return false;
            }
        }

    };

    private ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            LruCacheSize / 2);
    public ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

        @Override
        public void putBitmap(String key, Bitmap value) {
            mImageCache.put(key, value);
            if (diskCacheEnabled)
                cacheBitmapToDisk(key, value);
        }

        @Override
        public Bitmap getBitmap(String key) {
            Bitmap bitmap = null;
            synchronized (mImageCache) {
                bitmap = mImageCache.get(key);
                if (bitmap != null) {
                    mImageCache.remove(key);
                    mImageCache.put(key, bitmap);
                    return bitmap;
                }
            }

            // A live soft reference is returned without being put back into the strong map. A
            // cleared one is dropped, so the next lookup goes straight to disk.
            synchronized (mSoftBitmapCache) {
                SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(key);
                if (bitmapReference != null) {
                    bitmap = bitmapReference.get();
                    if (bitmap != null) {
                        return bitmap;
                    } else {
                        mSoftBitmapCache.remove(key);
                    }
                }
            }
            bitmap = null;
            if (diskCacheEnabled) {
                // A disk hit is put into the strong map, which may in turn push that map's eldest
                // entry into the soft-reference map.
                bitmap = getBitmapFromDisk(key);
                if (bitmap != null) {
                    mImageCache.put(key, bitmap);
                }
                System.out.println("----getBitmapFromDisk-------" + (bitmap == null));

            }
            return bitmap;
        }
    };

    private Bitmap getBitmapFromDisk(String url) {
        Bitmap bitmap = null;
        if (diskCacheEnabled) {
            String filePath = getFilePath(url);
            File file = new File(filePath);
            if (file.exists()) {
                bitmap = BitmapUtil.getInstance().getImageFromSDsFile(filePath, Bitmap.Config.RGB_565);
                BitmapUtil.getInstance().printLong(bitmap);
            }
        }
        return bitmap;
    }

    private String getFilePath(String url) {
        return diskCachePath + getCacheKey(url);
    }

    public String getCacheKey(String url) {
        // Each of . : / , % ? & = becomes +, and then each run of + collapses to one. For example,
        // a:/b.png becomes a++b+png and then a+b+png. A null URL gives an empty key, which names
        // the directory itself.
        return (url == null) ? "" : url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
    }

    public String cacheDir() {
        StringBuffer SDCardRoot = new StringBuffer();
        // A temp directory under external storage, separate from the image cache directory. mkdir
        // creates only this last level, and the path is returned whether or not creation
        // succeeded.
        SDCardRoot = SDCardRoot.append(Environment.getExternalStorageDirectory().getAbsoluteFile()).append("/temp/");

        File localFile = new File(SDCardRoot.toString());
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return localFile.getAbsolutePath();
    }

}
