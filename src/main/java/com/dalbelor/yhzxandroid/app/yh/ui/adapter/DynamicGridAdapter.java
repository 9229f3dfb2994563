/*
 * Grid adapter that shows one network-loaded image per CampusPhoto and reuses cells through a
 * holder stored as the view's tag. Each image URL is a fixed server prefix followed by the photo's
 * relative path, fetched through the ImageLoader passed in.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;

import java.util.List;

public class DynamicGridAdapter extends BaseAdapter {
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

	private Context context;
	private List<CampusPhoto> items;

	public DynamicGridAdapter(Context context, List<CampusPhoto> items,
			com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
	}

	public class DynamicViewHolder {
		public NetworkImageView image;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells; getItem and getView still index
		// the list directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dynamic_grid, null);
			holder = new DynamicViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.img_dynamic_pic);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries the holder set when it was first inflated, so no
			// child lookup is repeated.
			holder = (DynamicViewHolder) convertView.getTag();
		}
		CampusPhoto photo = items.get(position);
		String photoUrl = photo.getImageUrl();
		// The placeholder is set on every bind because a recycled cell keeps the settings from its
		// last use.
		holder.image.setDefaultImageResId(R.drawable.empty_img);
		holder.image.setImageUrl(
				"http://203.0.113.10:8080/mobile/" + photoUrl, imageLoader);

		return convertView;
	}

}
