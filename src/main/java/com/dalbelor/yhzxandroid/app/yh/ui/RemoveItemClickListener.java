/*
 * Removes a selected contact's view from the activity's container and unchecks that contact's
 * entry.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
    final ContactChoiceActivity activity;
    private final View itemView;

    RemoveItemClickListener(ContactChoiceActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        activity.selectedContainer.removeView(itemView);
        // The tag is read from the clicked view, not from itemView, so the remove control itself
        // must carry the entry as its tag.
        Object tag = view.getTag();
        activity.uncheckItem(tag);
    }

}
