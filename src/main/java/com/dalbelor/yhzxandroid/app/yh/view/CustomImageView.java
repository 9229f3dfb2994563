package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Image view that loads its picture from a URL; a newer URL replaces a pending load.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		Picasso.with(getContext()).load(url).into(this);
	}
}
