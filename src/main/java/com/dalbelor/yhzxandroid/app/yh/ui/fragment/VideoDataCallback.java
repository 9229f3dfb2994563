/*
 * Result listener tied to FragmentVideo; the result is cast to Boolean, and an error shows its
 * message as a short toast.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

class VideoDataCallback implements com.callalia.request.ResponseListener {
	final FragmentVideo fragment;

	VideoDataCallback( FragmentVideo fragmentVideo) {
		fragment = fragmentVideo;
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
