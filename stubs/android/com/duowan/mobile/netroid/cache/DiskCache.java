/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the disk cache settings. */
package com.duowan.mobile.netroid.cache;

import java.io.File;

/**
 * The folder and size of the library's disk cache. This stand-in caches nothing on disk (the JSON
 * requests are POSTs, and images are kept in the loader's memory cache), so both go unused.
 */
public class DiskCache {

	public DiskCache(File directory, int maxBytes) {
	}
}
