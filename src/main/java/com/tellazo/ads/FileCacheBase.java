package com.tellazo.ads;

import java.io.File;

/** Base of FileCache: a file cache in a directory, with a reserve directory. */
public class FileCacheBase {
    public FileCacheBase(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator) {
    }
}
