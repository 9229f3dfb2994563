/*
 * Receives bitmaps loaded through BitmapCache for an ImageGridAdapter. Each bitmap is set only if
 * the ImageView's tag still equals the URL passed as the first extra parameter, so a recycled view
 * does not show an image requested for an earlier row.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dalbelor.yhzxandroid.app.yh.photo.util.BitmapCache;

class ImageLoadCallback implements BitmapCache.Callback {
	
	final ImageGridAdapter owner;
	
	ImageLoadCallback(ImageGridAdapter owner){
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView == null || bmp == null) {
            Log.e(owner.TAG, "callback, bmp null");
            return;
        }

        // The URL must arrive as params[0]; a null there is logged and the bitmap is dropped.
        if (params[0] == null) {
            Log.e(owner.TAG, "callback, bmp not match");
            return;
        }

        String url = (String) params[0];
        String tag = (String) imageView.getTag();

        if (tag != null && tag.equals(url)) {
            imageView.setImageBitmap(bmp);
        } else {
            Log.e(owner.TAG, "callback, bmp not match");
        }
	}

}
