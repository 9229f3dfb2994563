/*
 * Confirm action of the delete dialog for a notification history row. It deletes the stored
 * notification by id, and only when at least one record was removed does it drop the row at the
 * captured position and refresh the list. A toast reports the outcome, and the dialog is dismissed
 * either way.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.database.NotificationStore;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;
    private final String messageId;
    private final int position;

    ConfirmDeleteListener(DeleteClickListener deleteclicklistener,
                          String msgid, int pos) {
        owner = deleteclicklistener;
        messageId = msgid;
        position = pos;
    }

    public void onClick(View v) {
        NotificationStore store = new NotificationStore(
                owner.adapter.context);
        // count is the number of records deleted; zero means nothing matched the id, and the list
        // is then left untouched.
        int count = store.delete(messageId);
        if (count > 0) {
            owner.adapter.getData().remove(position);
            owner.adapter.notifyDataSetChanged();
            owner.adapter.activity.showShortToast("删除成功！");
        } else {
            owner.adapter.activity.showShortToast("删除失败！");
        }
        // This runs after both branches, so the dialog closes even when the delete finds nothing.
        owner.adapter.deleteDialog.dismissDialog();
    }
}
