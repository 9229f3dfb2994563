/*
 * Reports a share outcome from the socialize service as a short toast naming the platform, then
 * closes the SharePopup whichever way the share went.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener
        implements SocializeListeners.SnsPostListener {

    final SharePopup owner;

    ShareResultListener(SharePopup sharePopup) {
        this.owner = sharePopup;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode,
                           SocializeEntity socializeEntity) {
        String showText = share_media.toString();
        // Only code 200 counts as success; any other code, including other 2xx values, is shown as
        // a failure.
        if (eCode == 200) {
            showText += "平台分享成功";
        } else {
            showText += "平台分享失败";
        }
        Toast.makeText(owner.activity, showText, Toast.LENGTH_SHORT).show();
        owner.dismiss();
    }
}
