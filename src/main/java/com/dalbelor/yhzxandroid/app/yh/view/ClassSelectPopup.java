/*
 * Shows a drop-down grid of Student entries taken from the logged-in Account and reports a tap to
 * a ClassSelectListener. Each show call rebuilds the list from the account's chapters, inflates a
 * fresh grid and PopupWindow, and fades and grows the content in. ClassAdapter reads the shared
 * classGrades list, and ClassItemClickHandler reads listener and popupWindow from this object, so
 * setListener should come before the user taps.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Student;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectPopup {

    private List<Student> classGrades;

    private Account classData;

    private Context context;

    private ClassAdapter classAdapter;

    private GridView gridView;

    /**
     * Replaced on every show call, so it refers to the most recently shown window; null until show
     * runs.
     */
    public PopupWindow popupWindow;

    ClassSelectListener<Student> listener = null;

    public interface ClassSelectListener<ClassGrade> {
        void onSelected(ClassGrade grade);
    }

    /**
     * Created once per popup and reused by every grid that show builds.
     */
    private AdapterView.OnItemClickListener itemClickHandler = new ClassItemClickHandler(
            this);

    public ClassSelectPopup(Context context) {
        this.context = context;
    }

    public void setListener(ClassSelectListener<Student> listener) {
        this.listener = listener;
    }

    /**
     * Flattens each chapter's notices, in order, into one new list; for two chapters with 2 and 3
     * notices the grid gets 5 items, chapter one's first.
     */
    public void loadClasses() {
        classData = LoginManager.getInstance(context).getUser();
        classGrades = new ArrayList<Student>();
        for (int i = 0; i < classData.getChapters().size(); i++) {
            for (int j = 0; j < classData.getChapters().get(i).getNotices().size(); j++) {
                Student grade = classData.getChapters().get(i).getNotices().get(j);
                classGrades.add(grade);
            }
        }

    }

    public void show(View anchor) {
        // Reloads first so the grid reflects the account as stored now, not as it was when the
        // popup was created.
        loadClasses();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_gridview, null);
        gridView = (GridView) view.findViewById(R.id.gridview_class);
        classAdapter = new ClassAdapter();
        gridView.setAdapter(classAdapter);
        gridView.setOnItemClickListener(itemClickHandler);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(500L);

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the content grows from half size to full
        // size around its left edge at mid-height, alongside the 500 ms fade-in.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.0F, 1, 0.5F);
        scaleAnimation.setDuration(500L);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);


    }

    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero before loadClasses has run, so a grid attached early shows nothing.
            return classGrades != null ? classGrades.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return classGrades.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in the tag, so only new views are
            // inflated and looked up.
            if (view == null) {
                view = View.inflate(context, R.layout.item_classselect, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tv_classname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(classGrades.get(position).getName());
            return view;
        }
    }

    private class ViewHolder {
        TextView nameView;
    }
}
