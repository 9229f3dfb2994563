/*
 * Adapter for the notification history list; each row shows a notification's time and content plus
 * a delete icon. The adapter keeps its context cast to BaseActivity and holds a deleteDialog
 * field. DeleteClickListener fills that field and ConfirmDeleteListener dismisses it, so the three
 * classes share this state through package access.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.util.DateUtils;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

public class NotificationHistoryAdapter extends BaseItemAdapter<PushNotification> {


    Context context;

    ReminderDialog deleteDialog;
    BaseActivity activity;

    public NotificationHistoryAdapter(Context context) {
        super(context);
        this.context = context;
        // The context must be a BaseActivity; any other context fails here with a
        // ClassCastException.
        this.activity = (BaseActivity) context;
    }

    public static class NotificationHistoryViewHolder {
        TextView timeView;
        TextView contentView;
        ImageView deleteButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHistoryViewHolder holder = null;
        if (convertView == null) {
            holder = new NotificationHistoryViewHolder();
            convertView = View.inflate(context, R.layout.notification_history_item,
                    null);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_notification_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_notification_content);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHistoryViewHolder) convertView.getTag();
        }
        PushNotification notification = getItem(position);
        int type = notification.getType();
        // Type 1 content is cut to one line ending in an ellipsis, while every other type wraps
        // over several lines. Both branches set the line mode because the view may be recycled
        // from a row of the other type.
        if (type == 1) {
            holder.contentView.setSingleLine(true); //设置单行
            holder.contentView.setEllipsize(TextUtils.TruncateAt.END);//用...表示超出范围的文本
        } else {
            holder.contentView.setSingleLine(false);//去除单行
            holder.contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        String messageId = notification.getNid();
        String date = notification.getTime();
        String content = notification.getContent();
        // A null or empty time falls back to the current time as formatted by DateUtils, so the
        // row never shows a blank time.
        if (date == null || date.equals("")) {
            date = DateUtils.formatTime(System.currentTimeMillis());
        }
        holder.timeView.setText(date);
        holder.contentView.setText(content);
        // A new listener is attached on each bind, so it carries this row's id and position and
        // not those of the row the view last showed.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, messageId, position));
        return convertView;
    }

}
