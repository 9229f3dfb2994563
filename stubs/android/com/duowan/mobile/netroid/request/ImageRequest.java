/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the image request. */
package com.duowan.mobile.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.util.concurrent.TimeUnit;

/**
 * GETs an image and decodes it to a Bitmap.
 */
public class ImageRequest extends JsonObjectRequest {

	public ImageRequest(String url, Listener listener) {
		super(0, url, null, listener);
	}

	/**
	 * How long the fetched image may be served from the disk cache. This stand-in keeps no disk
	 * cache (see DiskCache), so the duration has nothing to apply to.
	 */
	public void setCacheExpireTime(TimeUnit unit, int duration) {
	}

	@Override
	protected Object parse(byte[] data, String charset) throws NetroidError {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new NetroidError("图片解码失败");
		}
		return bitmap;
	}
}
