/*
 * Grid adapter for the photos chosen for publishing. Each PhotoItem's bitmap is shown with a
 * delete icon. While fewer than nine photos are set, one extra cell at the end shows the
 * add-picture image. photos is assigned only through setPhotos, so it must be set before the grid
 * asks for a count. Delete icons carry their position as a tag and pass clicks to
 * PhotoDeleteListener, which edits the shared selection list and calls back through
 * PhotoActionCallback.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;

import java.util.List;

/**
 * 添加图片的列表适配器
 */
public class PublishedPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoItem> photos;

    private PhotoItem currentPhoto;
    private LayoutInflater inflater; // 视图容器
    private int selectedPosition = -1;// 选中的位置
    private boolean editable;

    /**
     * Package-private so PhotoDeleteListener can call it; it is null until setCallback is called.
     */
    PhotoActionCallback callback = null;

    /**
     * Implemented by the host screen; PhotoDeleteListener calls onAddPhoto after each removal.
     */
    public interface PhotoActionCallback {
        void onAddPhoto();

        void onPhotosChanged();
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> value) {
        photos = value;
        // Uses notifyDataSetInvalidated rather than notifyDataSetChanged, so the grid treats its
        // existing views as stale for the new list.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Nine photos fill the grid with no add cell, and fewer photos get one extra cell for it;
        // for example, 4 photos give 5 cells and an empty list gives 1.
        int count = photos.size() == 9 ? 9 : photos.size() + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PublishedPhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public class PhotoGridViewHolder {
        public ImageView image;
        public ImageView deleteIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grid,
                    parent, false);
            holder = new PhotoGridViewHolder();

            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.icon_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }

        // The cell at index photos.size() is the add cell and has no delete icon; with an empty
        // list it is hidden as well.
        if (position == photos.size()) { // 添加图片的按钮项
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.icon_addpic_unfocused));
            holder.deleteIcon.setVisibility(View.GONE);
            if (position == 9 || photos.size() == 0) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // Visibility is reset here because a recycled view may have been the hidden add cell.
            holder.image.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            currentPhoto = photos.get(position);
            holder.image.setImageBitmap(currentPhoto.getBitmap());
        }

        // The position tag lets the listener find its index at click time; a new listener is still
        // created on every bind.
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(new PhotoDeleteListener(this));
        return convertView;
    }

    public PhotoActionCallback getCallback() {
        return callback;
    }

    public void setCallback(PhotoActionCallback callback) {
        this.callback = callback;
    }

}
