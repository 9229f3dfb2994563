package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

import java.util.List;

/**
 * Expandable contact picker: the groups are classes or teacher groups, the children their
 * members. Checking a group selects it as a whole (its enabled flag) and checks all its members;
 * toggling one member clears its group's whole-group flag. After every toggle the listener gets
 * the whole list.
 */
public class ContactGroupChoiceAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives the full list after every toggle; the receiver reads the flags itself.
	 */
	public interface SelectionListener {
		void onContactsRefreshed(List<CourseInfo> items);
	}

	/**
	 * The list is shared with the caller. Toggles change the flags of its CourseInfo and Guardian
	 * objects in place, and the listener receives this same list.
	 */
	private Context context;
	private List<CourseInfo> items;
	private SelectionListener listener;

	public ContactGroupChoiceAdapter(Context context, List<CourseInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the given list, whose flags may have been changed elsewhere.
	 */
	public void setItems(List<CourseInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A teacher group sent without a member list has no children.
		List<Guardian> members = items.get(groupPosition).getItems();
		return members == null ? 0 : members.size();
	}

	@Override
	public CourseInfo getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Guardian getChild(int groupPosition, int childPosition) {
		// This assumes getItems() is not null. It is only reached for positions that
		// getChildrenCount counted, and that count is zero when the list is null.
		return items.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, so they are only valid for the list currently shown. setItems can
		// swap the list at any time.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.choice_contact_group_item, null);
		}
		final CourseInfo group = getGroup(groupPosition);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
		// getUrl() holds the display name; getName() is the group id.
		nameView.setText(group.getUrl());
		checkBox.setChecked(group.isEnabled());
		// An OnClickListener does not fire on setChecked, so binding a row never toggles anything.
		// The listener is set again on every bind so that a recycled checkbox acts on the group it
		// now shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state comes from the model flag, not from the checkbox. The redraw in
				// selectionChanged then makes the checkbox match the model.
				boolean enabled = !group.isEnabled();
				group.setEnabled(enabled);
				// A group with no member list only flips its own flag.
				if (group.getItems() != null) {
					for (Guardian member : group.getItems()) {
						member.setChecked(enabled);
					}
				}
				selectionChanged();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.choice_contact_child_item, null);
		}
		final CourseInfo group = getGroup(groupPosition);
		final Guardian member = getChild(groupPosition, childPosition);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
		nameView.setText(member.getName());
		checkBox.setChecked(member.isChecked());
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A member toggle never sets enabled back to true, even when every member ends up
				// checked.
				member.setChecked(!member.isChecked());
				// The group no longer counts as selected as a whole.
				group.setEnabled(false);
				selectionChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void selectionChanged() {
		// The rows are redrawn first, so a group that a member toggle cleared is shown unchecked.
		// Having a listener is optional.
		notifyDataSetChanged();
		if (listener != null) {
			listener.onContactsRefreshed(items);
		}
	}
}
