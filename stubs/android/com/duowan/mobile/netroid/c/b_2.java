/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the image request. */
package com.duowan.mobile.netroid.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;

import java.util.concurrent.TimeUnit;

/**
 * GETs an image and decodes it to a Bitmap.
 */
public class b_2 extends d {

	public b_2(String url, p listener) {
		super(0, url, null, listener);
	}

	/**
	 * How long the fetched image may be served from the disk cache. This stand-in keeps no disk
	 * cache (see a.b_2), so the duration has nothing to apply to.
	 */
	public void a(TimeUnit unit, int duration) {
	}

	@Override
	protected Object parse(byte[] data, String charset) throws q {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new q("图片解码失败");
		}
		return bitmap;
	}
}
