/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the image loader to extend. */
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;

/**
 * The image loader with a do-nothing per-request hook; subclasses override the hook to adjust each
 * image request before it is queued.
 */
public class SimpleImageLoader extends ImageLoader {

	public SimpleImageLoader(RequestQueue queue, ImageLoader.ImageCache cache) {
		super(queue, cache);
	}

	@Override
	public void prepareRequest(ImageRequest request) {
	}
}
