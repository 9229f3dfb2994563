/*
 * Shows a full-screen search popup over a list of contact groups and filters their guardians
 * locally as the user types. The constructor inflates the layout, focuses the query field,
 * schedules the soft keyboard after a delay, and wires the text watcher and clear button. The
 * watcher calls searchContacts and fills the adapter. showAt places the window under the status
 * bar, and when the window is dismissed onDismiss cancels the timer and notifies the dismiss
 * listener.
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
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 通讯录搜索弹出框
 */
public class ContactListSearchPopup implements OnDismissListener {

	public interface SearchDismissListener {
		public void onDismissed();
	}

	/**
	 * Must be set before the popup is dismissed, because onDismiss calls it without a null check.
	 */
	private SearchDismissListener dismissListener = null;

	private Context context;
	private PopupWindow popupWindow;

	EditText queryEdit;
	ImageView clearButton;
	ListView resultList;
	ContactAdapter resultAdapter;
	TextView loadingText;

	private List<CourseInfo> contacts;

	private Timer timer;

	/**
	 * Returns the top edge of the window's visible display frame, which showAt uses as the popup's
	 * Y offset so the popup starts just below that edge.
	 */
	public static int getStatusBarHeight(Activity context) {
		Rect rect = new Rect();
		context.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	public ContactListSearchPopup(final Context context, List<CourseInfo> contactList) {
		this.context = context;
		this.contacts = contactList;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_search_contact, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);

		queryEdit = (EditText) view.findViewById(R.id.query);
		queryEdit.setFocusable(true);
		queryEdit.setFocusableInTouchMode(true);
		queryEdit.requestFocus();

		// 延迟弹出软键盘
		timer = new Timer();
		// The task runs on the timer's own thread about a second later; dismissPopup cancels the
		// timer, so a task that has not yet run is dropped.
		timer.schedule(new SearchKeyboardTask(this), 998);

		queryEdit.addTextChangedListener(new SearchTextWatcher(this));

		clearButton = (ImageView) view.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(new ClearClickListener(this));

		resultList = (ListView) view.findViewById(R.id.searchResultList);
		resultAdapter = new ContactAdapter(context);
		loadingText = (TextView) view.findViewById(R.id.tvLoading);
	}

	/**
	 * 本地模糊搜索联系人
	 */
	public List<Guardian> searchContacts(String name) {
		// A guardian matches when the query appears in its pinyin or initials, ignoring case, or
		// in its name, with case kept; for example, "zs" matches initials "ZS". Matches keep group
		// order and are not deduplicated.
		List<Guardian> result = new ArrayList<Guardian>();
		for (CourseInfo group : contacts) {
			List<Guardian> guardians = group.getItems();
			// getItems, getPinyin, getName and getInitials must not return null, or the loop
			// throws.
			for (Guardian guardian : guardians) {
				if (containsIgnoreCase(guardian.getPinyin(), name)
						|| guardian.getName().contains(name)
						|| containsIgnoreCase(guardian.getInitials(), name)) {
					result.add(guardian);
				}
			}
		}
		return result;
	}

	/**
	 * Upper-cases both strings and looks for any occurrence. For example, "LiMing" and "mi" become
	 * "LIMING" and "MI", found at index 2, so the result is true. An empty subString matches any
	 * string.
	 */
	public boolean containsIgnoreCase(String str, String subString) {
		return str.toUpperCase().indexOf(subString.toUpperCase()) > -1;
	}

	@Override
	public void onDismiss() {
		dismissPopup();
		dismissListener.onDismissed();
	}

	public void showAt(View anchor) {
		// The context must be an Activity, or this cast throws.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0,
				getStatusBarHeight((Activity) context));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismissPopup() {
		popupWindow.dismiss();
		timer.cancel();
	}

	public SearchDismissListener getDismissListener() {
		return dismissListener;
	}

	public void setDismissListener(SearchDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

}
