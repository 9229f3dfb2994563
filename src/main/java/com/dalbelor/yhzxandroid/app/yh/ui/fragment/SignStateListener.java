/*
 * Draws the center fragment's sign-in panel from the returned sign state: status 0 shows the panel
 * open and clickable, status 1 shows it done and locked, and any other status changes nothing. On
 * error the panel falls back to the open state with a zero-day count.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

class SignStateListener implements ResponseListener<SignResult> {
	final FragmentCenter center;

	SignStateListener(FragmentCenter center) {
		this.center = center;
	}

	@Override
	public void onDataChanged(SignResult scoreRecord) {
		// null is ignored below.
		updateSignState(scoreRecord);
	}

	public void updateSignState(SignResult info) {
		int signState = -1;
		String message;
		if (info != null) {
			signState = info.getSignStatus();
			int signDays = info.getSignDays();
			int unsignDays = info.getDaysOfNoSign();
			if (signState == 0) {
				center.signInfoText.setText("我要签到");
				center.signIcon.setImageResource(R.drawable.icon_unsign);
				center.signLayout.setClickable(true);
				// The days text takes the first match: both counts zero, then signDays, then
				// unsignDays. For example, signDays 0 and unsignDays 3 formats tv_unsigndays with
				// 3, while a nonzero signDays wins even if unsignDays is also set.
				if (signDays == 0 && unsignDays == 0) {
					center.signDaysText.setText("您还未签到过");
				} else if (signDays != 0) {
					message = center.signInfoText.getContext().getString(R.string.tv_sign, signDays);
					center.signDaysText.setText(message);
				} else if (unsignDays != 0) {
					message = center.signInfoText.getContext().getString(R.string.tv_unsigndays, unsignDays);
					center.signDaysText.setText(message);
				}

			} else if (signState == 1) {
				center.signInfoText.setText("已签到");
				center.signIcon.setImageResource(R.drawable.icon_sign);
				message = center.signInfoText.getContext().getString(R.string.tv_sign, signDays);
				center.signDaysText.setText(message);
				// Locked so a signed user cannot send another sign-in.
				center.signLayout.setClickable(false);
			}
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		center.signLayout.setClickable(true);
		center.signIcon.setImageResource(R.drawable.icon_unsign);
		center.signInfoText.setText("我要签到");
		String message = center.signInfoText.getContext().getString(R.string.tv_sign, "0");
		center.signDaysText.setText(message);
	}
}
