/*
 * Feeds a grid of fixed cells, each pairing an icon from the constructor's array with the title at
 * the same index in the ds_discover string array. The icon array sets the count, so the title
 * array needs at least as many entries.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private String[] titles;


	public GridAdapter(Context context, int[] icons) {
		super();
		this.icons = icons;
		this.context = context;
		titles = context.getResources().getStringArray(R.array.ds_discover);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	/**
	 * No item object backs a cell, and null is returned for every position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Icon and title are set on a new view, and set again on a recycled one for its new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			GridItemHolder holder =new GridItemHolder(convertView);
			holder.getIconView().setImageResource(icons[position]);
			holder.getTitleView().setText(titles[position]);
			convertView.setTag(holder);
		}else{
			GridItemHolder holder =(GridItemHolder) convertView.getTag();
			holder.getIconView().setImageResource(icons[position]);
			holder.getTitleView().setText(titles[position]);
		}
		return convertView;
	}
	
	/**
	 * Finds the icon and title views lazily on first use and keeps them, so each lookup happens
	 * once per inflated cell.
	 */
	private class GridItemHolder {
		private View itemView;
		private ImageView iconView;
		private TextView titleView;
		
		private GridItemHolder(View itemView) {
			super();
			this.itemView = itemView;
		}

		ImageView getIconView(){
			if (null == iconView) {
				iconView =  (ImageView) itemView.findViewById(R.id.icon_type);
			}
			return iconView;
		}
		
		TextView getTitleView(){
			if (null == titleView) {
				titleView =  (TextView) itemView.findViewById(R.id.tv_type);
			}
			return titleView;
		}
	}
}
