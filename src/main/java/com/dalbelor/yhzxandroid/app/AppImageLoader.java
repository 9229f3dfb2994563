package com.dalbelor.yhzxandroid.app;

import com.duowan.mobile.netroid.aa;

import java.util.concurrent.TimeUnit;

class AppImageLoader extends com.duowan.mobile.netroid.b.b_2
{
    final YHZXApplication application;

    AppImageLoader(YHZXApplication application, aa queue, com.duowan.mobile.netroid.e.h.b_2 cache)
    {
        super(queue, cache);
        this.application = application;
    }

    @Override
    public void a(com.duowan.mobile.netroid.c.b_2 request)
    {
        // applies a duration of one minute to each request
        request.a(TimeUnit.MINUTES, 1);
    }
}
