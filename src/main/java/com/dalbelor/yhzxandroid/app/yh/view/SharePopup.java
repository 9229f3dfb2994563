/*
 * Bottom share panel with five share targets and a collection toggle. Share taps post through the
 * socialize service with a ShareResultListener, which reports the result and closes the panel; a
 * collection tap sends a local broadcast and closes it. The collection entry is shown, with its
 * icon chosen from the collected flag, only for sources other than life, classevent and notify.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;

public class SharePopup extends PopupWindow implements View.OnClickListener {
    private LinearLayout collectionLayout;
    private ImageView collectionIcon;
    private boolean collected;
    private NewsDetailActivity.NewsType source;
    public final static String SHARE_TAG = "com.umeng.share";
    /**
     * Obtained for SHARE_TAG when the popup is created; every share call from this popup goes
     * through it.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService(SHARE_TAG);
    Activity activity;

    /**
     * collected is unboxed into the boolean field, so passing null throws.
     */
    public SharePopup(Activity activity, Boolean collected, NewsDetailActivity.NewsType source) {
        super(activity);
        this.activity = activity;
        this.collected = collected;
        this.source = source;
        initView(activity);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
        collectionLayout = (LinearLayout) view.findViewById(R.id.lay_collection);
        collectionLayout.setOnClickListener(this);
        collectionIcon = (ImageView) view.findViewById(R.id.collection);
        view.findViewById(R.id.lay_wechat).setOnClickListener(this);
        view.findViewById(R.id.lay_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.lay_qq).setOnClickListener(this);
        view.findViewById(R.id.lay_qzone).setOnClickListener(this);
        view.findViewById(R.id.lay_sina).setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // PopupWindow needs a non-null background to close on outside touches and the back key on
        // older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        if(source == NewsDetailActivity.NewsType.life
                ||source == NewsDetailActivity.NewsType.classevent
                ||source == NewsDetailActivity.NewsType.notify){
            // INVISIBLE keeps the entry's space in the row, so the other targets stay where they
            // are.
            collectionLayout.setVisibility(View.INVISIBLE);

        }else{
            collectionLayout.setVisibility(View.VISIBLE);
            if(collected){
                collectionIcon.setImageResource(R.drawable.news_collect);
            }else{
                collectionIcon.setImageResource(R.drawable.news_uncollect);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Ids other than the six registered in initView fall to default and do nothing.
        switch (view.getId()){
            case R.id.lay_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.lay_wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.lay_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.lay_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.lay_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.lay_collection:
                // The panel only announces the tap; this popup does not change collected or the
                // icon itself.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.callalia.android.ACTION_COLLECTION"));
                this.dismiss();
                break;
            default:
                break;
        }
    }


    private void share(SHARE_MEDIA wechat){
        socialService.postShare(activity, wechat, new ShareResultListener(this));
    }
}
