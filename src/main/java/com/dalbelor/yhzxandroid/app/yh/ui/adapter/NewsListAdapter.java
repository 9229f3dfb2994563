/*
 * List adapter for NewsItem rows backed by BaseItemAdapter's data. Each row shows the title, the
 * summary and a network image. A row view is inflated once, and its children are cached in a
 * NewsViewHolder stored as the view's tag. Each bind rewrites all three fields, so nothing from
 * the row's previous item remains.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

public class NewsListAdapter extends BaseItemAdapter<NewsItem> {

    private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

    private Context context;

    public NewsListAdapter(Context context, com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = View.inflate(context, R.layout.news_list_item,
                    null);
            holder.image = (NetworkImageView) convertView
                    .findViewById(R.id.news_img);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.news_title);
            holder.briefView = (TextView) convertView
                    .findViewById(R.id.news_prief);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        // getItem comes typed from BaseItemAdapter, so the item needs no cast.
        NewsItem newsItem = getItem(position);
        String title = newsItem.getTitle();
        String brief = newsItem.getSummary();
        String picPath = newsItem.getImageUrl();

        holder.titleView.setText(title);
        holder.briefView.setText(brief);
        holder.image.setDefaultImageResId(R.drawable.empty_img);
        // The stored image path is relative and is appended to the fixed server prefix; for
        // example, img/a.jpg loads from the prefix followed by img/a.jpg.
        holder.image.setImageUrl(
                "http://203.0.113.10:8080/mobile/" + picPath,
                imageLoader);

        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflate time so later binds skip the findViewById
     * lookups.
     */
    public static class NewsViewHolder {
        NetworkImageView image;
        TextView titleView;
        TextView briefView;
    }

}
