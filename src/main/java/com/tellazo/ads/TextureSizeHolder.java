package com.tellazo.ads;

import android.opengl.GLES10;

public final class TextureSizeHolder {
    public static ImageViewTarget textureSize;

    static {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int size = Math.max(maxSize[0], 2048);
        textureSize = new ImageViewTarget(size, size);
    }
}
