package com.tellazo.ads;

public class ImageViewTarget {

    public final int width;
    public final int height;

    public ImageViewTarget(final int width, final int height) {

        this.width = width;
        this.height = height;

    }

    public ImageViewTarget(final int width, final int height, final int rotation) {

        if ( rotation % 180 == 0) {

            this.width = width;
            this.height = height;

        } else {

            this.width = height;
            this.height = width;

        }

    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder(9);
        builder.append(width);
        builder.append("");
        builder.append(height);
        return builder.toString();

    }

}
