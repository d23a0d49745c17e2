package com.tellazo.ads;

import java.io.File;

/**
 * 文件缓存
 */
public class FileCache extends FileCacheBase {
	public FileCache(File cacheDir, File reserveCacheDir, KeyGenerator keyGenerator) {
		super(cacheDir, reserveCacheDir, keyGenerator);
	}
}
