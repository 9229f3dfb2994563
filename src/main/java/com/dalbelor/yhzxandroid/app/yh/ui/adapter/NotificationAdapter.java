/*
 * Binds PushNotification summaries into list rows and reuses views through a holder stored as the
 * tag. Each bind sets the row background by position parity, picks the label and icon from the
 * numeric type, and shows the unread badge only for a positive count.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;

/**
 * Notification summary rows: the category, the text, the time and the unread count.
 */
public class NotificationAdapter extends BaseItemAdapter<PushNotification> {

    private static final String TAG = "NotificationAdapter";

    private Context context;

    public NotificationAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Caches the row's child views; the LinearLayout is kept so the background can be switched for
     * each position.
     */
    private static class NotificationViewHolder {
        TextView nameView;
        TextView unreadCountView;
        TextView messageView;
        TextView timeView;
        ImageView avatar;
        LinearLayout itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder = null;
        if (convertView == null) {
            holder = new NotificationViewHolder();
            convertView = View.inflate(context, R.layout.row_notification_history,
                    null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadCountView = (TextView) convertView
                    .findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView
                    .findViewById(R.id.tv_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // Even positions get the plain background and odd ones the grey background, so rows 0, 2
        // and 4 are plain and rows 1 and 3 are grey. The background is set on every bind because a
        // recycled view may come from a row of the other parity.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem_grey);
        }

        PushNotification message = getItem(position);

        // Types 1, 2 and 3 map to the campus news, homework and notice labels and icons. Other
        // values set neither, so the row keeps whatever name and icon the view last showed.
        int type = message.getType();
        if (type == 1) {
            holder.nameView.setText("校园新闻");
            holder.avatar.setImageResource(R.drawable.icon_noti_news);
        } else if (type == 2) {
            holder.nameView.setText("作业");
            holder.avatar.setImageResource(R.drawable.icon_noti_homework);
        } else if (type == 3) {
            holder.nameView.setText("通知公告");
            holder.avatar.setImageResource(R.drawable.icon_noti_notice);
        }

        holder.messageView.setText(message.getContent());
        holder.timeView.setText(message.getTime());
        if (message.getUnreadCount() > 0) {
            holder.unreadCountView.setVisibility(View.VISIBLE);
            // Appending an empty string turns the int into its decimal text, so 3 becomes "3";
            // passing the bare int to setText would be read as a string resource id.
            holder.unreadCountView.setText(message.getUnreadCount() + "");
        } else {
            // GONE rather than INVISIBLE, so the badge takes up no space when the count is zero or
            // negative.
            holder.unreadCountView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Looks up a string resource by id through the given context's resources.
     */
    String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }
}
