/*
 * Handles the reply to a sign-in request: on success it plays the sign animation and records the
 * new score, otherwise it re-enables the sign panel so the user can try again.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

class SignResultListener implements ResponseListener<SignResult> {
    final FragmentCenter center;

    SignResultListener(FragmentCenter center) {
        this.center = center;
    }

    @Override
    public void onDataChanged(SignResult scoreRecord) {
        handleSignResult(scoreRecord);
    }

    public void handleSignResult(SignResult info) {
        // A null result changes nothing and leaves the panel's clickable state as it was.
        if (info != null) {
            int status = info.getSignIsSuccess();
            //签到成功
            if (status == 1) {
                double points = info.getPointAdd();
                // points is a double, so 5 shows as +5.0.
                center.addPointText.setText("+" + points);
                //播放打钩的动画
                center.playSignAnimation(info);
                // Disabled so a second tap cannot send another sign-in.
                center.signLayout.setClickable(false);
                //设置积分分数
                center.currentUser.setPoint(info.getScore());
                // Also saved through LoginManager so the stored copy matches the in-memory user.
                LoginManager.getInstance(center.activity).savePoint(info.getScore());
                //签到失败
            } else {
                center.signLayout.setClickable(true);
                center.activity.showShortToast("请重新签到！");
            }

        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        center.activity.showShortToast("签到失败！");
        center.signLayout.setClickable(true);
    }

}
