/*
 * Click handler for a history row's delete icon. It creates a ReminderDialog on the adapter's
 * activity, stores it in the adapter and shows a confirmation prompt. The prompt's confirm button
 * runs ConfirmDeleteListener with this row's id and position.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class DeleteClickListener implements View.OnClickListener {

    final NotificationHistoryAdapter adapter;
    private final String messageId;
    private final int position;

    DeleteClickListener(NotificationHistoryAdapter historyAdapter,
                        String msgid, int pos) {
        adapter = historyAdapter;
        messageId = msgid;
        position = pos;
    }

    public void onClick(View view) {

        // The dialog is stored on the adapter because ConfirmDeleteListener dismisses it through
        // that field.
        adapter.deleteDialog = new ReminderDialog(
                adapter.activity);
        adapter.deleteDialog
                .showReminderWithListener(
                        "确定删除本条通知吗?",
                        new ConfirmDeleteListener(this, messageId,
                                position));
    }

}
