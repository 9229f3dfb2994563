/*
 * Binds micro-course rows from a CourseDetail list. The shared netroid ImageLoader fetches each
 * cover by URL, and the mode fixed at construction decides whether rows show the price block. Rows
 * are reused through a holder in the tag, so every bind resets the cover, both texts and the price
 * block's visibility.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;

/**
 * Micro-course rows: cover, name and description; in charge mode also the price in points and
 * the number of buyers.
 */
public class VideoAdapter extends BaseItemAdapter<CourseDetail> {

	/**
	 * Only charge shows the price and buyer count; free hides them.
	 */
	public enum VideoAdapterMode {
		charge, free
	}

	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private VideoAdapterMode mode;

	public VideoAdapter(Context context, com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader, VideoAdapterMode mode) {
		super(context);
		this.imageLoader = imageLoader;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			holder = new VideoViewHolder();
			convertView = View.inflate(context, R.layout.video_list_item, null);
			holder.cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.lay_price);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.buyCountView = (TextView) convertView.findViewById(R.id.tv_buy_count);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		CourseDetail course = getItem(position);
		// The placeholder is set before the URL so it shows while the cover is fetched.
		holder.cover.setDefaultImageResId(R.drawable.empty_img);
		// The course's image path is appended to a fixed server prefix, so getImageUrl() must be a
		// path relative to it.
		holder.cover.setImageUrl("http://203.0.113.10:8080/mobile/" + course.getImageUrl(), imageLoader);
		holder.nameView.setText(course.getSubtitle());
		holder.infoView.setText(course.getDescription2());
		if (mode == VideoAdapterMode.charge) {
			holder.priceLayout.setVisibility(View.VISIBLE);
			// The unit and buyer suffix are literal text, e.g. rating 20 and buyCount 5 show as
			// 20积分 and 5人购买.
			holder.priceView.setText(course.getRating() + "积分");
			holder.buyCountView.setText(course.getBuyCount() + "人购买");
		} else {
			// GONE, unlike INVISIBLE, so free rows keep no space for the price block.
			holder.priceLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class VideoViewHolder {
		NetworkImageView cover;
		TextView nameView;
		TextView infoView;
		LinearLayout priceLayout;
		TextView priceView;
		TextView buyCountView;
	}
}
