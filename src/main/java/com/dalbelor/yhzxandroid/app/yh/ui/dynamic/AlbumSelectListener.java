/*
 * Handles check toggles in the album grid and keeps four things in step: the shared
 * PhotoSelection.selectedPhotos list, the toggle, its marker image and the activity's done button.
 * The selection is capped, so once nine photos are chosen any further toggle is forced back to
 * unchecked.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ImageGridAdapter;

class AlbumSelectListener implements ImageGridAdapter.AlbumSelectCallback {
    final AlbumActivity albumActivity;

    AlbumSelectListener(AlbumActivity activity) {
        this.albumActivity = activity;
    }

    @Override
    public void onSelectChanged(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseImage) {
        // At nine or more the toggle is reverted first. The activity's deselectImage then gets the
        // tap, and the over-limit toast appears only if it returns false.
        if(PhotoSelection.selectedPhotos.size() >= 9) {
            toggleButton.setChecked(false);
            chooseImage.setImageResource(R.drawable.picture_unselected);
            if(!this.albumActivity.deselectImage(this.albumActivity.currentImages.get(position))) {
                Toast.makeText(this.albumActivity, "超出可选图片张数", 200).show();
            }
        } else {
            if(isChecked) {
                chooseImage.setImageResource(R.drawable.pictures_selected);
                PhotoSelection.selectedPhotos.add(this.albumActivity.currentImages.get(position));
                // The done button shows the new count, for example 完成(3) after the third pick.
                this.albumActivity.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
            } else {
                PhotoSelection.selectedPhotos.remove(this.albumActivity.currentImages.get(position));
                chooseImage.setImageResource(R.drawable.picture_unselected);
                this.albumActivity.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
            }

            this.albumActivity.updateButtons();
        }

    }
}
