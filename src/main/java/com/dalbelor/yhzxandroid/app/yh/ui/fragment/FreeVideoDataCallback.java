/*
 * Result listener used when a free video is opened to record its click; the result is cast to
 * Boolean and an error shows its message as a short toast.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

class FreeVideoDataCallback implements com.callalia.request.ResponseListener {
	final FragmentFreeVideo fragment;

	FreeVideoDataCallback(FragmentFreeVideo fragmentFreeVideo) {
		fragment = fragmentFreeVideo;
	}

	@Override
	public void onDataChanged(Object object) {
		handleResult((Boolean) object);

	}

	public void handleResult(Boolean object) {

	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		fragment.activity.showShortToast(errorMessage);
	}
}
