/*
 * Displays a decoded bitmap in the ImageView behind an ImageViewAware, but only when called on the
 * main thread; on other threads it logs a warning and leaves the view unchanged.
 */
package com.tellazo.ads;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.L;

public final class BitmapViewSetter {
	public void display(Bitmap bitmap, ImageAware v) {
		// Any other ImageAware type fails here with a ClassCastException.
		ImageViewAware viewAware = (ImageViewAware) v;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ImageView imageView = viewAware.getWrappedView();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			L.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
		}
	}
}
