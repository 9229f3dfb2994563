/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the image view that loads its image by URL. */
package com.duowan.mobile.netroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

/**
 * Shows the default image, then the image loaded from the URL. When the URL changes before a load
 * finishes (recycled list rows), the late bitmap is dropped.
 */
public class NetworkImageView extends ImageView {
	private int defaultImageResId;
	private String url;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shown until an image has loaded; shown at once when none has. */
	public void setDefaultImageResId(int resId) {
		defaultImageResId = resId;
		if (url == null) {
			setImageResource(resId);
		}
	}

	/** Loads the URL through the loader; an empty URL or a failed load leaves the default shown. */
	public void setImageUrl(final String url, ImageLoader loader) {
		this.url = url;
		setImageResource(defaultImageResId);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		loader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				if (url.equals(NetworkImageView.this.url)) {
					setImageBitmap(bitmap);
				}
			}

			@Override
			public void onError(NetroidError error) {
			}
		});
	}
}
