package com.tellazo.ads;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public final class BitmapViewSetter {
	public void display(Bitmap bitmap, ImageAware v) {
		ImageViewAware viewAware = (ImageViewAware) v;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			View view = viewAware.viewRef.get();
			ImageView imageView = (ImageView) view;
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// 5 为警告级别
			AdLog.log(5, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
		}
	}
}
