/*
 * Receives bitmaps that BitmapCache loads for FolderAdapter. It puts each bitmap on its ImageView
 * only if the view's tag still holds the same path, and logs under the adapter's tag otherwise.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dalbelor.yhzxandroid.app.yh.photo.util.BitmapCache;

class BitmapCallback implements BitmapCache.Callback {
    final FolderAdapter folderAdapter;

    BitmapCallback(FolderAdapter folderAdapter) {
        this.folderAdapter = folderAdapter;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            String url = (String) params[0];
            // FolderAdapter retags a recycled row before a late load can return, so a mismatch
            // here drops the stale bitmap instead of showing it on the wrong folder.
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(folderAdapter.logTag, "callback, bmp not match");
            }
        } else {
            Log.e(folderAdapter.logTag, "callback, bmp null");
        }
    }
}
