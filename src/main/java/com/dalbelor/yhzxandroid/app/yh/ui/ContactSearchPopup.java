/*
 * Full-screen popup for searching contacts and marking guardians as primary. The constructor
 * inflates the layout, attaches a text watcher and the clear and OK listeners, and schedules a
 * delayed keyboard task. Each keystroke runs search over contacts and passes the hits to the
 * adapter. Selection changes arriving through onSelectionChanged copy the primary flag onto
 * matching guardians in contacts by phone number, and the OK listener then hands contacts to the
 * callback. dismiss closes the window and cancels the timer, and the window's own dismiss event
 * also notifies the DismissListener.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ContactChoiceAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ContactChoiceAdapter.SelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ContactSearchPopup implements OnDismissListener,
        SelectionListener {

    private PopupWindow popupWindow;
    /**
     * 搜索词输入框
     */
    EditText searchInput;
    /**
     * 清空按钮
     */
    ImageView clearButton;
    /**
     * 确定按钮
     */
    private TextView okButton;

    /**
     * Gets its adapter only when the text watcher handles the first non-blank query.
     */
    ListView resultList;
    /**
     * 结果列表适配器
     */
    ContactChoiceAdapter adapter;

    /**
     * 联系人数据
     */
    List<CourseInfo> contacts;
    /**
     * 搜索结果数据
     */
    List<Guardian> searchResults;
    /**
     * 无搜索结果时显示提示
     */
    TextView loadingView;

    /**
     * 当前Popup依存的载体Context
     */
    private Context context;

    /**
     * Stays null unless setCallback is called, and the OK listener then skips the callback.
     */
    ContactSearchCallback callback;

    /**
     * onDismiss calls this listener without checking it, so it must be set before the popup can be
     * dismissed.
     */
    private DismissListener dismissListener = null;

    /**
     * Runs the delayed keyboard task. dismiss cancels it, which drops the task if it has not run
     * yet.
     */
    private Timer timer = new Timer();

    public ContactSearchPopup(Context context, List<CourseInfo> contacts) {
        this.context = context;
        this.contacts = contacts;

        // Inflated with no parent, so the size comes from the PopupWindow's MATCH_PARENT arguments
        // below.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.activity_search_choice_contact, null);

        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);

        // 搜索词输入框
        searchInput = (EditText) contentView.findViewById(R.id.query);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        // Focus only places the caret here; the keyboard is opened by the timer task 998 ms later.
        searchInput.requestFocus();
        // 显示键盘
        timer.schedule(new ContactSearchShowKeyboardTask(this), 998);
        // 搜索输入框change监听
        searchInput.addTextChangedListener(new ContactSearchTextWatcher(this));
        // 清空按钮
        clearButton = (ImageView) contentView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new ContactSearchClearListener(this));
        // OK按钮
        okButton = (TextView) contentView.findViewById(R.id.view_ok);
        okButton.setOnClickListener(new ContactSearchOkListener(this));
        // 搜索结果列表
        resultList = (ListView) contentView.findViewById(R.id.searchResultList);
        adapter = new ContactChoiceAdapter(context);
        // 无结果提示
        loadingView = (TextView) contentView.findViewById(R.id.tvLoading);

    }

    /**
     * 查询
     *
     * @param text 搜索词
     * @return 搜索结果
     */
    public List<Guardian> search(String text) {
        // Visits every guardian of every CourseInfo. Name and address match without regard to
        // case, while email uses plain contains and so is case-sensitive. A guardian listed under
        // two courses is added once for each course.
        List<Guardian> list = new ArrayList<Guardian>();
        for (CourseInfo one : contacts) {
            for (Guardian guardian : one.getItems()) {
                if (containsIgnoreCase(guardian.getName(), text)
                        || guardian.getGuardianEmail().contains(text)
                        || containsIgnoreCase(guardian.getGuardianAddress(), text)) {
                    list.add(guardian);
                }
            }
        }
        return list;
    }

    /**
     * 判断字符串中是否包含指定字符串且不区分大小写
     *
     * @param str       源字符串
     * @param searchStr 指定字符串
     * @return 包含返回true
     */
    public boolean containsIgnoreCase(String str, String searchStr) {
        // Both strings are upper-cased before indexOf. For example, "Zhang" and "an" give
        // "ZHANG".indexOf("AN") = 2, so the result is true. A null str throws
        // NullPointerException.
        return str.toUpperCase().indexOf(searchStr.toUpperCase()) > -1;
    }

    @Override
    public void onDismiss() {
        // Runs whenever the window closes, including on outside touches. It cancels the timer and
        // tells the dismiss listener.
        dismiss();
        dismissListener.onDismissed();
    }

    public void show(View view) {
        // Shown at x 0 and at the top of the visible frame, so it sits below the status bar. The
        // context must be an Activity or the cast fails.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0,
                getVisibleTop((Activity) context));
        // These flags are set after showing, and update applies them to the window that is already
        // showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
        // A cancelled Timer cannot schedule again, so this popup never reopens the keyboard after
        // dismiss.
        timer.cancel();
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }

    public ContactSearchCallback getCallback() {
        return callback;
    }

    public void setCallback(ContactSearchCallback callback) {
        this.callback = callback;
    }

    public static interface ContactSearchCallback {
        void onContactsChosen(List<CourseInfo> courseInfos);
    }

    public static int getVisibleTop(Activity activity) {
        Rect rect = new Rect();
        // rect.top is the top edge of the area not covered by system bars such as the status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    @Override
    public void onSelectionChanged(List<Guardian> items) {
        // A null or empty list changes nothing. Otherwise every guardian in contacts whose phone
        // equals a selected guardian's phone takes that guardian's primary flag, in every course
        // it appears in.
        if (items != null && items.size() > 0) {
            for (CourseInfo one : contacts) {
                for (Guardian guardian : one.getItems()) {
                    for (int i = 0; i < items.size(); i++) {
                        Guardian selected = items.get(i);
                        if (guardian.getGuardianPhone().equals(
                                selected.getGuardianPhone())) {
                            guardian.setPrimary(selected.isPrimary());
                        }
                    }
                }
            }
        }

    }
}
