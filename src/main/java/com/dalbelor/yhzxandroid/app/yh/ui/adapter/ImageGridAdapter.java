package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.BitmapCache;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images for the album picker. Each cell shows a thumbnail, a tick for the
 * selection state and a transparent toggle over the image whose taps go to the select callback,
 * which decides and records the selection.
 */
public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Told about every tap on a cell's toggle, with the cell's tick view to update.
	 */
	public interface AlbumSelectCallback {
		void onSelectChanged(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseImage);
	}

	final String TAG = getClass().getSimpleName();

	private Context context;
	private ArrayList<PhotoItem> images;
	/**
	 * The adapter only reads this list. contains() relies on PhotoItem equality to match cells to
	 * selected photos.
	 */
	private List<PhotoItem> selectedItems;
	private AlbumSelectCallback selectCallback;
	private BitmapCache imageCache = new BitmapCache();
	/**
	 * One cache and one load callback serve every cell. The callback holds this adapter.
	 */
	private BitmapCache.Callback loadCallback = new ImageLoadCallback(this);

	public ImageGridAdapter(Context context, ArrayList<PhotoItem> images, List<PhotoItem> selectedItems) {
		this.context = context;
		this.images = images;
		this.selectedItems = selectedItems;
	}

	public void setOnItemSelectListener(AlbumSelectCallback callback) {
		this.selectCallback = callback;
	}

	/**
	 * Shows another folder's images.
	 */
	public void updateImages(ArrayList<PhotoItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/**
	 * Redraws the ticks from the given selection, e.g. after the gallery removed photos from it.
	 */
	public void setSelectedItems(List<PhotoItem> selectedItems) {
		this.selectedItems = selectedItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageGridViewHolder holder;
		if (convertView == null) {
			holder = new ImageGridViewHolder();
			convertView = View.inflate(context, R.layout.album_grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.choose_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		PhotoItem item = images.get(position);
		// The tag lets ImageLoadCallback drop a bitmap that arrives after the cell was reused.
		holder.imageView.setTag(item.imagePath);
		imageCache.displayBitmap(holder.imageView, item.thumbnailPath, item.imagePath, loadCallback);

		boolean selected = selectedItems.contains(item);
		holder.toggleButton.setChecked(selected);
		// The tick and the toggle are drawn from selectedItems, never from the old view state, so
		// a recycled cell does not carry over another image's tick.
		holder.chooseImage.setImageResource(selected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
		// The listener is set again on every bind, so a recycled cell reports the position it
		// shows now.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectCallback != null) {
					// A ToggleButton flips itself before its click listener runs, so isChecked()
					// is already the new state. The adapter does not update selectedItems or the
					// tick; the callback must do both.
					selectCallback.onSelectChanged(holder.toggleButton, position,
							holder.toggleButton.isChecked(), holder.chooseImage);
				}
			}
		});
		return convertView;
	}

	private static class ImageGridViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		ImageView chooseImage;
	}
}
