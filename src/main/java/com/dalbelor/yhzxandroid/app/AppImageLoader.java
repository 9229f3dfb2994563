/*
 * Image loader built on netroid's SimpleImageLoader. It keeps a reference to the application and
 * overrides the request-preparation hook so that every image request gets a cache expiry of one
 * minute.
 */
package com.dalbelor.yhzxandroid.app;

import com.duowan.mobile.netroid.RequestQueue;

import java.util.concurrent.TimeUnit;

class AppImageLoader extends com.duowan.mobile.netroid.toolbox.SimpleImageLoader
{
    final YHZXApplication application;

    AppImageLoader(YHZXApplication application, RequestQueue queue, com.duowan.mobile.netroid.toolbox.ImageLoader.ImageCache cache)
    {
        super(queue, cache);
        this.application = application;
    }

    @Override
    public void prepareRequest(com.duowan.mobile.netroid.request.ImageRequest request)
    {
        // applies a duration of one minute to each request
        request.setCacheExpireTime(TimeUnit.MINUTES, 1);
    }
}
