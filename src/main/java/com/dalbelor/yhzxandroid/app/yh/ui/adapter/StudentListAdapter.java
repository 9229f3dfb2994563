/*
 * Adapter for a teacher's student list. Each bind shows the student's name and avatar, then builds
 * two lists from the TeacherAccount. contacts holds an Account for the student followed by one per
 * parent, and parents holds only the parent accounts. The chat button gets a ChatClickListener
 * over contacts and the phone button a ParentContactClickListener over parents. The phone button
 * is visible only when role is 0.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Notice2;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherAccount;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends BaseItemAdapter<TeacherAccount> {

    /**
     * With role 0 the phone button shows on every row; any other value hides it.
     */
    private int role = 0;

    private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

    /**
     * Package-private because the click listeners read it and cast it to BaseActivity.
     */
    Context context;

    public StudentListAdapter(Context context, com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader, int role) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.role = role;
    }

    public static class StudentViewHolder {
        CircleImageView avatar;
        TextView nameView;
        ImageView chatButton;
        ImageView telButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder = null;
        if (convertView == null) {
            holder = new StudentViewHolder();
            convertView = View.inflate(context, R.layout.my_student_list_item,
                    null);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.student_img);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_studentName);
            holder.chatButton = (ImageView) convertView
                    .findViewById(R.id.btn_chat);
            holder.telButton = (ImageView) convertView
                    .findViewById(R.id.btn_tel);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        final TeacherAccount account = getItem(position);

        String avatarPath = account.getImageUrl();
        String name = account.getName();

        holder.nameView.setText(name);
        // Placeholder avatar shown while the student's image loads.
        holder.avatar.setDefaultImageResId(R.drawable.defult_head_img);
        holder.avatar.setImageUrl(
                "http://203.0.113.10:8080/mobile/" + avatarPath, imageLoader);


        List<Notice2> parentEntries = account.getParents();
        // Both lists are created fresh on each bind and captured by the listeners, so a recycled
        // row never keeps the previous student's contacts.
        final List<Account> parents = new ArrayList<Account>();
        final List<Account> contacts = new ArrayList<Account>();
        // The student is copied into an Account so it can sit in the same list as its parents,
        // always first in contacts.
        Account student = new Account();
        student.setAccount(account.getAccount());
        student.setEmKey(account.getEasemobName());
        student.setPhone(account.getPhone());
        student.setName(account.getName());
        student.setEasemob(account.getEasemob());

        contacts.add(student);
        // A null or empty parent list leaves parents empty and contacts holding only the student;
        // the phone button then shows a toast instead of a dialog.
        if (parentEntries != null && parentEntries.size() > 0) {
            for (int i = 0; i < parentEntries.size(); i++) {
                Notice2 parentEntry = parentEntries.get(i);
                Account parentAccount = new Account();

                // Relations 1 and 2 get the father and mother suffixes and name tags; every other
                // value falls to the guardian case.
                int type = parentEntry.getRelation();
                String emkey = parentEntry.getEasemobName();

                parentAccount.setPhone(parentEntry.getPhone());
                parentAccount.setEasemob(parentEntry.getEasemob());

                // account suffix 01/02/03 by relation type; the default chat id is derived from it
                if (type == 1) {
                    parentAccount.setAccount(account.getAccount() + "01");
                    // Without a stored key, one is built from the fixed prefix, the lowercased
                    // account and the suffix. For example, account AB12 with relation 1 gives
                    // account AB1201 and a key of the prefix followed by ab1201. A stored key is
                    // used as given, lowercased.
                    if (emkey == null || emkey.equals("")) {
                        parentAccount.setEmKey("yhzx_"
                                + account.getAccount().toLowerCase() + "01");
                    } else {
                        parentAccount.setEmKey(emkey.toLowerCase());
                    }
                    parentAccount.setName(account.getName() + "(父亲)");
                } else if (type == 2) {
                    parentAccount.setAccount(account.getAccount() + "02");
                    if (emkey == null || emkey.equals("")) {
                        parentAccount.setEmKey("yhzx_"
                                + account.getAccount().toLowerCase() + "02");
                    } else {
                        parentAccount.setEmKey(emkey.toLowerCase());
                    }
                    parentAccount.setName(account.getName() + "(母亲)");
                } else {
                    parentAccount.setAccount(account.getAccount() + "03");
                    if (emkey == null || emkey.equals("")) {
                        parentAccount.setEmKey("yhzx_"
                                + account.getAccount().toLowerCase() + "03");
                    } else {
                        parentAccount.setEmKey(emkey.toLowerCase());
                    }
                    // Unlike the other two cases, the guardian's name does not include the
                    // student's name.
                    parentAccount.setName("监护人");
                }
                parents.add(parentAccount);
                contacts.add(parentAccount);
            }
        }
        // Listeners are attached anew on each bind because they hold this row's freshly built
        // lists.
        holder.chatButton.setOnClickListener(new ChatClickListener(this, contacts));
        if(role==0){
            holder.telButton.setVisibility(View.VISIBLE);
        }else{
            holder.telButton.setVisibility(View.GONE);
        }
        holder.telButton.setOnClickListener(new ParentContactClickListener(this,
                parents));
        return convertView;
    }

}
