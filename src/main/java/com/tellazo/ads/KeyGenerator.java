package com.tellazo.ads;

/**
 * 用于文件缓存的指纹生成
 */
public interface KeyGenerator {
    String transform(String str);
}
