/*
 * Adapter for a grid of CampusEvent images loaded from the server through the given ImageLoader.
 * It shows a placeholder while an image loads and keeps one cached holder per recycled cell.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;

public class SchoolAppearanceAdapter extends
		BaseItemAdapter<CampusEvent> {

	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

	private Context context;

	public SchoolAppearanceAdapter(Context context,
			com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader) {
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
	}

	private class SchoolAppearanceViewHolder {
		private NetworkImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolAppearanceViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_appearance_gride_item, null);
			holder = new SchoolAppearanceViewHolder();
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.school_appearance_img);
			convertView.setTag(holder);
		} else {
			// Recycled cells reuse the holder stored on first inflate, so the image view is looked
			// up only once per cell.
			holder = (SchoolAppearanceViewHolder) convertView.getTag();
		}

		CampusEvent campusEvent = getItem(position);

		String url = campusEvent.getImageUrl();

		holder.image.setDefaultImageResId(R.drawable.empty_img);
		// The event's relative image path is appended to the fixed server prefix.
		holder.image.setImageUrl("http://203.0.113.10:8080/mobile/" + url,
				imageLoader);
		// The image view carries its cell view as a tag, so code holding only the image can reach
		// the whole cell.
		holder.image.setTag(convertView);
		return convertView;
	}

}
