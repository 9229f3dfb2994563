/*
 * Adapter for school star rows that runs in one of two modes, set by a StarRequest.StarType role.
 * Each row shows a name, a school and a network avatar. These come from the entry's teacher or its
 * student, depending on the role. The role can be changed with setRole and applies to rows bound
 * after the change.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.request.StarRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.StarEntry;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherAccount;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;

public class SchoolStarAdapter extends BaseItemAdapter<StarEntry> {

    private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

    private Context context;
    /**
     * Decides which side of each StarEntry getView reads; any value other than teacher reads the
     * student.
     */
    private StarRequest.StarType role;

    public SchoolStarAdapter(Context context, com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader, StarRequest.StarType role) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.role = role;
    }

    /**
     * Rows already on screen keep their old content until the list rebinds them, for example after
     * notifyDataSetChanged.
     */
    public void setRole(StarRequest.StarType role) {
        this.role = role;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public static class SchoolStarViewHolder {
        CircleImageView avatar;
        TextView titleView;
        TextView nameView;
        TextView schoolView;
        TextView briefView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolStarViewHolder holder = null;
        if (convertView == null) {
            holder = new SchoolStarViewHolder();
            convertView = View.inflate(context, R.layout.school_star_item,
                    null);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.star_head_img);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_starTitle);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_starName);
            holder.schoolView = (TextView) convertView
                    .findViewById(R.id.tv_schoolName);
            holder.briefView = (TextView) convertView.
                    findViewById(R.id.tv_prief);
            convertView.setTag(holder);
        } else {
            holder = (SchoolStarViewHolder) convertView.getTag();
        }
        // The typed item for this position comes from BaseItemAdapter's data.
        StarEntry entry = getItem(position);
        String name;
        String picPath;
        String school;
        // For the teacher type the entry's teacher field holds the star teacher; otherwise the
        // student field holds the star student. Either one must be non-null for that role.
        if (role == StarRequest.StarType.teacher) {
            TeacherContact teacher = entry.getTeacher();
            name = teacher.getName();
            picPath = teacher.getImageUrl();
            school = teacher.getSchoolName();
        } else {
            TeacherAccount student = entry.getStudent();
            name = student.getName();
            picPath = student.getImageUrl();
            school = student.getSchoolName();
        }
        holder.nameView.setText(name);
        holder.schoolView.setText(school);
        // The brief text is cleared on every bind, so a recycled row shows no leftover text.
        holder.briefView.setText("");
        // The placeholder is set before the URL, so it shows while the avatar loads.
        holder.avatar.setDefaultImageResId(R.drawable.empty_img);
        // The avatar's relative path is appended to the fixed server prefix, the same prefix used
        // by the other adapters.
        holder.avatar.setImageUrl(
                "http://203.0.113.10:8080/mobile/" + picPath,
                imageLoader);
        return convertView;
    }
}
