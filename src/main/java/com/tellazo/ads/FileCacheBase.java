package com.tellazo.ads;

import java.io.File;

/**
 * A file cache in a directory, with a reserve directory used when the first is not writable;
 * file names come from the key generator.
 */
public class FileCacheBase {
    public final File cacheDir;
    public final File reserveCacheDir;
    public final KeyGenerator keyGenerator;

    public FileCacheBase(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.keyGenerator = keyGenerator;
    }

    public File getFile(String key) {
        String fileName = keyGenerator.transform(key);
        File dir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }
}
