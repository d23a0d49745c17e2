/*
 * Computes one square ImageSize at class load from the GL maximum texture size, never below 2048
 * per side.
 */
package com.tellazo.ads;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public final class TextureSizeHolder {
    public static ImageSize textureSize;

    static {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // maxSize starts at 0, so if the query writes nothing the size is 2048; a reported 4096
        // stays 4096.
        int size = Math.max(maxSize[0], 2048);
        textureSize = new ImageSize(size, size);
    }
}
