/*
 * Loads a school's photo URLs for a BaseActivity and forwards them to an optional ImagesCallback.
 * Each load starts a fresh SchoolImagesRequest with this object as its listener. A result goes
 * straight to the callback, while a failure shows a short toast on the activity and then hands the
 * callback null.
 */
package com.app.request;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

/**
 * 学校相册加载类。
 *
 */
public class SchoolImagesLoader implements ResponseListener<String[]> {

    private BaseActivity activity;
    private String schoolId;
    private ImagesCallback callback;


    @Override
    public void onDataChanged(String[] result) {
        deliverImages(result);
    }

    public SchoolImagesLoader(BaseActivity activity, String schoolId) {
        this.activity = activity;
        this.schoolId = schoolId;
    }


    public void load() {
        SchoolImagesRequest request = new SchoolImagesRequest(activity);
        request.setCallback(this);
        request.loadSchoolImages(schoolId);
    }


    /**
     * If no callback is set, the images are dropped silently, so set it before the response
     * arrives.
     */
    public void deliverImages(String[] images) {
        if (callback != null) {
            callback.onImagesLoaded(images);
        }
    }

    @Override
    public void onErrorHappened(String errCode, String errMsg) {
        activity.showShortToast(errMsg);
        // Passing null tells the callback that loading failed, which it can tell apart from an
        // empty array.
        if (callback != null) {
            callback.onImagesLoaded(null);
        }
    }


    public interface ImagesCallback {
        void onImagesLoaded(String[] images);
    }


    public ImagesCallback getCallback() {
        return callback;
    }

    public void setCallback(ImagesCallback callback) {
        this.callback = callback;
    }
}
