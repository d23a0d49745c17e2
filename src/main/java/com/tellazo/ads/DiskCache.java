package com.tellazo.ads;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** File cache for downloaded ad files (external if allowed), with the internal cache dir as reserve. */
public class DiskCache {

    public static DiskCache instance;

    public DiskCache(UnlimitedDiskCache fileCache) {
    }

    /** With createDirs the cache directory is made at once. */
    public static synchronized DiskCache getInstance(Context context, boolean preferExternal, boolean createDirs) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            File cacheDir = StorageUtils.getCacheDirectory(appContext, preferExternal);
            File reserveDir = StorageUtils.getCacheDirectory(appContext, false);
            if (createDirs) {
                cacheDir.mkdirs();
            }
            instance = new DiskCache(new UnlimitedDiskCache(cacheDir, reserveDir, new HashCodeFileNameGenerator()));
        }
        return instance;
    }
}
