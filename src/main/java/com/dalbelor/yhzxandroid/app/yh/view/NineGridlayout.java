package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;

import java.util.List;

/**
 * Grid of up to nine square thumbnails, three to a row (four photos go two by two). Tapping one
 * opens the photo pager at it; taps between them are swallowed so they do not reach the row.
 */
public class NineGridlayout extends ViewGroup {
	private static final int MAX_PHOTOS = 9;

	Activity context;
	List<CampusPhoto> photos;
	private final int gap;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Using this view with a context that is not an Activity throws ClassCastException here.
		this.context = (Activity) context;
		gap = (int) (5 * context.getResources().getDisplayMetrics().density);
		setOnClickListener(new EmptyClickListener(this));
	}

	public void setImagesData(List<CampusPhoto> photos) {
		this.photos = photos;
		// Photos beyond nine are not shown.
		int count = Math.min(photos.size(), MAX_PHOTOS);
		// Thumbnails are kept across binds of recycled rows; only the surplus is removed.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		while (getChildCount() < count) {
			CustomImageView image = new CustomImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag is the child index, which is also its photo's index.
			image.setTag(getChildCount());
			image.setOnClickListener(new PhotoClickListener(this));
			addView(image);
		}
		for (int i = 0; i < count; i++) {
			((CustomImageView) getChildAt(i)).setImageUrl("http://203.0.113.10:8080/mobile/" + photos.get(i).getImageUrl());
		}
		requestLayout();
	}

	private int columns() {
		// Four photos go two by two; any other count fills rows of three.
		return getChildCount() == 4 ? 2 : 3;
	}

	private int cellSize(int width) {
		// The cell stays a third of the width even with two columns, e.g. 320 px with a 10 px gap
		// gives 100.
		return (width - gap * 2) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Rounds up, e.g. 5 photos in 3 columns take 2 rows.
		int rows = (getChildCount() + columns() - 1) / columns();
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// With no photos the height is 0.
		setMeasuredDimension(width, rows > 0 ? rows * cell + (rows - 1) * gap : 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		int columns = columns();
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % columns) * (cell + gap);
			int top = (i / columns) * (cell + gap);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
